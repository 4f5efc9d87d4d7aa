package lv.scada.aerobia.webview;

import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.util.Utf8OutputStream;

public class AssetWebViewLoader {
	private final WebView webView;
	private final AssetManager assetManager;
	private final boolean workaroundEnabled;
	private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();
	private String currentAssetUrl = null;

	public AssetWebViewLoader(WebView webView, AssetManager am) {
		this.webView = webView;
		this.assetManager = am;
		// The asset handling applies only when SDK_INT is between 11 and 15 inclusive.
		this.workaroundEnabled = Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 15;
	}

	// Reads the asset without query and fragment and loads its content under the full URL.
	private void loadAsset(String url) throws IOException {
		String mobileUrl = normalizeUrl(url);

		// Without a query or fragment, normalization returns the same string, so WebView loads the
		// asset itself and currentAssetUrl is cleared.
		if (url.equals(mobileUrl)) {
			currentAssetUrl = null;
			webView.loadUrl(url);
		} else {
			InputStream inputStream = null;
			Utf8OutputStream outputStream = null;
			try {
				inputStream = assetManager.open(mobileUrl.substring(ASSET_PREFIX_LENGTH));
				outputStream = new Utf8OutputStream(1024);

				final byte[] buffer = new byte[4096];
				int l;

				// The loop copies 4096-byte chunks until read returns 0 or -1 at end of stream.
				while((l = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, l);
				}
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						/* ignore */
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						/* ignore */
					}
				}
			}

			String fileExt = MimeTypeMap.getFileExtensionFromUrl(url);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
			currentAssetUrl = url;

			// The full URL serves as both base and history URL, so relative links resolve against
			// the asset's directory. The bytes are decoded as UTF-8.
			webView.loadDataWithBaseURL(url, outputStream.toUtf8String(), mimeType, "UTF-8", url);
		}
	}

	/**
	 * Rebuilds the URL from its scheme, authority and path only, dropping any query and fragment.
	 */
	private static String normalizeUrl(String url) {
		final Uri uri = Uri.parse(url);
		Uri.Builder b = new Uri.Builder();
		b.scheme(uri.getScheme());
		b.encodedAuthority(uri.getEncodedAuthority());
		b.encodedPath(uri.getEncodedPath());
		return b.build().toString();
	}

	public boolean shouldLoadAsset(String url) {
		return workaroundEnabled
				&& url.startsWith("file:///android_asset/") && !url.equals(currentAssetUrl);
	}

	public void load(String url) {
		if (workaroundEnabled && url.startsWith("file:///android_asset/")) {
			try {
				loadAsset(url);
			} catch (IOException e) {
				// A missing or unreadable asset is only logged, and nothing is loaded into the
				// WebView.
				AerobiaLog.error("Issue17535Fix", e, "Asset");
			}
		} else {
			webView.loadUrl(url);
		}
	}
}
