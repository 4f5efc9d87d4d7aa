/*
 * Job listener that sets the handler's connecting flag while a ConnectTask runs. It clears the
 * flag when the task finishes, whatever the result, so getState reports CONNECT only in between.
 */
package lv.scada.aerobia.sensor.bluetooth;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class ConnectCallback implements JobListener<Void> {
  final ConnectionHandler owner;


  ConnectCallback(ConnectionHandler owner) {
    this.owner = owner;
  }


  @Override
  public void onStart() {
    owner.connecting = true;
  }


  @Override
  public void onFinish(JobResult<Void> result) {
    owner.connecting = false;
  }
}
