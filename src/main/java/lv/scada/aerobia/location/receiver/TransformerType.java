/*
 * Identifies which transformer TransformerProvider chose; it is reported by getType and logged.
 */
package lv.scada.aerobia.location.receiver;

public enum TransformerType {
	ANDROID, GOOGLE
}
