/*
 * Builds the banner from a BannerPresenter and an HtmlViewWrapper that fills the view. The
 * presenter is made first so its WebViewListener can be given to the web view, and presenter.init
 * runs only after the web view and its chrome client are in place. load and evaluateJavascript act
 * on the web view, while close only hides this view.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.general.assets.AssetCache;
import com.dorlebex.sdk.api.network.ApiConfig;
import com.dorlebex.sdk.api.ui_views.banner.FullscreenBanner;
import com.dorlebex.sdk.api.ui_views.callback.ViewListener;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;

import java.io.File;

/**
 * The banner view a host app puts in its layout. It shows the stored banner style's page once the
 * SDK is initialized (waiting for the SDK start when needed); its BannerPresenter does the work.
 * In an activity, the page's full-screen videos cover the window.
 */
public class DorlebexBannerView extends FrameLayout
{

    private final BannerPresenter presenter;
    private final HtmlViewWrapper webView;

    public DorlebexBannerView(Context context)
    {
        this(context, null);
    }

    public DorlebexBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The presenter gets this view while webView is still unset, which is why init is a
        // separate call made last.
        presenter = new BannerPresenter(this);
        webView = new HtmlViewWrapper(context, presenter.getWebViewListener());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // getActivity tests the construction context itself, so a view made with an application or
        // wrapped context gets no full-screen client.
        Activity activity = getActivity();
        if (activity != null)
        {
            // The window's decor view is passed so full-screen video can cover all of the
            // activity's content.
            webView.setWebChromeClient(new FullscreenBanner(webView,
                    (ViewGroup) activity.getWindow().getDecorView(), null, webView, activity.getWindow()));
        }

        presenter.init();
    }

    /**
     * The activity the view was made in, or null for another context.
     */
    public Activity getActivity()
    {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /**
     * Receives the banner's close and its load errors.
     */
    public void setBannerListener(ViewListener listener)
    {
        presenter.setBannerListener(listener);
    }

    /**
     * Loads the cached copy of url when there is one, otherwise url itself (at
     * ApiConfig.serverAddress when that is set).
     */
    public void load(String url)
    {
        File cached = AssetCache.getCachedFile(getContext(), url);
        webView.loadUrl(cached != null ? Uri.fromFile(cached).toString() : ApiConfig.resolve(url));
    }

    public void evaluateJavascript(String script, HtmlViewWrapper.JsCallback callback)
    {
        webView.evaluateJavascript(script, callback);
    }

    /**
     * Hides the banner.
     */
    public void close()
    {
        // The web view and its page are kept, not destroyed, and GONE frees the banner's space in
        // the layout.
        setVisibility(GONE);
    }
}
