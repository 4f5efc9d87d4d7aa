package lv.scada.aerobia.analytics;

/**
 * Категории событий, посылаемых на сервер статистики Google Analytics.
 */
public enum MetricCategory {
	/**
	 * Constant names are sent as the category text, so renaming one changes the reported category.
	 */
	database,
	job,
	server,
	;
}
