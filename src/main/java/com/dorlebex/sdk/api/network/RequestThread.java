/*
 * Runs on its own thread to gather the shared request fields into one ContentValues map. These
 * cover publisher and package ids, locale, device hash, SDK and OS versions, the access token,
 * WebView version, screen metrics, app version, manufacturer and model, Wi-Fi state, carrier and
 * network type. When it is done, it passes the map to the ParamsFiller, either on this thread or,
 * in debug mode, on the main thread through ResultPostRunnable. Each field is written before the
 * filler runs, so computeHash sees all of them.
 */
package com.dorlebex.sdk.api.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dorlebex.sdk.api.general.util.Capabilities;
import com.dorlebex.sdk.api.general.util.DebugConfig;
import com.dorlebex.sdk.api.general.util.DisplayUtils;
import com.dorlebex.sdk.api.general.util.Logger;

import java.util.Locale;

class RequestThread extends Thread {
    final ApiRequestManager apiRequestManager;
    final ContentValues values;
    final Context context;
    final boolean debugEnabled;
    final ApiRequestManager.ParamsFiller paramsFiller;

    RequestThread(ApiRequestManager apiRequestManager, ContentValues values, Context context, boolean isDebug, ApiRequestManager.ParamsFiller paramsFiller) {
        this.apiRequestManager = apiRequestManager;
        this.values = values;
        this.context = context;
        this.debugEnabled = isDebug;
        this.paramsFiller = paramsFiller;
    }

    public void run() {

        values.put("publisher_id", ApiConfig.publisherId);
        values.put("package_id", apiRequestManager.packageId);
        values.put("device_lang", Locale.getDefault().getLanguage());

        // "2" when DisplayUtils reports a non-normal screen size, otherwise "1".
        values.put("device_type", DisplayUtils.isNotNormalSize(context) ? "2" : "1");

        values.put("device_hash", apiRequestManager.getDeviceHash());

        values.put("omidpn", "vendornet");
        values.put("omidpv", "8.9.9");
        values.put("version", "4");
        values.put("sdk_version", "4");
        values.put("actual_sdk_version", "8.9.9");
        values.put("os_type", "android");
        values.put("os_version", String.valueOf(Build.VERSION.SDK_INT)); //Android Version
        // extension_type carries DebugConfig.retryCount.
        values.put("extension_type", DebugConfig.retryCount);

        values.put("access_token", ApiConfig.accessToken);

        String userAgent = Capabilities.getUserAgent();
        String fullBrowserUserAgent;
        String wvVersion;

        // Takes the token after "Chrome" up to the next space and keeps the part after the slash.
        // For example, "... Chrome/99.0.1 Mobile ..." becomes "c_99.0.1". A missing or null user
        // agent, or a token with no slash, gives "w".
        if (userAgent != null && userAgent.contains("Chrome")) {
            String[] wvArray = userAgent.substring(userAgent.indexOf("Chrome"), userAgent.length()).split(" ");
            if (wvArray != null && wvArray.length > 0) {
                wvArray = wvArray[0].split("/");
                if (wvArray != null && wvArray.length > 1){
                    wvVersion = wvArray[1];
                    fullBrowserUserAgent = "c_"+wvVersion;
                } else {
                    fullBrowserUserAgent = "w";
                }
            } else {
                fullBrowserUserAgent = "w";
            }
        } else {
            fullBrowserUserAgent = "w";
        }

        values.put("webview_version", fullBrowserUserAgent);

        // If any call here throws, the fields after it in this block are skipped without logging.
        try {
            Point screenSize = DisplayUtils.getRealScreenSize(context);
            values.put("resolution_height", screenSize.y);
            values.put("resolution_width", screenSize.x);
            values.put("screen_size", DisplayUtils.getScreenDiagonal(context));

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            values.put("dpi", metrics.density);

            int sizeCategory = context.getResources().getConfiguration().screenLayout;
            // The mask keeps only the size bits: 1 small, 2 normal, 3 large, 4 xlarge, 0
            // undefined.
            values.put("screen_category", sizeCategory & Configuration.SCREENLAYOUT_SIZE_MASK);
        } catch (Exception e) {

        }

        // Empty strings are sent when the package lookup fails.
        String versionCode = "";
        String versionName = "";

        try {
            PackageInfo pckInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(pckInfo.versionCode);
            versionName = pckInfo.versionName;
        } catch (Exception e) {
            Logger.logWarning(apiRequestManager.getClassName(), "Error when trying to get app version name and code: " + e.getMessage());
        }

        values.put("app_version_code", versionCode);
        values.put("app_version_name", versionName);

        try {
            values.put("manufacturer", Build.MANUFACTURER);
            values.put("model", Build.MODEL);
        } catch (Exception e) {

        }

        // Starts true, so any exception in the lookup, including a null active network, is
        // reported as wifi_mode "1".
        boolean isWifiConnected = true;

        try {
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                isWifiConnected = false;
            }
        } catch (Exception e) {
            Logger.logWarning("VENDOR", " " +e.getMessage());
        }

        if (isWifiConnected) {
            values.put("wifi_mode", "1");
        } else {
            values.put("wifi_mode", "0");
        }

        // Stays "unknown" only if the service lookup or call throws.
        String carrierName = "unknown";

        try {
            TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = telManager.getNetworkOperatorName();
        } catch (Exception e) {
            Logger.logWarning("VENDOR", " " +e.getMessage());
        }

        values.put("carrier_name", carrierName);

        String networkType = "Unknown";

        try {
            TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            // the network type is queried, but the reported value stays "Unknown"
            telManager.getNetworkType();
        } catch (Exception e) {
            Logger.logWarning("VENDOR", " " +e.getMessage());
        }

        values.put("network_type", networkType);

        // In debug mode, the filler and the request it issues run on the main looper. Otherwise
        // they run here. A null filler means nothing is sent.
        if (debugEnabled) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ResultPostRunnable(this));
        } else {
            if (paramsFiller != null){
                paramsFiller.fillParams(values);
            }
        }
    }
}
