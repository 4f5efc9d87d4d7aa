/*
 * Lets JavaScript park JsResult2 values under integer ids. set stores a value and returns the next
 * id from the counter, and getAndRelease returns that value and removes it, so each id yields its
 * value once. A concurrent map and an atomic counter let these calls arrive from different
 * threads.
 */
package lv.scada.aerobia.webview;

import android.webkit.JavascriptInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.webview.bridge.JsResult2;

public class DataHolderRegistry {

	private final Map<Integer, JsResult2> holders = new ConcurrentHashMap<Integer, JsResult2>();
	private final AtomicInteger idCounter = new AtomicInteger();
	
	public JsResult2 dataHolder;

	@JavascriptInterface
	public int set(JsResult2 value) {
		int dataId = idCounter.getAndIncrement();

		holders.put(dataId, value);

		return dataId;
	}

	@JavascriptInterface
	public JsResult2 getAndRelease(int id) {

		// An unknown or already released id returns null.
		return holders.remove(id);
	}
}
