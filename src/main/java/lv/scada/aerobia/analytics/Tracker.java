package lv.scada.aerobia.analytics;

import android.app.Activity;

import com.google.a.a.a.ar;
import com.google.a.a.a.ba;

import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.activity.base.MenuItemType;
import lv.scada.aerobia.log.AerobiaLog;

/**
 * Привязка к методам Google Analytics.
 */
public class Tracker {

	/**
	 * Hits go to this object on the caller's thread, except queueEvent, which aggregates on the
	 * background queue.
	 */
	final ba tracker;

	public Tracker(ba tracker) {
		this.tracker = tracker;
	}

	/**
	 * Отправить просмотр приложения.
	 */
	public void sendAppView() {
		tracker.a(ar.b().a());
	}

	/**
	 * Отправить название текущего экрана интерфейса программы.
	 */
	public void sendScreen(Activity activity) {
		// The screen name is the activity's log tag, with " - " and the suffix added in the
		// suffixed variant.
		tracker.a("&cd", AerobiaLog.tagOf(activity.getClass()));
	}

	/**
	 * Отправить название текущего экрана интерфейса программы
	 * с указанным суффиксом.
	 */
	public void sendScreenWithSuffix(Activity activity, String suffix) {
		tracker.a("&cd", AerobiaLog.tagOf(activity.getClass()) + " - " + suffix);
	}

	/**
	 * Отправить простое событие.
	 */
	public void sendPlainEvent(String instancesNumber) {
		tracker.a(ar.a(instancesNumber, true).a());
	}

	/**
	 * Отправить событие, относящееся к функциям приложения.
	 */
	public void sendEvent(String category, String action, String label) {
		tracker.a(ar.a(category, action, label, null).a());
	}

	/**
	 * Отправить событие - нажатие кнопки из главного меню.
	 */
	public void sendMenuItemClick(MenuItemType itemType) {
		tracker.a(ar.a("ui", "menu-main", itemType.name(), null).a());
	}

	/**
	 * Отправить событие - нажатие кнопки из панели действий.
	 */
	public void sendActionBarClick(MenuAction menuAction) {
		tracker.a(ar.a("ui", "menu-actionbar", menuAction.name(), null).a());
	}

	/**
	 * Поставить событие в очередь и отправить на сервер Google Analytics
	 * со следующим периодом.
	 */
	public void queueEvent(MetricCategory category, long value, String action) {
		// Parameter order differs from QueuedEvent, which takes the action before the value.
		queue.enqueue(new QueuedEvent(category, action, value));
	}

	/**
	 * Field initializers run before the constructor body, so building a Tracker starts the
	 * ga-queue thread and waits until it runs.
	 */
	private final EventQueue queue = new EventQueue(new TrackerCallback(this));

	/**
	 * Посылает действие нажатие логотипа в меню.
	 */
	public void sendLogoClick() {
		tracker.a(ar.a("ui", "menu-logo", null, null).a());
	}

	public void sendButtonClick(String name) {
		tracker.a(ar.a("ui", "button", name, null).a());
	}

	public void sendItemClick(String name) {
		tracker.a(ar.a("ui", "item", name, null).a());
	}

	public void sendNavigation(String name) {
		tracker.a(ar.a("ui", "navigate", name, null).a());
	}
}
