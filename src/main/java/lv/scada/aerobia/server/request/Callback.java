/*
 * Listener for server replies, called with either a typed response or a text message; received
 * carries the task's success flag.
 */
package lv.scada.aerobia.server.request;

public interface Callback<T> {

    void onResult(boolean received, T response);

    void onResult(boolean received, String response);
}
