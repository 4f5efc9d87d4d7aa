/*
 * Base for retryable server requests that handles the two recoverable errors. An unauthorized
 * reply triggers a new login with the credentials stored on the client, and a temporarily
 * unavailable server is waited out. restore fires the matching unrecoverable event instead.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.Status;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.response2.ResponseProvider;
import lv.scada.aerobia.server.response2.ResponseUtils;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.Retryable;

abstract class ServerRequest<T extends ResponseProvider> implements Retryable<T, ErrorType> {
    private final ServerClient server;

    public ServerRequest(final ServerClient server) {this.server = server; }

    @Override
    public void restore(final ErrorType type, final T data) {
        notifyError(type, data);
    }

    public final void handleError(
        final ErrorType error,
        final T response
    ) throws RetryException {
        if (error == ErrorType.unauthorized) {
            // Without a token there is nothing to refresh, so the retry ends with an exception
            // carrying the server's status when one was parsed.
            if (!server.hasToken()) {
                Status status = response.getResponse().getModel();

                if (status == null) {
                    throw new RetryException("User is not logged");
                } else {
                    throw new RetryException("User is not logged: " + status);
                }
            }

            WorkoutDetailRequest authResult = server.authorize(
                    server.authType, server.userName, server.password,
                    server.facebookToken, server.accessToken, server.vkToken);
            // A failed re-login is only logged, and no exception is thrown.
            if (ResponseUtils.isSuccess(authResult) && ResponseInfo.isResultOk(authResult)) {
                AerobiaLog.info("Server", "Token updated successfully");
            } else {
                AerobiaLog.warn("Server", "Failed update token: {0}/{1}",
                        String.valueOf(ResponseUtils.isSuccess(authResult)), String.valueOf(ResponseInfo.isResultOk(authResult)));
            }
        }

        if (error == ErrorType.temporaryUnavailable) {
            try {
                AerobiaLog.info("Server", "Waiting....");
                // Blocks the calling thread for 10 seconds. An interrupt is logged and ends the
                // wait early.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                AerobiaLog.error("Server", e, "Sleep");
            }
        }
    }

    @Override
    public void attemptRecovery(final ErrorType type, final T data) throws RetryException {
        handleError(type, data);
    }

    /**
     * SessionEventListener reacts to UNRECOVERABLE_UNAUTHORIZED by passing a RuntimeException to
     * the default uncaught exception handler.
     */
    public void notifyError(ErrorType error, T response) {
        if (error == ErrorType.unauthorized) {
            server.fireEvent(ServerEvent.UNRECOVERABLE_UNAUTHORIZED, response.getResponse(), new Object[0]);
        }

        if (error == ErrorType.temporaryUnavailable) {
            server.fireEvent(ServerEvent.UNRECOVERABLE_TEMPORARY_UNAVAILABLE, response.getResponse(), new Object[0]);
        }
    }
}
