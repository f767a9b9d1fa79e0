/*
 * Builds and sends the SDK's HTTP requests: an init call, content and waterfall loads, single
 * event pings and a batched event upload. The init, content and waterfall calls go through
 * sendRequest, which starts a RequestThread. That thread adds device and app fields to the
 * ContentValues and then hands them to a ParamsFiller, whose code adds endpoint fields, hashes
 * them where needed and calls the inherited request method. Publisher id and access token are
 * static ApiConfig fields set by configure, so configure has to run before any request that reads
 * them. One instance is shared through getInstance.
 */
package com.dorlebex.sdk.api.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorlebex.sdk.api.DorlebexSdk;
import com.dorlebex.sdk.api.content.ContentData;
import com.dorlebex.sdk.api.general.util.AppConfig;
import com.dorlebex.sdk.api.general.util.Capabilities;
import com.dorlebex.sdk.api.general.util.HashUtils;
import com.dorlebex.sdk.api.general.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ApiRequestManager extends ApiClientBase {
    private final static String CLASS_NAME = ApiRequestManager.class.getName();

    static String getClassName() {
        return CLASS_NAME;
    }

    /**
     * Package-private because RequestThread reads it directly for the package_id field.
     */
    String packageId;
    private final Context appContext;
    private static ApiRequestManager instance;
    /**
     * Cached by getDeviceHash after the first lookup.
     */
    private String deviceHash = null;
    private SharedPreferences prefs;
    /**
     * Set by configure and passed to every request call made here.
     */
    private boolean loggingEnabled;

    /**
     * packageId comes from DorlebexSdk.getPackageId() when that is non-null, otherwise from the host
     * app's package name. Only the application context is kept.
     */
    public ApiRequestManager(Context appContext) {
        ApiConfig.init(appContext);
        String packageId = DorlebexSdk.getPackageId();
        this.packageId = packageId != null ? packageId : appContext.getPackageName();
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Lazy singleton. Only the first call's context builds the instance, and later calls ignore
     * their argument.
     */
    public static ApiRequestManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new ApiRequestManager(appContext);
        }
        return instance;
    }

    /**
     * The publisher id and token go into static ApiConfig fields. A request whose thread has
     * already read them keeps the old values.
     */
    public static void configure(Context context, String publisherId, String accessToken, boolean logging) {
        ApiRequestManager requestManager = ApiRequestManager.getInstance(context);
        requestManager.storeCredentials(publisherId, accessToken, logging);
    }

    private void storeCredentials(String publisherId, String accessToken, boolean logging) {
        ApiConfig.publisherId = publisherId;
        ApiConfig.accessToken = accessToken;
        this.loggingEnabled = logging;
    }

    /**
     * Unlike content and waterfall, no ts or hash is added. Any exception thrown while issuing the
     * request is logged and reported through callback.onError.
     */
    public void initSdk(final Context appContext, final ResponseCallback<AppConfig> callback) {
        final ContentValues headerParams = new ContentValues();
        headerParams.put("method_name", "initSDK");
        sendRequest(appContext, headerParams, new ParamsFiller() {
            @Override
            public void fillParams(final ContentValues values) {
                try {
                    String url = "https://sdk-api.vendor.example/api/initSDK";

                    request(appContext, url, ApiConfig.HttpMethod.GET,
                            RequestType.VALIDATE_SDK, values, 1, callback, loggingEnabled, false);
                } catch (Exception e) {
                    Logger.logWarning(getClassName(), "Error when trying to validateSDK: " + e.getMessage());
                    callback.onError();
                }
            }
        });
    }

    /**
     * Computed on first use, which normally happens on a RequestThread, and reused for this
     * instance afterwards.
     */
    final String getDeviceHash() {
        if (deviceHash == null) {
            deviceHash = Capabilities.getDeviceId(appContext);
        }
        return deviceHash;
    }

    /**
     * The headerParams map is filled in place by the thread and then by the filler, so the caller
     * should not reuse it. The debug flag is read once here and decides which thread runs the
     * filler.
     */
    public void sendRequest(Context context, ContentValues headerParams, ParamsFiller paramsFiller) {
        boolean isDebug = Capabilities.isDebugEnabled();
        new RequestThread(this, headerParams, context, isDebug, paramsFiller).start();
    }

    /**
     * Concatenates the values in sorted-key order, then the timestamp, then the token, and returns
     * the SHA-1 of that string. For example, with {b:"2", a:"1"}, timestamp 100 and token "t", the
     * input is "12100t".
     */
    private String computeHash(ContentValues headerParams, long timestamp, String accessToken) {
        Set<String> keys = headerParams.keySet();
        List<String> keysList = new ArrayList<String>();
        keysList.addAll(keys);

        // Sorting makes the hash independent of the map's iteration order, so both sides can
        // rebuild the same string.
        Collections.sort(keysList);

        StringBuilder hashBase = new StringBuilder();
        for (int i = 0; i < keysList.size(); i++) {
            hashBase.append(headerParams.getAsString(keysList.get(i)));
        }
        hashBase.append(timestamp).append(accessToken);

        return HashUtils.sha1(hashBase.toString());
    }

    /**
     * Receives the map after RequestThread has added the common fields. It runs on that worker
     * thread, or on the main thread when debug is enabled.
     */
    public interface ParamsFiller {
         void fillParams(ContentValues headerParams);
    }

    public void requestContent(final Context appContext, final String styleId, final String instanceType, final ResponseCallback<ContentData> callback) {
        final ContentValues headerParams = new ContentValues();
        headerParams.put("method_name", "getContent");
        sendRequest(appContext, headerParams, new ParamsFiller() {
            @Override
            public void fillParams(final ContentValues values) {
                values.put("style_id", styleId);
                values.put("widget_type", instanceType);

                // Seconds since the epoch, not milliseconds.
                long curr = System.currentTimeMillis() / 1000;
                values.put("ts", curr);
                // Because ts is already in the map, the timestamp enters the hash twice: once as a
                // value and once appended. The token also enters twice, since RequestThread stored
                // access_token. The hash is computed before "hash" is put, so it is not part of
                // its own input.
                String hash = computeHash(values, curr, ApiConfig.accessToken);
                values.put("hash", hash);

                String url = "https://" + ApiConfig.apiDomain + "/api/sdk";

                request(appContext, url, ApiConfig.HttpMethod.GET,
                        RequestType.LOAD_SDK_CONTENT, values, 1, callback, loggingEnabled, false);
            }
        });
    }

    public void requestWaterfall(final Context appContext, final String styleId, final String instanceType, final String isRewarded, final ResponseCallback<ContentData> callback) {
        final ContentValues headerParams = new ContentValues();
        headerParams.put("method_name", "waterfall");
        sendRequest(appContext, headerParams, new ParamsFiller() {
            @Override
            public void fillParams(final ContentValues values) {
                values.put("style_id", styleId);
                values.put("widget_type", instanceType);
                values.put("is_rewarded", isRewarded);

                long curr = System.currentTimeMillis() / 1000;
                values.put("ts", curr);
                String hash = computeHash(values, curr, ApiConfig.accessToken);
                values.put("hash", hash);
                // Added after hashing, so User-Agent is not covered by the hash.
                values.put("User-Agent", Capabilities.getUserAgent());

                prefs = appContext.getApplicationContext().getSharedPreferences("LOCAL_ENV_SHARED_PREFS_NAME", Context.MODE_PRIVATE);
                prefs.getString("WATERFALL_URL_KEY", null);

                // Built from ApiConfig's waterfall domain and path.
                String url = "https://" + ApiConfig.waterfallDomain + ApiConfig.waterfallPath;

                request(appContext, url, ApiConfig.HttpMethod.GET,
                        RequestType.LOAD_WATERFALL, values, 1, callback, loggingEnabled, false);
            }
        });
    }

    /**
     * Calls request directly on the caller's thread, with null values and no RequestThread, so
     * none of the device or app fields are sent.
     */
    public void sendEvent(final Context appContext, final String url, final ResponseCallback<String> callback) {
            request(appContext, url, ApiConfig.HttpMethod.GET,
                    RequestType.SEND_EVENT, null, 0, callback, loggingEnabled, false);
    }

    /**
     * Synchronous. Returns null when the post yields null or when anything throws, including
     * encoding or parsing.
     */
    public ApiResponse<Boolean> sendEventsToServer(final String data) {
        ApiResponse<Boolean> ret = null;

        final ContentValues headerParams = new ContentValues();
        headerParams.put("methodName", "SendDorlebexEventsToServer");

        try {
            // The JSON is URL-encoded as UTF-8 before being placed in the map.
            String encodedData = URLEncoder.encode(data, "UTF-8");
            headerParams.put("DorlebexEventsLogAsJson", encodedData);
            headerParams.put("resFormat", "JSON");

            String url = "https://analytics.vendor.example/parents/RestMobile.php";
            String result = ApiConfig.post(url, headerParams);
            if (result != null) {
                ret = ApiResponse.Parser.parse(result);
            }
        } catch (Exception e) {
            Logger.logWarning(" \n IO Exception On Event send request! \n" + e.getMessage());
        }

        return ret;
    }
}
