/*
 * Exposes one shared object to page JavaScript whose sendButtonPressed call forwards the given
 * button name to the application tracker as a button click.
 */
package lv.scada.aerobia.webview;

import android.webkit.JavascriptInterface;

import lv.scada.aerobia.AerobiaApplication;

public class ButtonBridge {
    public static final ButtonBridge INSTANCE = new ButtonBridge();

    @JavascriptInterface
    public void sendButtonPressed(final String button) {
        AerobiaApplication.getTracker().sendButtonClick(button);
    }
}
