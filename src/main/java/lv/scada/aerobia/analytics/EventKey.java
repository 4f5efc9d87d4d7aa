/*
 * Pairs an event category and action as a HashMap key, so EventQueue sums values per pair;
 * equality compares the enum category by identity and the action null-safely.
 */
package lv.scada.aerobia.analytics;

import lv.scada.aerobia.util.Strings;

/**
 * Ключ для записи определённого события.
 */
class EventKey {

	private final MetricCategory category;
	private final String action;

	public EventKey(MetricCategory category, String action) {
		this.category = category;
		this.action = action;
	}

	/**
	 * Возвращает категорию события.
	 */
	public MetricCategory getCategory() {
		return category;
	}

	/**
	 * Возвращает действие события.
	 */
	public String getAction() {
		return action;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof EventKey) {
			EventKey eventKey = (EventKey) object;
			return category == eventKey.category && Strings.equalsNullSafe(action, eventKey.action);
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Null fields are skipped, so two keys with both fields null hash to 1, which matches
		// equals.
		if (category != null) result = 31 * result + category.hashCode();
		if (action != null) result = 31 * result + action.hashCode();
		return result;
	}

}
