/*
 * Exposes the CacheLevel constants to page JavaScript. Each of the six getters returns one fixed
 * constant, from Small through Infinity.
 */
package lv.scada.aerobia.webview;

import android.webkit.JavascriptInterface;

import lv.scada.aerobia.cache.CacheLevel;

public class SizeBridge {
	
	@JavascriptInterface
	public CacheLevel getMedium() {
		return CacheLevel.Medium;
	}
	@JavascriptInterface
	public CacheLevel getSmall() {
		return CacheLevel.Small;
	}
	@JavascriptInterface
	public CacheLevel getLarge() {
		return CacheLevel.Large;
	}
	@JavascriptInterface
	public CacheLevel getExtraLarge() {
		return CacheLevel.ExtraLarge;
	}
	@JavascriptInterface
	public CacheLevel getExtraExtraLarge() {
		return CacheLevel.ExtraExtraLarge;
	}
	@JavascriptInterface
	public CacheLevel getInfinity() {
		return CacheLevel.Infinity;
	}
}
