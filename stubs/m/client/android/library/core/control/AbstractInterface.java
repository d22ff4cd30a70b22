/*
 * Stand-in for the host framework's AbstractInterface, the base of the objects that its JavaScript
 * bridge hands to a page: it holds the screen that called and that screen's WebView.
 */
package m.client.android.library.core.control;

import android.webkit.WebView;

import m.client.android.library.core.view.AbstractActivity;

public abstract class AbstractInterface {

    protected AbstractActivity callerObject;
    protected WebView webView;

    public AbstractInterface(AbstractActivity callerObject, WebView webView) {
        this.callerObject = callerObject;
        this.webView = webView;
    }
}
