package lv.scada.aerobia.analytics;

/**
 * Хранит событие, которое помещяется в очередь
 * для отправки на сервер Google Analytics.
 */
public class QueuedEvent {

	/**
	 * Immutable; category and action may be null, as in the queue's stop marker, which is matched
	 * by identity rather than by content.
	 */
	private final MetricCategory category;

	private final String action;

	private final long value;

	public QueuedEvent(MetricCategory category, String action, long value) {
		this.category = category;
		this.action = action;
		this.value = value;
	}

	/**
	 * Получить категорию события.
	 */
	public MetricCategory getCategory() {
		return category;
	}

	/**
	 * Получить действие события.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Получить значение события.
	 */
	public long getValue() {
		return value;
	}

}
