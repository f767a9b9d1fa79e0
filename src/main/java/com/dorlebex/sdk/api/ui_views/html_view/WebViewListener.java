package com.dorlebex.sdk.api.ui_views.html_view;

/**
 * Events of an HtmlViewWrapper page, all on the main thread. Each method does nothing here;
 * subclasses override the ones they need.
 */
public class WebViewListener {

    /**
     * The page asked to close.
     */
    public void onClose() {
    }

    /**
     * The page failed to load.
     */
    public void onErrorReceived() {
    }

    /**
     * The page finished loading.
     */
    public void onHtmlFinishedLoading() {
    }

    /**
     * The page reported that it is ready to show.
     */
    public void onViewReady() {
    }
}
