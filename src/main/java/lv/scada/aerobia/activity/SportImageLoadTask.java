/*
 * Background job that finds an image for the activity's selected sport, trying a lookup by the
 * sport's type code first and then one through the server client using the sport's notes.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.ImageManager;

class SportImageLoadTask extends SimpleJob {
  final TrainingEditActivity activity;
  private final ImageManager imageProvider;
  private final ServerClient server;

  SportImageLoadTask(TrainingEditActivity activity, String schedulerName, ImageManager provider, ServerClient server) {
    super( schedulerName );
    this.activity = activity;
    imageProvider = provider;
    this.server = server;
  }

  @Override
  protected void doWork() {
    // The type code is boxed to an Integer for the image manager, together with the activity's
    // resources.
    CacheEntry image = imageProvider.getSportImage( activity.getResources(), Integer.valueOf( activity.selectedSport.getTypeCode() ), true, null );
    if( image == null ) {
      image = imageProvider.getImage( server, activity.selectedSport.getNotes(), null );
    }
    // When neither lookup yields an image, the sport view is left as it was; otherwise the update
    // is posted to the UI thread.
    if( image != null ) {
      activity.runOnUiThread( new SportImageUpdater(this, image) );
    }
  }

}
