package lv.scada.aerobia.analytics;

/**
 * Счётчик для накопления очереди событий.
 */
class Counter {

	private long total;

	public Counter(long initial) {
		total = initial;
	}

	/**
	 * Возвращает накопленное значение.
	 */
	public long getTotal() {
		return total;
	}

	/**
	 * Добавляет значение x к текущему.
	 */
	public void add(long x) {
		// A plain long sum, not synchronized, used only on the ga-queue thread, and it wraps on
		// overflow.
		total += x;
	}

}
