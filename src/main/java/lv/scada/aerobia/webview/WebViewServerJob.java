/*
 * Background server request that fetches a URL's bytes for the web view and wraps them, together
 * with the expected MIME types, into a JsResult2 inside a WebViewResult. When both cache accuracy
 * bounds are given, the fetch goes through the request cache with a ServerBytesLoader as producer;
 * otherwise it calls the server directly. compute is the entry point and simply delegates to
 * executeJob.
 */
package lv.scada.aerobia.webview;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheLevel;
import lv.scada.aerobia.cache.CachedCall;
import lv.scada.aerobia.cache.RequestType;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.webview.bridge.JsObjectFactory;

public class WebViewServerJob extends ServerRequest2 {
    
	/**
	 * Package-private so that ServerBytesLoader can read the URL to download.
	 */
	final String url;
    final private CacheLevel minAccuracy;
    final private CacheLevel maxAccuracy;
    private final String[] mimeTypes;
   
    protected WebViewServerJob(final ServerClient server, final String url, final CacheLevel minAccuracy, final CacheLevel maxAccuracy,
            final JobListener<WebViewResult> listener, final String[] mimeTypes) {
        // The job's timeout follows the server client's own timeout.
        super("WebView", server, server.getTimeoutMs(), listener);
        this.url = url;
        this.minAccuracy = minAccuracy;
        this.maxAccuracy = maxAccuracy;
        this.mimeTypes = mimeTypes;
    }
   
    protected WebViewResult executeJob(Tracker tracker) {    	
    	final ServerClient server = getServer();
         try {
            final byte[] result;
            // Caching needs both bounds; if either one is null, the request cache is bypassed
            // entirely.
            if (minAccuracy != null && maxAccuracy != null) {
                // Uses the same key scheme as image loading: the getData key suffixed with the
                // Base64 of the URL's bytes in the default charset.
                result = CachedCall.runCached(minAccuracy, maxAccuracy, RequestType.getData.suffixedKey(Strings.toBase64(url.getBytes())),
                        new ServerBytesLoader(this, server));
            } else {
                result = server.getBytes(url, (CacheEntry) null);
            }
            return new WebViewResult(true, JsObjectFactory.create(result, mimeTypes));
            
        } catch (final RetryWrappedException e) {
            // A connectivity failure gives success false with an invalid object built for the same
            // MIME types.
            AerobiaLog.error("WebViewServerJob", e, "No Internet");
            return new WebViewResult(false, JsObjectFactory.createInvalid(mimeTypes));            
        } catch (final RetryException e) {
            // Other retry failures are logged as "Unknown" and also get an invalid object.
            AerobiaLog.error("WebViewServerJob", e, "Unknown");
            return new WebViewResult(true, JsObjectFactory.createInvalid(mimeTypes));
        }        
    }

	@Override
	public Tracker createTracker() {		
		// No tracker is created for this job.
		return null;
	}

	@Override
	protected Object compute(final Tracker tracker) {
		return this.executeJob(tracker);		
	}
}
