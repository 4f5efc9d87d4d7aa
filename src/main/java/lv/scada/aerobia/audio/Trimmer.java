/*
 * Hook the queue worker runs during each playback wait; it may signal stop.
 */
package lv.scada.aerobia.audio;

interface Trimmer {
	void trim() throws StopSignalException;
}
