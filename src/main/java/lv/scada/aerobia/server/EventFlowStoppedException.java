/*
 * Thrown by a listener; EventNotifier then skips the remaining listeners.
 */
package lv.scada.aerobia.server;

public final class EventFlowStoppedException extends Exception {

}
