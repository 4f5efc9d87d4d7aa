/*
 * List type that the WebLap and WebTrackpoint factories return to page scripts.
 */
package lv.scada.aerobia.webview.bridge;

import java.util.List;

public interface WebItemList<E> extends List<E> {
}
