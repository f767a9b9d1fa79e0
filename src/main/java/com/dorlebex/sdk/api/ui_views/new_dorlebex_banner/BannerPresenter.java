/*
 * Drives a banner web view. init waits for the SDK, reads the banner's JSON config from JsonStore,
 * takes its html_url and loads that into the view. The banner counts as ready only once two
 * signals have arrived, in either order: the web view listener's onViewReady, and a non-empty
 * answer to the page's check() function, which is polled on a timer. bannerState records the
 * lifecycle through these steps and through the listener's close and error callbacks. The
 * ViewListener given to setBannerListener receives the close and error notices.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.dorlebex.sdk.api.DorlebexSdk;
import com.dorlebex.sdk.api.general.SdkEvent;
import com.dorlebex.sdk.api.general.SdkEvent.SdkEventType;
import com.dorlebex.sdk.api.general.database.JsonStore;
import com.dorlebex.sdk.api.general.util.Logger;
import com.dorlebex.sdk.api.ui_views.callback.ViewListener;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.html_view.WebViewListener;

import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Core component for DorlebexBannerView.
 */
public class BannerPresenter
{
    private BannerState bannerState;
    private DorlebexBannerView bannerView;
    private String htmlUrl;
    private ViewListener bannerListener;
    private WebViewListener webViewListener;

    private JSONObject styleConfig;
    private Activity activity;
    /**
     * The two readiness flags. checkReadyConditions needs both to be true, and whichever arrives
     * second triggers it.
     */
    private boolean viewReady;
    private boolean callbackAlive;

    /**
     * One-shot: it is cleared after onReady or onFailed, so neither fires twice.
     */
    private BannerCallback readyCallback;
    /**
     * Number of check() calls sent so far; polling stops at 5.
     */
    private int aliveCheckCount;
    private ReentrantLock lock = new ReentrantLock();

    public enum BannerState
    {
        LOADING,
        LOADED,
        SHOWING,
        CLOSED,
        ERROR,
        HIDDEN
    }

    private interface BannerCallback
    {
        void onReady();

        void onFailed();
    }

    private interface StyleCallback
    {
        void onStyleLoaded();

        void onStyleFailed();
    }

