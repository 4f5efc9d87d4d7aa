package lv.scada.aerobia.analytics;

import com.google.a.a.a.ar;

/**
 * Точка для передачи на сервер Google Analytics накопленных счётчиков событий.
 */
class TrackerCallback implements EventCallback {

	final Tracker tracker;

	TrackerCallback(Tracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * Передать накопленное значение на сервер Google Analytics.
	 */
	@Override
	public void onEvent(MetricCategory category, String action, long count) {
		// Runs on the ga-queue thread; the enum constant name is sent as the category text.
		tracker.tracker.a(ar.a(category.name(), count, action, null).a());
	}

}
