/*
 * Broadcast receiver that releases one count of a shared latch when the intent's int extra
 * "message" equals 2; other values, or a missing extra read as -1, are ignored.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

class CountDownReceiver extends BroadcastReceiver {
  private final CountDownLatch latch;

  public CountDownReceiver( CountDownLatch latch ) {
    this.latch = latch;
  }

  @Override
  public void onReceive( Context context, Intent intent ) {
    if( 2 == intent.getIntExtra( "message", -1 ) ) {
      latch.countDown();
    }
  }

}
