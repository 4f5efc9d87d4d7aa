package lv.scada.aerobia.analytics;

/**
 * Интерфейс для передачи накопленного значения событий для
 * последующей отправки на серер Google Analytics.
 */
public interface EventCallback {

	/**
	 * Передать накопленное значение на сервер Google Analytics.
	 */
	void onEvent(MetricCategory category, String action, long count);

}
