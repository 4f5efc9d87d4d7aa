/*
 * ArrayList whose read methods are redeclared only to add @JavascriptInterface, because WebView
 * exposes just annotated methods to scripts; add and the other mutators stay hidden from
 * JavaScript.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;

public class WebItemArrayList<E> extends ArrayList<E> implements WebItemList<E> {

    public WebItemArrayList() {
    }

    public WebItemArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    @JavascriptInterface
    @Override
    public E get(final int i) {
        // Throws IndexOutOfBoundsException for an i outside 0..size()-1.
        return super.get(i);
    }

    @JavascriptInterface
    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @JavascriptInterface
    @Override
    public int size() {
        return super.size();
    }

    @JavascriptInterface
    @Override
    public String toString() {
        return super.toString();
    }
}
