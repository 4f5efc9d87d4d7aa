/*
 * Callback pair that reports single-byte writes and the lengths of multi-byte writes.
 */
package lv.scada.aerobia.util;

public interface WriteListener {
	void onWrite();

	void onWriteBytes(int count);
}
