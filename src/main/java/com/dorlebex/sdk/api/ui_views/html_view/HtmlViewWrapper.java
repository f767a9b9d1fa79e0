/*
 * Binds a WebView to a WebViewListener: page load and load error arrive through a WebViewClient,
 * and the page's own calls arrive through a JavaScript bridge whose methods post to the main
 * thread. evaluateJavascript adapts the platform ValueCallback to the SDK's JsCallback.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of an SDK HTML page. It reports the page's load, its load errors and the page's
 * own close and ready calls to a WebViewListener. The page makes those calls through the
 * JavaScript object "DorlebexBanner": DorlebexBanner.onClose() and DorlebexBanner.onViewReady().
 */
public class HtmlViewWrapper extends WebView {

    public interface JsCallback {
        void onResult(String result);
    }

    public HtmlViewWrapper(Context context, final WebViewListener listener) {
        super(context);
        // The bridge methods are reached only from script, so onClose and onViewReady arrive only
        // while JavaScript is on.
        getSettings().setJavaScriptEnabled(true);
        // Cached pages load from the app's files.
        getSettings().setAllowFileAccess(true);

        // With a WebViewClient set, links the page follows load inside this view instead of going
        // to another app.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for each page that finishes, so a page that navigates can call this more
                // than once.
                listener.onHtmlFinishedLoading();
            }

            // Called for errors of the page itself, not of its sub-resources.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onErrorReceived();
            }
        });

        // The page calls these on a background thread, so they are passed to the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Only methods marked @JavascriptInterface are exposed to the page, so onClose and
        // onViewReady are the whole bridge.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onClose() {
                // Posting also means the listener runs after the page's call returns, never inside
                // it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClose();
                    }
                });
            }

            @JavascriptInterface
            public void onViewReady() {
                // Same hand-off as onClose, so both events reach the listener in the order the
                // page made them.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onViewReady();
                    }
                });
            }
        }, "DorlebexBanner");
    }

    /**
     * Evaluates script in the page; the callback gets the result as JSON text on the main thread.
     */
    public void evaluateJavascript(String script, final JsCallback callback) {
        // Goes to WebView's own two-argument overload, which needs API 19; the wrapper only
        // changes the callback type.
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onResult(value);
            }
        });
    }
}
