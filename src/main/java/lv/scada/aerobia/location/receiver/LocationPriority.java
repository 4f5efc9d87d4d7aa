/*
 * Two location request priorities, accuracy-first or balanced, held by the settings classes.
 */
package lv.scada.aerobia.location.receiver;

public enum LocationPriority {
	ACCURACY, BALANCED;
}
