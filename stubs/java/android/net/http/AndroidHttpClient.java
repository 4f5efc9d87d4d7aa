// Stand-in for android.net.http.AndroidHttpClient, which is gone from the current Android SDK. It
// does the work through Apache HttpClient 4.5: a client with a pooled, thread-safe connection
// manager, the caller's user agent, redirects not followed, no automatic gzip decoding (callers
// read Content-Encoding themselves) and non-2xx statuses returned as responses. Connection
// failures surface as IOExceptions: UnknownHostException, HttpHostConnectException (refused),
// ConnectTimeoutException, SocketTimeoutException.
package android.net.http;

import android.content.Context;
import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {

    /** Request bodies longer than this many bytes are worth sending gzip-compressed. */
    public static long DEFAULT_SYNC_MIN_GZIP_BYTES = 256;

    /** Largest request body written out in full by the curl log. */
    private static final int MAX_LOGGED_BODY = 1024;

    private static final int MAX_CONNECTIONS = 20;

    private final DefaultHttpClient delegate;
    private volatile String curlLogTag;
    private volatile int curlLogLevel;

    private AndroidHttpClient(DefaultHttpClient delegate) {
        this.delegate = delegate;
    }

    /** A new client sending the given User-Agent. */
    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        // Unlike the platform class, this stub sets no connection or socket timeout (the platform
        // sets 60 s for each). It also ignores the context and adds no check that throws when a
        // request runs on the main thread.
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, userAgent);
        HttpClientParams.setRedirecting(params, false);
        PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
        connectionManager.setMaxTotal(MAX_CONNECTIONS);
        connectionManager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
        return new AndroidHttpClient(new DefaultHttpClient(connectionManager, params));
    }

    /** The client's parameters; changes apply to later requests. */
    public HttpParams getParams() {
        return delegate.getParams();
    }

    /** Logs every later request as an equivalent curl command under the tag, at the level. */
    public void enableCurlLogging(String name, int level) {
        // There is no check on the arguments; the platform class throws for a null name or for a
        // level outside the Log range.
        curlLogLevel = level;
        curlLogTag = name;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        String tag = curlLogTag;
        if (tag != null && Log.isLoggable(tag, curlLogLevel)) {
            Log.println(curlLogLevel, tag, toCurl(request));
        }
        try {
            return delegate.execute(request);
        } catch (HttpHostConnectException e) {
            throw e;
        } catch (ConnectException e) {
            // A refused connection is reported with the host it was refused by.
            throw new HttpHostConnectException(e, URIUtils.extractHost(request.getURI()));
        }
    }

    private static String toCurl(HttpUriRequest request) throws IOException {
        StringBuilder builder = new StringBuilder("curl ");
        builder.append("-X ").append(request.getMethod()).append(' ');
        for (Header header : request.getAllHeaders()) {
            // Every header goes into the log, where the platform class leaves out Authorization
            // and Cookie headers.
            builder.append("--header \"").append(header.toString().trim()).append("\" ");
        }
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            if (entity != null && entity.isRepeatable()) {
                if (entity.getContentLength() >= 0 && entity.getContentLength() < MAX_LOGGED_BODY) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    entity.writeTo(body);
                    builder.append("--data-ascii \"").append(body.toString("UTF-8")).append("\" ");
                } else {
                    builder.append(" [TOO MUCH DATA TO INCLUDE] ");
                }
            }
        }
        builder.append('"').append(request.getURI()).append('"');
        return builder.toString();
    }
}
