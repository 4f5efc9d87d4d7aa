/*
 * Lets playback sequences stop between clips; NONE never cancels.
 */
package lv.scada.aerobia.audio;

public interface CancelToken {

	CancelToken NONE = new NeverCancel();

	boolean isCancelled();

}