    public BannerPresenter(DorlebexBannerView bannerView)
    {
        this.bannerState = BannerState.CLOSED;

        this.bannerView = bannerView;
        // The focus listener only logs and has no effect on state.
        bannerView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                Logger.logInfo("TAG", "********************************");
            }
        });

        activity = bannerView.getActivity();

        viewReady = false;
        callbackAlive = false;
        aliveCheckCount = 0;

    }

    /**
     * Only INIT_SDK matters. Unregistering first means the event restarts init() once, and init()
     * registers again only if the SDK still reports that it is uninitialised.
     */
    @Subscribe
    public void onHandleEvent(SdkEvent e)
    {
        if (e.getEventType() == SdkEventType.INIT_SDK)
        {
            if (EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().unregister(this);
            }

            Logger.logInfo("DorlebexBanner | Dorlebex wasn't init when presenter was built. calling init() from eventbus after sdk init");
            init();
        }
    }

    /**
     * Called from both signal sources. It does nothing until both flags are true, and even then
     * only if a callback is waiting.
     */
    private void checkReadyConditions()
    {
        Logger.logInfo("DorlebexBannerPresenter | checkConditionsForBannerReady..");

        if ((callbackAlive == true) && (viewReady == true))
        {
            Logger.logInfo("DorlebexBannerPresenter | checkConditionsForBannerReady 1");
            if (readyCallback != null)
            {
                Logger.logInfo("DorlebexBannerPresenter | checkConditionsForBannerReady 2");
                readyCallback.onReady();
                readyCallback = null;
            }
        }

    }

    private void parseStyle()
    {
        if (styleConfig != null)
        {
            // optString returns an empty string when the key is missing, which loadBannerContent
            // treats as an error.
            this.htmlUrl = styleConfig.optString("html_url");
        }
    }

    private void loadBannerContent()
    {
        validateAndLoadAssets(new StyleCallback()
        {
            @Override
            public void onStyleLoaded()
            {
                BannerPresenter.this.parseStyle();

                // Polling is started just before the load, so the first check() runs 2 s after the
                // load request. A missing URL sets ERROR without calling readyCallback.
                if (!TextUtils.isEmpty(htmlUrl))
                {
                    scheduleAliveCheck();

                    loadView();
                }
                else
                {
                    Logger.logWarning("DorlebexBanner | Dorlebex cannot load banner content. Configuration url is empty.");
                    BannerPresenter.this.bannerState = BannerState.ERROR;
                }
            }

            @Override
            public void onStyleFailed()
            {
                Logger.logWarning("DorlebexBanner | Dorlebex cannot load banner content. Style parsing failed.");
                BannerPresenter.this.bannerState = BannerState.ERROR;

                if (readyCallback != null)
                {
                    readyCallback.onFailed();
                    readyCallback = null;
                }
            }

            private void loadView()
            {
                Logger.logInfo("DorlebexBannerPresenter", "view.load(" + htmlUrl + ")");
                bannerView.load(htmlUrl);
            }
        });
    }

    // Polls the page's check() function every 2 seconds, up to 5 times, until it answers
    private void scheduleAliveCheck()
    {
        // A Handler made this way binds to the calling thread's Looper, so every check and
        // reschedule runs on the thread that started the chain.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                // Trace: counts 0–4 send check() at 2, 4, 6, 8 and 10 s, and the run at 12 s sees
                // 5 and stops without rescheduling. A true callbackAlive also ends the chain at
                // the next run.
                if ((BannerPresenter.this.callbackAlive == false) && (aliveCheckCount < 5))
                {
                    Logger.logInfo("DorlebexBannerPresenter | calling check, try no. " + aliveCheckCount);
                    bannerView.evaluateJavascript("check()", new HtmlViewWrapper.JsCallback()
                    {
                        @Override
                        public void onResult(String s)
                        {
                            // A null or empty reply counts as no answer. The reply arrives
                            // asynchronously, so the next poll may already be scheduled by then.
                            boolean testFailed = TextUtils.isEmpty(s);

                            if (testFailed == false)
                            {
                                Logger.logInfo("DorlebexBannerPresenter | mDidGetCallbackAliveSignal = true");
                                BannerPresenter.this.callbackAlive = true;

                                checkReadyConditions();
                            }
                        }
                    });

                    // Attempts are counted when the call is sent, not when it is answered, so slow
                    // replies still use them up.
                    aliveCheckCount++;

                    scheduleAliveCheck();
                }
            }
        }, 2000);
    }

    public void init()
    {
        // Each call resets the state to CLOSED before deciding whether to load now or wait for
        // INIT_SDK.
        bannerState = BannerState.CLOSED;
        Logger.logInfo("DorlebexBannerPresenter | banner init()");

        if (!DorlebexSdk.isInitialized())
        {
            Logger.logInfo("DorlebexBannerPresenter | sdk not init yet, registering event.");

            if (EventBus.getDefault().isRegistered(this) == false)
            {
                EventBus.getDefault().register(this);
            }

            return;
        }

        loadBannerContent();
    }

    private void validateAndLoadAssets(final StyleCallback listener)
    {
        Logger.logInfo("DorlebexBannerPresenter", "validateAndLoadAssets() | start");

        // The config is looked up under the fixed key "DorlebexBannerPresenter", and a null result
        // takes the failure branch.
        this.styleConfig = JsonStore.getInstance().get("DorlebexBannerPresenter");

        if (styleConfig != null)
        {
            if (listener != null)
            {
                Logger.logInfo("DorlebexBannerPresenter", "validateAndLoadAssets() | parse success");
                listener.onStyleLoaded();
            }
        }
        else
        {
            Logger.logInfo("DorlebexBannerPresenter", "validateAndLoadAssets() | parse failed");

            if (listener != null)
            {
                listener.onStyleFailed();
            }
        }
    }

    public WebViewListener getWebViewListener()
    {
        // The listener is built lazily once and cached, so every caller gets the same instance
        // bound to this presenter.
        if (webViewListener == null)
        {
            webViewListener = new WebViewListener()
            {

                @Override
                public void onClose()
                {
                    super.onClose();

                    // The state is set to CLOSED before the view is closed and the listener is
                    // told.
                    bannerState = BannerState.CLOSED;
                    bannerView.close();

                    if (bannerListener != null)
                    {
                        bannerListener.onClosed();
                    }
                }

                @Override
                public void onErrorReceived()
                {
                    super.onErrorReceived();

                    bannerState = BannerState.ERROR;

                    if (bannerListener != null)
                    {
                        // The error is passed on through onUrlSelected, with a fixed text as its
                        // argument.
                        bannerListener.onUrlSelected("Unknown JS Error.");
                    }

                    Logger.logInfo("DorlebexBanner | IOnHtmlWebViewInterface | onErrorReceived()");
                }

                @Override
                public void onHtmlFinishedLoading()
                {
                    super.onHtmlFinishedLoading();
                    Logger.logInfo("DorlebexBanner | IOnHtmlWebViewInterface | onHtmlFinishedLoading()");
                }

                @Override
                public void onViewReady()
                {
                    super.onViewReady();

                    Logger.logInfo("DorlebexBanner | IOnHtmlWebViewInterface | onViewReady()");

                    // Sets the second readiness signal and rechecks. If check() has already
                    // answered, this call fires the ready callback.
                    viewReady = true;
                    checkReadyConditions();
                }
            };
        }

        return webViewListener;
    }

    public void setBannerListener(ViewListener listener)
    {
        this.bannerListener = listener;
    }

}
