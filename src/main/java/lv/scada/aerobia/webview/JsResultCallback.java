/*
 * Forwards the outcome of a request started by WebViewJsInterface.execute back to the owner's
 * handler, tagged with the tag the page supplied for that request.
 */
package lv.scada.aerobia.webview;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class JsResultCallback implements JobListener<WebViewResult> {

    private final String tag;
    final WebViewJsInterface owner;

    JsResultCallback(final WebViewJsInterface owner,
                     final String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JobResult<WebViewResult> response) {
        // Only the id returned by registerJob goes into the Bundle, so the handler must look the
        // result up by that id when it handles message code 16.
        final int id = owner.handler.registerJob(new ServerJobResult(tag, response));

        final Message msg = Message.obtain();
        msg.what = 16;
        final Bundle bundle = new Bundle();
        bundle.putInt("message", id);
        msg.setData(bundle);
        owner.handler.sendMessage(msg);
    }
}
