/*
 * Background job that fetches a user's avatar through the image cache and then posts an
 * AvatarSetRunnable to the settings screen's UI thread, which shows the bitmap.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.ImageManager;

/*
  loads avatar image in background and shows it.
  */
class AvatarLoadTask extends SimpleJob {
	final SettingsActivity activity;
	private final ImageManager avatarCache;
	private final ServerClient loader;
	private final String avatarKey;
	private final Long userId;

	AvatarLoadTask(SettingsActivity activity, String name, ImageManager avatarCache, ServerClient loader, String avatarKey, Long userId) {
		super(name);
		this.activity = activity;
		this.avatarCache = avatarCache;
		this.loader = loader;
		this.avatarKey = avatarKey;
		this.userId = userId;
	}

	@Override
	protected void doWork() {
		// If the cache yields no entry, nothing is posted and the avatar image on screen stays as
		// it was.
		CacheEntry c = avatarCache.getImage(loader, avatarKey, userId);
		if (c != null) {
			activity.runOnUiThread(new AvatarSetRunnable(this, c));
		}
	}
}
