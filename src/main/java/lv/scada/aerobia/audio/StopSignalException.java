/*
 * Thrown by a Trimmer when it dequeues the stop sentinel, so the queue loop ends.
 */
package lv.scada.aerobia.audio;

@SuppressWarnings("serial")
class StopSignalException extends Exception {

}
