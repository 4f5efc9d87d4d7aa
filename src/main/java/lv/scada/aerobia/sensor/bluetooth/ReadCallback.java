/*
 * Job listener that keeps the handler's reading flag true while a ReadTask runs. It clears the
 * flag when the task finishes, whatever the result, so getState falls back from READ.
 */
package lv.scada.aerobia.sensor.bluetooth;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class ReadCallback implements JobListener<Void> {
  final ConnectionHandler owner;


  ReadCallback(ConnectionHandler owner) {
    this.owner = owner;
  }


  @Override
  public void onStart() {
    owner.reading = true;
  }


  @Override
  public void onFinish(JobResult<Void> result) {
    owner.reading = false;
  }
}
