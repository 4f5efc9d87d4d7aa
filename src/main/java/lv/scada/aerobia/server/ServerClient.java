/*
 * Sends the app's requests to its server over a shared AndroidHttpClient and turns the replies
 * into response objects. Most public methods record an analytics event and a log line, then pass a
 * request object built with this client to RetryHelper.runWithRetry. Login, session restore and
 * logout run under the write half of a read-write lock with a 30-second limit, and getCurrentUser
 * runs under the read half. executeForResult and downloadToStream wrap executeRequest: they notify
 * listeners before and after each call and sort failures into rethrown connection errors or error
 * responses. executeRequest either replays a valid CacheEntry or goes to the network, decompresses
 * gzip, copies successful bodies into the cache and sends the stream to a parse callback or an
 * error handler, depending on the status.
 */
package lv.scada.aerobia.server;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.analytics.MetricCategory;
import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.concurrent.Cancelable;
import lv.scada.aerobia.locks.TimedLocks;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.PostPhotoPicture;
import lv.scada.aerobia.model.ThumbnailPicture;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.StatusProvider;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.model.responses.LapRequest;
import lv.scada.aerobia.server.model.responses.PaginationRequest;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.model.responses.SummaryRequest;
import lv.scada.aerobia.server.model.responses.TrackRequest;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.model.responses.WorkoutGroupRequest;
import lv.scada.aerobia.server.model.responses.WorkoutListRequest;
import lv.scada.aerobia.server.request2.GetRequest;
import lv.scada.aerobia.server.request2.ServerRequest;
import lv.scada.aerobia.server.response.ContentErrorCallback;
import lv.scada.aerobia.server.response.ContentSuccessCallback;
import lv.scada.aerobia.server.response.DiscardingResponseHandler;
import lv.scada.aerobia.server.response.ParsingCallback;
import lv.scada.aerobia.server.response.ResponseHandler;
import lv.scada.aerobia.server.response2.BaseResponse;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.server.response2.Response2;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.server.response2.ResponseParser;
import lv.scada.aerobia.server.response2.ResponseProvider;
import lv.scada.aerobia.server.response2.ResponseUtils;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryHelper;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryWrappedException;
import lv.scada.aerobia.util.Utf8OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public final class ServerClient {
    /**
     * Parses successful bodies for executeForResult, which passes its ResponseParser to this
     * callback as the param argument of executeRequest.
     */
    private static final ParsingCallback<CommonResponse, ResponseParser<? extends StatusProvider>> resultParser = new ContentSuccessCallback();
    /**
     * Handles bodies of non-success statuses for executeForResult.
     */
    private static final ResponseHandler<CommonResponse> statusResultHandler = new ContentErrorCallback();

    /**
     * Error handler for downloadToStream; the success side there is a new ResponseCopier for each
     * call, bound to that call's output stream.
     */
    private static final ResponseHandler<Response2> fileResultHandler = new DiscardingResponseHandler();
    /**
     * Passed as the param argument for downloads started by getBytes and ping.
     */
    private static final Cancelable emptyCallback = new NeverCanceled();
    static final ThreadLocal<WorkoutDetailRequest> sessionLanguage = new ThreadLocal<>();
    /**
     * Per-thread language override, present only while withLanguage runs; getLanguage falls back
     * to defaultLanguage when it is unset.
     */
    private final ThreadLocal<String> threadLanguage = new ThreadLocal<>();
    private final AndroidHttpClient httpClient;
    final String serverUrl;
    final AuthTokenHolder responseCache;
    /**
     * Clamped to at least 5000 in the constructor and returned by getTimeoutMs; httpClient is
     * configured separately, with its own fixed 20-second limits.
     */
    private final long connectionTimeoutMs;
    /**
     * readLock and writeLock are the two halves of one ReentrantReadWriteLock, so authorize,
     * saveAuthorization and logout exclude each other and getCurrentUser, while several
     * getCurrentUser calls can hold the read half together.
     */
    private final Lock readLock;
    private final Lock writeLock;
    /**
     * Always "ru" or "en", because it is only ever set through languageCode.
     */
    private String defaultLanguage;
    /**
     * These credential fields and the package-private fields above have no accessors here, so only
     * code in this package reads or writes them.
     */
    AuthType authType;
    String vkToken;
    String userName;
    String password;
    String facebookToken;
    String accessToken;
    /**
     * The varargs array from the constructor; fireEvent notifies nobody and returns true when it
     * is null.
     */
    final EventListener[] eventListeners;


    public ServerClient(Context context, String serverUrl, Language language, long timeoutMs, EventListener... eventListeners) {
        responseCache = new AuthTokenHolder();
        ReentrantReadWriteLock locks = new ReentrantReadWriteLock();
        writeLock = locks.writeLock();
        readLock = locks.readLock();
        // The first argument is the User-Agent string this client sends with every request.
        httpClient = AndroidHttpClient.newInstance("Android Aerobia", context);
        // 20 seconds, used for both the TCP connect limit and the socket read limit below; it does
        // not depend on timeoutMs.
        final int timeout = 20 * 1000;
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout); // tcp timeout
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout); // socket read timeout
        // Curl-style logging of requests is turned on only when file logging is on, at DEBUG
        // level.
        if (AerobiaLog.isFileLoggingEnabled()) {
            httpClient.enableCurlLogging("AEROBIA", Log.DEBUG);
        }
        // A caller value below 5000 is raised to 5000: 3000 becomes 5000, while 8000 is kept as
        // given.
        this.connectionTimeoutMs = timeoutMs < 5000 ? 5000 : timeoutMs;
        this.serverUrl = serverUrl;
        // Any language other than RU, including null, gives "en".
        this.defaultLanguage = languageCode(language);
        this.eventListeners = eventListeners;
        AerobiaLog.info("Server", "Create server client:\n\tconnectionTimeoutMs   = {0}\n\tserverURL             = {1}\n\tdefaultLanguage       = {2}", String.valueOf(connectionTimeoutMs), this.serverUrl, this.defaultLanguage);
    }

    /**
     * M must be both a ServerRequest, which supplies isRepeatable and isCacheable, and an
     * HttpUriRequest, which the client can execute. The result is whatever the callback or error
     * handler returns. IOException from the network or a stream, and ResponseException, are not
     * caught here and go to the caller.
     */
    private <T, P, M extends ServerRequest & HttpUriRequest> T executeRequest(M request, ParsingCallback<T, P> callback, ResponseHandler<T> errorHandler, P param, CacheEntry cached) throws IOException, ResponseException {
        InputStream stream;
        int status;
        // Request headers and body are logged only when file logging is on.
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("Server", "Request headers:{0}", formatHeaders(request.getAllHeaders()));
            if (request instanceof HttpEntityEnclosingRequest) {
                HttpEntityEnclosingRequest postRequest = (HttpEntityEnclosingRequest) request;
                HttpEntity entity = postRequest.getEntity();
                if (entity != null) {
                    // Only a repeatable entity is written out for the log, since writing a
                    // non-repeatable entity here would use up the content before the real send.
                    if (request.isRepeatable()) {
                        Utf8OutputStream requestContentStream = new Utf8OutputStream();
                        entity.writeTo(requestContentStream);
                        AerobiaLog.info("Server", "Request content: " + requestContentStream.toUtf8String());
                    } else {
                        AerobiaLog.info("Server", "Request content logging is disabled for this method");
                    }
                }
            }
        }
        // With file logging the full URI is logged; otherwise the request line, which also holds
        // the method and protocol version.
        AerobiaLog.info("Server", "Executing method [{0}] <{1}>", request.getMethod(), AerobiaLog.isFileLoggingEnabled() ? request.getURI().toString() : request.getRequestLine().toString());
        long startTime;
        // uptimeMillis is monotonic, so the measured time is not thrown off by changes to the wall
        // clock.
        startTime = SystemClock.uptimeMillis();
        // The exception is only built to carry a stack trace into the warning and is never thrown;
        // the request still goes ahead.
        if (AerobiaLog.isStackTraceEnabled() && DatabaseHelper.isInTransaction()) {
            AerobiaLog.warn("Server", new IllegalStateException("Network request executed in DB transaction"), "Performance");
        }
        long executeTime;
        // The network is used when there is no cache entry or the entry is no longer valid;
        // otherwise the cached body is replayed.
        if (cached == null || !cached.isValid()) {
            HttpResponse response = httpClient.execute(request);
            status = response.getStatusLine().getStatusCode();
            // Measured once the status line and headers arrive, before the body is read, so body
            // download and parsing time are not part of executeTime.
            executeTime = SystemClock.uptimeMillis() - startTime;
            if (AerobiaLog.isFileLoggingEnabled()) {
                AerobiaLog.info("Server", "Response headers:{0}", formatHeaders(response.getAllHeaders()));
            }
            if (null == response.getEntity()) {
                // A missing entity is replaced by an empty stream, so the callback and error
                // handler are always given a stream.
                stream = new EmptyInputStream(this);
            } else {
                Header header = response.getEntity().getContentEncoding();
                // Substring match on Content-Encoding, so "gzip" and "x-gzip" both count as
                // compressed.
                boolean gzip = header != null && header.getValue().indexOf("gzip") >= 0;
                // Error statuses and calls made without a cache entry read straight from the
                // connection, so error bodies never reach the cache.
                if (cached == null || !ResponseUtils.isSuccessCode(status)) {
                    stream = gzip ? new GZIPInputStream(response.getEntity().getContent()) : response.getEntity().getContent();
                } else {
                    // successful responses are copied into the cache while being read
                    stream = cached.cacheStream(response.getEntity().getContent(), gzip);
                    // The cache gets the raw bytes with the gzip flag, and decompression wraps the
                    // copying stream, so the cache stores what came over the wire while the caller
                    // reads decoded data.
                    if (gzip) {
                        stream = new GZIPInputStream(stream);
                    }
                }
            }
        } else {
            // A cache hit is treated as 200 so that it takes the success branch and goes to the
            // parse callback.
            status = HttpStatus.SC_OK;
            AerobiaLog.warn("Server", "Get from cache: " + cached);
            // For a cache hit the time is taken before the cached stream is opened, so it is close
            // to zero.
            executeTime = SystemClock.uptimeMillis() - startTime;
            stream = cached.openCachedStream();
        }
        // Queued for network calls and cache hits alike.
        AerobiaApplication.getTracker().queueEvent(MetricCategory.server, executeTime, "Execute request");
        T result;
        if (ResponseUtils.isSuccessCode(status)) {
            AerobiaLog.info("Server", "Executed method [{0}] <{1}> status code {2} in {3}ms.", request.getMethod(), AerobiaLog.isFileLoggingEnabled() ? request.getURI().toString() : request.getRequestLine().toString(), String.valueOf(status), String.valueOf(executeTime));
            // param is the ResponseParser for executeForResult or the Cancelable for
            // downloadToStream; isCacheable is passed on too.
            result = callback.parseResponse(status, stream, request.isCacheable(), param);
        } else {
            AerobiaLog.error("Server", "Executed method [{0}] <{1}> status code {2} in {3}ms.", request.getMethod(), AerobiaLog.isFileLoggingEnabled() ? request.getURI().toString() : request.getRequestLine().toString(), String.valueOf(status), String.valueOf(executeTime));
            // The error handler still gets the body stream, so it can read an error payload the
            // server sent.
            result = errorHandler.handle(status, stream, request.isCacheable());
        }
        return result;
    }


    /**
     * Each header goes on its own tab-indented line as "Name = value", after a leading line break;
     * an empty array gives an empty string.
     */
    private static String formatHeaders(Header[] headers) {
        StringBuilder buffer = new StringBuilder();
        for (Header header : headers) {
            buffer.append("\n\t").append(header.getName()).append(" = ").append(header.getValue());
        }
        return buffer.toString();
    }

    <M extends ServerRequest & HttpUriRequest> CommonResponse executeForResult(M req, ResponseParser<? extends StatusProvider> parser, CacheEntry cache) throws RetryWrappedException {
        // Runs executeRequest with the shared parse and error callbacks and the caller's parser,
        // and turns every failure into either a rethrow or a ModelResponse.
        CommonResponse status;
        try {
            // BEFORE is always fired; AFTER only when executeRequest returns without throwing, and
            // it carries the parsed response.
            fireEvent(ServerEvent.BEFORE_METHOD_EXECUTE, Response2.DEFAULT);
            status = executeRequest(req, resultParser, statusResultHandler, parser, cache);
            fireEvent(ServerEvent.AFTER_METHOD_SUCCESSFULLY_EXECUTED, status);
        } catch (UnknownHostException ex) {
            // The host lookup failure message is logged by itself as well as with the stack trace.
            AerobiaLog.error("Server", ex.getMessage());
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (HttpHostConnectException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (ConnectTimeoutException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (SocketTimeoutException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (IOException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_UNKNOWN, Response2.DEFAULT);
            status = new ModelResponse(ex);
        } catch (ResponseException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_UNKNOWN, Response2.DEFAULT);
            status = new ModelResponse(ex);
        }
        return status;
    }

    /**
     * Same shape as executeForResult, but the body is copied into output by a ResponseCopier, and
     * handled failures come back as a BaseResponse.
     */
    private <M extends ServerRequest & HttpUriRequest> Response2 downloadToStream(M req, OutputStream output, Cancelable callback, CacheEntry cache) throws RetryWrappedException {
        Response2 status;
        try {
            fireEvent(ServerEvent.BEFORE_METHOD_EXECUTE, Response2.DEFAULT);
            // The Cancelable is passed as the param argument of executeRequest, so it reaches
            // ResponseCopier.parseResponse.
            status = executeRequest(req, new ResponseCopier(this, output), fileResultHandler, callback, cache);
            fireEvent(ServerEvent.AFTER_METHOD_SUCCESSFULLY_EXECUTED, status);
        } catch (UnknownHostException ex) {
            AerobiaLog.error("Server", ex.getMessage());
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (HttpHostConnectException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (ConnectTimeoutException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (SocketTimeoutException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_NO_INTERNET, Response2.DEFAULT);
            throw new RetryWrappedException(ex);
        } catch (IOException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_UNKNOWN, Response2.DEFAULT);
            status = new BaseResponse(ex);
        } catch (ResponseException ex) {
            AerobiaLog.error("Server", ex, "Executed method [{0}] <{1}>", req.getMethod(), req.getRequestLine().toString());
            fireEvent(ServerEvent.ERROR_UNKNOWN, Response2.DEFAULT);
            status = new BaseResponse(ex);
        }
        return status;
    }

    /**
     * Runs LoginTask while holding the write lock, waiting up to 30 seconds for it, so no
     * getCurrentUser read overlaps a login. The analytics label is the auth type name, or null
     * when authType is null.
     */
    WorkoutDetailRequest authorize(AuthType authType, String userName, String password, String facebookToken, String accessToken, String vkToken) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Authorize", authType == null ? null : authType.name());
        return TimedLocks.withTimedLock(writeLock, 30, TimeUnit.SECONDS,
                new LoginTask(this, authType, userName, password, facebookToken, accessToken, vkToken));
    }

    /**
     * Hands an already-issued token and the matching credentials to RestoreSessionTask under the
     * write lock; the task's return value is discarded.
     */
    private void saveAuthorization(AuthType authType, AuthToken token, String userName, String password, String facebookToken, String accessToken, String vkToken) {
        AerobiaApplication.getTracker().sendEvent("Server", "Authorized as", authType == null ? null : authType.name());
        TimedLocks.withTimedLock(writeLock, 30, TimeUnit.SECONDS,
                new RestoreSessionTask(this, authType, token, userName, password, facebookToken, accessToken, vkToken));
    }

    /**
     * Returns true without doing anything when there are no listeners; otherwise it returns the
     * value that AerobiaLog.runInContext gives for the EventNotifier, run under a context label
     * such as "event:ERROR_UNKNOWN".
     */
    boolean fireEvent(final ServerEvent event, final Response2 result, final Object... args) {
        if (eventListeners != null) {
            if (AerobiaLog.isFileLoggingEnabled()) {
                AerobiaLog.info("Server", "Send event: " + event);
            }
            return AerobiaLog.runInContext("event:" + event.name(),
                    new EventNotifier(this, event, result, args));
        }
        return true;
    }


    private static String languageCode(Language language) {
        return language == Language.RU ? "ru" : "en";
    }


    /**
     * Static, so callers pass in the language code themselves, usually from getLanguage. The add
     * calls append headers while Cache-Control uses setHeader, which replaces any value set
     * before. For "ru" the Accept-Language header is "ru,en-us;q=0.5,en;q=0.3".
     */
    static void addCommonHeaders(HttpUriRequest request, String languageCode, boolean formEncoded, boolean gzip) {
        if (formEncoded) {
            request.addHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded; charset=utf-8");
        }
        request.addHeader("Accept", "text/xml,application/xml,application/xhtml+xml,application/json,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
        request.addHeader("Accept-Language", languageCode + ",en-us;q=0.5,en;q=0.3");
        // Gzip is requested only when the caller asks for it; executeRequest decompresses the
        // reply based on its Content-Encoding, whatever was requested.
        if (gzip) request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("Accept-Charset", "utf-8,ISO-8859-1;q=0.7,*;q=0.7");
        request.setHeader("Cache-Control", "no-cache");
    }


    @SuppressWarnings("unused")
    static <T extends ResponseProvider> RetryState<T, ErrorType> mapStatus(T model) {
        RetryState<T, ErrorType> state;
        Response2 response = model.getResponse();
        switch (response.getCode()) {

            case HttpStatus.SC_UNAUTHORIZED:
                state = new RetryState<>(model, ErrorType.unauthorized);
                break;

            case HttpStatus.SC_SERVICE_UNAVAILABLE:
                state = new RetryState<>(model, ErrorType.temporaryUnavailable);
                break;

            default:
                // the server may also report an authorization failure inside the response body
                Integer status = ResponseInfo.extractStatusCode(response.getModel());
                state = status != null && status == HttpStatus.SC_UNAUTHORIZED ? new RetryState<>(model, ErrorType.unauthorized) : new RetryState<>(model, null);
        }
        return state;
    }

    /**
     * Wraps any result with a null error type, whatever its status.
     */
    static <T extends ResponseProvider> RetryState<T, ErrorType> wrapResult(T result) {
        return new RetryState<>(result, null);
    }

    /**
     * The override is set only for this thread and only until call returns or throws; the finally
     * block removes it, so a pooled thread does not carry it into later work.
     */
    public <R> R withLanguage(Language language, ServerCall<R> call) throws RetryException {
        threadLanguage.set(languageCode(language));
        try {
            return call.execute(this);
        } finally {
            threadLanguage.remove();
        }
    }

    /**
     * Returns the withLanguage override for this thread if there is one, else the client-wide
     * default.
     */
    public String getLanguage() {
        String language = threadLanguage.get();
        return language == null ? defaultLanguage : language;
    }

    /**
     * Same pattern as most calls below: an analytics event, a log line, then a request object run
     * through RetryHelper. A page of 3 gives the label "page 3"; a null userId is logged as
     * "null".
     */
    public WorkoutListRequest getActivityList(int page, Integer userId, CacheEntry cached) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Get activity list", "page " + page);
        AerobiaLog.info("Server", "Get activity list: page {0}, userId {1}", String.valueOf(page), String.valueOf(userId));
        return RetryHelper.runWithRetry(new ActivitiesRequest(this, this, userId, page, cached));
    }

    /**
     * Builds a WorkoutInfoRequest for the id and runs it with retry.
     */
    public WorkoutGroupRequest deleteWorkout(int workoutId) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Delete workout", null);
        AerobiaLog.info("Server", "Delete workout info: workoutId {0}", String.valueOf(workoutId));
        return RetryHelper.runWithRetry(new WorkoutInfoRequest(this, this, workoutId));
    }

    /**
     * The photo, message and deleted item ids go together into one UpdatePostRequest.
     */
    public StatusRequest updatePost(int workoutId, String message, PostPhotoPicture photo, Set<Integer> deletedItems) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Update post", null);
        AerobiaLog.info("Server", "Update post: " + workoutId);
        return RetryHelper.runWithRetry(new UpdatePostRequest(this, this, workoutId, photo, message, deletedItems));
    }

    /**
     * Login wrappers pass only the credentials their auth type uses and null for the others.
     */
    public WorkoutDetailRequest loginVk(String vkToken) throws RetryException {
        return authorize(AuthType.VK, null, null, null, null, vkToken);
    }

    public WorkoutDetailRequest loginBasic(String userName, String pass) throws RetryException {
        return authorize(AuthType.Basic, userName, pass, null, null, null);
    }

    /**
     * Runs through RetryHelper and, unlike the login calls, does not take the write lock.
     */
    public WorkoutDetailRequest signUp(String userName, String password, String firstName, String lastName) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Sign up", null);
        AerobiaLog.info("Server", "Sign up: userName {0}", userName);
        return RetryHelper.runWithRetry(new SignUpTask(this, this, userName, password, firstName, lastName));
    }

    /**
     * Each field is logged as "key : value", only when both file and info logging are on.
     */
    public WorkoutDetailRequest updateProfile(Map<String, String> fields) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Update profile", null);
        if (AerobiaLog.isFileLoggingEnabled() && AerobiaLog.isInfoEnabled()) {
            AerobiaLog.info("Server", "Update user:");
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                AerobiaLog.info("Server", entry.getKey() + " : " + entry.getValue());
            }
        }
        return RetryHelper.runWithRetry(new UpdateProfileFieldsTask(this, this, fields));
    }

    /**
     * Runs an UpdateProfileTask for the new thumbnail with retry.
     */
    public WorkoutDetailRequest updateAvatar(ThumbnailPicture thumbnail) throws RetryException {
        AerobiaLog.info("Server", "Update avatar");
        AerobiaApplication.getTracker().sendEvent("Server", "Update avater", null);
        return RetryHelper.runWithRetry(new UpdateProfileTask(this, this, thumbnail));
    }

    /**
     * Looks the workout up by user id and workout id; getWorkoutById uses the workout id alone.
     * Both accept a cache entry.
     */
    public SummaryRequest getWorkout(int userId, int workoutId, CacheEntry cache) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Get workout", null);
        AerobiaLog.info("Server", "Get workout: userId {0}, workoutId {1}", String.valueOf(userId), String.valueOf(workoutId));
        return RetryHelper.runWithRetry(new UserWorkoutRequest(this, this, userId, workoutId, cache));
    }

    public SummaryRequest getWorkoutById(int workoutId, CacheEntry cache) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Get workout", null);
        AerobiaLog.info("Server", "Get workout: workoutId {0}", String.valueOf(workoutId));
        return RetryHelper.runWithRetry(new WorkoutByIdRequest(this, this, workoutId, cache));
    }

    /**
     * The lap and trackpoint lists are logged whole only when file and info logging are both on; a
     * null list is skipped.
     */
    public LapRequest createWorkoutStream(WorkoutWrapper workout, List<Lap> laps, List<Trackpoint> trackpoints, boolean finalize) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Get workout stream", null);
        AerobiaLog.info("Server", "Create workout stream: {0} {1}", String.valueOf(workout), String.valueOf(finalize));
        if (AerobiaLog.isFileLoggingEnabled() && AerobiaLog.isInfoEnabled()) {
            if (laps != null) {
                AerobiaLog.info("Server", String.valueOf(laps));
            }
            if (trackpoints != null) {
                AerobiaLog.info("Server", String.valueOf(trackpoints));
            }
        }
        return RetryHelper.runWithRetry(new UploadWorkoutRequest(this, this, laps, trackpoints, workout, finalize));
    }

    /**
     * Like createWorkoutStream, but also passes beginCoords on to the request.
     */
    public LapRequest updateWorkoutStream(WorkoutWrapper workout, List<Lap> laps, List<Trackpoint> trackpoints, boolean finalize, int beginCoords) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Update workout stream", null);
        AerobiaLog.info("Server", "Update workout stream: {0} {1}", String.valueOf(workout), String.valueOf(finalize));
        if (AerobiaLog.isFileLoggingEnabled() && AerobiaLog.isInfoEnabled()) {
            if (laps != null) {
                AerobiaLog.info("Server", String.valueOf(laps));
            }
            if (trackpoints != null) {
                AerobiaLog.info("Server", String.valueOf(trackpoints));
            }
        }
        return RetryHelper.runWithRetry(new UploadWorkoutStreamRequest(this, this, workout, laps, trackpoints, finalize, beginCoords));
    }

    /**
     * Stores a token obtained elsewhere together with the VK token; the other authorize methods do
     * the same for their own credentials.
     */
    public void authorizeVk(AuthToken token, String vkToken) throws RetryException {
        saveAuthorization(AuthType.VK, token, null, null, null, null, vkToken);
    }

    public void authorizeBasic(AuthToken token, String userName, String pass) throws RetryException {
        saveAuthorization(AuthType.Basic, token, userName, pass, null, null, null);
    }

    /**
     * Changes the default for every thread that has no withLanguage override in force.
     */
    public void setLanguage(Language language) {
        defaultLanguage = languageCode(language);
    }

    /**
     * A single attempt without RetryHelper. Returns the body bytes only on a success response, and
     * null when a handled failure becomes an error response. Connection-level failures leave as
     * exceptions.
     */
    public byte[] getBytes(String url, CacheEntry cached) throws RetryException {
        AerobiaLog.info("Server", "Get: url {0}", url);
        GetRequest request = new GetRequest(url);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (downloadToStream(request, output, emptyCallback, cached).isSuccess()) {
            return output.toByteArray();
        }
        return null;
    }

    /**
     * The message is logged in full before it is sent.
     */
    public InfoRequest sendFeedback(String message) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Send feedback", null);
        AerobiaLog.info("Server", "Send feedback: {0}", message);
        return RetryHelper.runWithRetry(new FeedbackRequest(this, this, message));
    }

    public StatusRequest getPost(int postId) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Get post", null);
        AerobiaLog.info("Server", "Get post: " + postId);
        return RetryHelper.runWithRetry(new GetPostRequest(this, this, postId));
    }

    public WorkoutDetailRequest loginFacebook(String facebookToken, String accessToken) throws RetryException {
        return authorize(AuthType.Facebook, null, null, facebookToken, accessToken, null);
    }

    public PaginationRequest getWorkoutList(int page, Integer userId, CacheEntry cached) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Get workout list", "page " + page);
        AerobiaLog.info("Server", "Get workouts: page {0}, userId {1}", String.valueOf(page), String.valueOf(userId));
        return RetryHelper.runWithRetry(new WorkoutsRequest(this, this, userId, page, cached));
    }

    public void authorizeFacebook(AuthToken token, String facebookToken, String accessToken) throws RetryException {
        saveAuthorization(AuthType.Facebook, token, null, null, facebookToken, accessToken, null);
    }

    /**
     * Requests the server's base URL with no output stream and no cache entry; it is true only
     * when the response reports success.
     */
    public boolean ping() throws RetryException {
        String url = serverUrl;
        AerobiaLog.info("Server", "Ping: url {0}", url);
        CancelableRequest request = new CancelableRequest(this, url);
        return downloadToStream(request, null, emptyCallback, null).isSuccess();
    }

    /**
     * Builds a GetPostDetailRequest for the post id and runs it with retry.
     */
    public InfoRequest deletePost(int postId) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Delete post", null);
        AerobiaLog.info("Server", "Delete post: postId {0}", String.valueOf(postId));
        return RetryHelper.runWithRetry(new GetPostDetailRequest(this, this, postId));
    }

    public StatusRequest createPost(String message) throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Create post", null);
        AerobiaLog.info("Server", "Create post");
        return RetryHelper.runWithRetry(new CreatePostRequest(this, this, message));
    }

    /**
     * LogoutTask runs under the write lock, so it cannot overlap a login, a session restore or
     * getCurrentUser.
     */
    public void logout() throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Logout", null);
        AerobiaLog.info("Server", "Try to logout");
        TimedLocks.withTimedLock(writeLock, 30, TimeUnit.SECONDS, new LogoutTask(this));
    }

    public TrackRequest getSportList() throws RetryException {
        AerobiaApplication.getTracker().sendEvent("Server", "Get sport list", null);
        AerobiaLog.info("Server", "Get sports");
        return RetryHelper.runWithRetry(new SportsRequest(this, this));
    }

    public String getServerUrl() {
        return serverUrl;
    }


    /**
     * Runs CurrentUserProvider under the read lock with a 30-second limit; getToken, hasToken and
     * getUserId all go through here, so each of them takes the lock.
     */
    public AuthToken getCurrentUser() throws RetryException {
        return TimedLocks.withTimedLock(readLock, 30, TimeUnit.SECONDS, new CurrentUserProvider(this));
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing user and an empty token both give
     * false.
     */
    public boolean hasToken() throws RetryException {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Null when there is no current user.
     */
    public String getToken() throws RetryException {
        AuthToken model = getCurrentUser();
        return model == null ? null : model.getAuthenticationToken();
    }

    /**
     * Null when there is no current user.
     */
    public Integer getUserId() throws RetryException {
        AuthToken model = getCurrentUser();
        return model == null ? null : model.getId();
    }

    /**
     * The clamped value from the constructor, at least 5000.
     */
    public long getTimeoutMs() {
        return connectionTimeoutMs;
    }
}
