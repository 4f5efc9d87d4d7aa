/*
 * Pairs a resource name with its WebViewResult job outcome. WebViewHandler.registerJob stores it
 * under an id, and message 16 later passes both parts to loadResource.
 */
package lv.scada.aerobia.webview;

import lv.scada.aerobia.concurrent.job.JobResult;

public class ServerJobResult {

    private final String message;
    private final JobResult<WebViewResult> result;

    public ServerJobResult(String message, JobResult<WebViewResult> result) {
        this.message = message;
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public JobResult<WebViewResult> getResult() {
        return result;
    }
}
