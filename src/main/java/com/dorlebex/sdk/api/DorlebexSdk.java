/*
 * Starts the SDK. It stores the package name, configures the request manager, then chains two
 * asynchronous steps: the config request and the asset caching. Only after both does it flag the
 * SDK initialized. The static fields are shared across the whole process. isInitialized stays
 * false until the asset step reports back, and never turns true if the config request fails.
 */
package com.dorlebex.sdk.api;

import android.content.Context;

import com.dorlebex.sdk.api.general.SdkEvent;
import com.dorlebex.sdk.api.general.assets.AssetCache;
import com.dorlebex.sdk.api.general.database.JsonStore;
import com.dorlebex.sdk.api.general.util.AppConfig;
import com.dorlebex.sdk.api.general.util.DebugConfig;
import com.dorlebex.sdk.api.general.util.Logger;
import com.dorlebex.sdk.api.network.ApiRequestManager;
import com.dorlebex.sdk.api.network.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The SDK's start, called by the host app once, e.g. from its first activity.
 */
public class DorlebexSdk {

    private static String packageId;
    private static boolean initialized;

    /**
     * The package requests report, set by initialize; null before it.
     */
    public static String getPackageId() {
        return packageId;
    }

    /**
     * True once initialize has stored the config and cached the assets.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Configures the API client, asks the server for the SDK config and stores it, caches the
     * styles' assets, then marks the SDK initialized and posts an INIT_SDK SdkEvent on the default
     * EventBus, on the main thread. A failed config request leaves the SDK uninitialized.
     */
    public static void initialize(Context context, String publisherId, String accessToken) {
        // Holding the application context keeps the long-running callbacks below from keeping the
        // caller's activity alive.
        final Context appContext = context.getApplicationContext();
        packageId = appContext.getPackageName();

        ApiRequestManager.configure(appContext, publisherId, accessToken, DebugConfig.debugEnabled);
        ApiRequestManager.getInstance(appContext).initSdk(appContext, new ResponseCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig config) {
                JsonStore.getInstance().setConfig(config);

                AssetCache.parseAssetsAsync(appContext, new AssetCache.AssetCacheTask.Callback() {
                    @Override
                    public void onResult(boolean result) {
                        // Set whatever result the asset step reports, so a failed cache still
                        // counts as initialized.
                        initialized = true;
                        EventBus.getDefault().post(new SdkEvent(SdkEvent.SdkEventType.INIT_SDK));
                    }
                });
            }

            @Override
            public void onError() {
                // Only a warning is logged and nothing retries, so another initialize call is
                // needed to try again.
                Logger.logWarning("DorlebexSdk", "SDK config request failed.");
            }
        });
    }
}
