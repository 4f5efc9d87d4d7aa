/*
 * Fills an Intent with a navigation URL and a URLMetaParameters object, so a started activity can
 * read the parameters back through URLMetaParameters.fromIntent.
 */
package lv.scada.aerobia.webview;

import android.content.Intent;

import lv.scada.aerobia.activity.base.IntentConfigurator;

class IntentMetaWriter implements IntentConfigurator {
    private final String url;
    private final URLMetaParameters parameters;

    IntentMetaWriter(final String url, final URLMetaParameters parameters) {
        this.url = url;
        this.parameters = parameters;
    }

    @Override
    public void configure(final Intent intent) {
        WebViewHelper.putNavigateUrl(intent, url);
        URLMetaParameters.putInIntent(intent, parameters);
    }
}
