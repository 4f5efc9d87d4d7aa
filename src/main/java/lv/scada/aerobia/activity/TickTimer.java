/*
 * Repeating task that sends message code 3 to the Bluetooth sensors handler on each tick;
 * cancelling it does nothing extra.
 */
package lv.scada.aerobia.activity;

import android.os.Handler;
import android.os.Message;

import lv.scada.aerobia.concurrent.RepeatingTask;

class TickTimer extends RepeatingTask {
  final BluetoothSensorsHandler owner;

  TickTimer(BluetoothSensorsHandler owner, Handler handler, long delay, long rate, boolean isImmediate) {
    super(handler, delay, rate, isImmediate);
    this.owner = owner;
  }

  @Override
  protected void onTick() {
    // A fresh Message is obtained on each tick because a message that has been sent can't be
    // queued again.
    Message message = Message.obtain();
    message.what = 3;
    owner.sendMessage(message);
  }

  @Override
  protected void onCancel() {
  }
}
