/*
 * Holds the fixed set of request parameters, created only through the nested Builder. Builder
 * setters store each value as a String, converting numeric arguments with String.valueOf. build
 * passes the Builder to the private constructor, which copies every field and then calls
 * buildParams to flatten them into a map keyed by wire names. toString serializes that map as a
 * JSON object string.
 */
package com.dorlebex.sdk.api.general.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams {
    /**
     * Filled once by buildParams at construction and keyed by the wire parameter names.
     */
    private Map<String,String> params;

    private String publisherId;
    private String authToken;
    private String packageId;
    private String sdkVersion;
    private String actualSdkVersion;
    private String osVersion;
    private String osType;
    private String extensionType;
    private String appVersionCode;
    private String appVersionName;
    private String deviceType;
    private String deviceLang;
    private String webviewVersion;
    private String deviceHash;
    private String resolutionHeight;
    private String resolutionWidth;
    private String screenSize;
    private String dpi;
    private String screenCategory;
    private String manufacturer;
    private String model;
    private String wifiMode;
    private String carrierName;
    private String networkType;
    private String widgetType;
    private String cacheBuster;
    private String styleId;
    private String appSessionId;
    private String waterfallUrl;

    private void buildParams(){
        // Every key except waterfall_url is put even when its value was never set, so those keys
        // exist with null values.
        params = new HashMap<String,String>();
        params.put("publisher_id", publisherId);
        params.put("auth_token", authToken);
        params.put("package_id", packageId);
        params.put("sdk_version", sdkVersion);
        params.put("actual_sdk_version",actualSdkVersion);
        params.put("os_version", osVersion);
        params.put("os_type", osType);
        params.put("extension_type",extensionType);
        params.put("app_version_code",appVersionCode);
        params.put("app_version_name",appVersionName);
        params.put("device_type", deviceType);
        params.put("device_lang", deviceLang);
        params.put("webview_version",webviewVersion);
        params.put("device_hash", deviceHash);
        params.put("resolution_height", resolutionHeight);
        params.put("resolution_width", resolutionWidth);
        params.put("screen_size", screenSize);
        params.put("dpi", dpi);
        params.put("screen_category",screenCategory);
        params.put("manufacturer", manufacturer);
        params.put("model", model);
        params.put("wifi_mode", wifiMode);
        params.put("carrier_name", carrierName);
        params.put("network_type", networkType);
        params.put("widget_type",widgetType);
        // The cache-buster value goes out under the short key "cb".
        params.put("cb", cacheBuster);
        params.put("style_id", styleId);
        // This key is camel case, unlike the snake_case keys around it; the map keeps it exactly
        // as written here.
        params.put("appSessionID", appSessionId);
        //will be added only when not empty
        if(!TextUtils.isEmpty(waterfallUrl)){
            params.put("waterfall_url",waterfallUrl);
        }
    }

    @Override
    public String toString() {
        // A new JSONObject is built from the map on each call; because the map is a HashMap, key
        // order in the output is not fixed.
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }

    /**
     * Private, so instances come only from Builder.build. The fields are copied first because
     * buildParams reads them. If buildParams ran earlier, every value in the map would be null.
     */
    private RequestParams(Builder builder) {
        publisherId = builder.publisherId;
        authToken = builder.authToken;
        packageId = builder.packageId;
        sdkVersion = builder.sdkVersion;
        actualSdkVersion = builder.actualSdkVersion;
        osVersion = builder.osVersion;
        osType = builder.osType;
        extensionType = builder.extensionType;
        appVersionCode = builder.appVersionCode;
        appVersionName = builder.appVersionName;
        deviceType = builder.deviceType;
        deviceLang = builder.deviceLang;
        webviewVersion = builder.webviewVersion;
        deviceHash = builder.deviceHash;
        resolutionHeight = builder.resolutionHeight;
        resolutionWidth = builder.resolutionWidth;
        screenSize = builder.screenSize;
        dpi = builder.dpi;
        screenCategory = builder.screenCategory;
        manufacturer = builder.manufacturer;
        model = builder.model;
        wifiMode = builder.wifiMode;
        carrierName = builder.carrierName;
        networkType = builder.networkType;
        widgetType = builder.widgetType;
        cacheBuster = builder.cacheBuster;
        styleId = builder.styleId;
        appSessionId =builder.appSessionId;
        waterfallUrl = builder.waterfallUrl;


        // After this point the map is not rebuilt, so an instance never changes.
        buildParams();
    }

    /**
     * Collects values through chained setters, each returning this. A repeated call to a setter
     * overwrites the earlier value.
     */
    public static class Builder {

        private String publisherId;
        private String authToken;
        private String packageId;
        private String sdkVersion;
        private String actualSdkVersion;
        private String osVersion;
        private String osType;
        private String extensionType;
        private String appVersionCode;
        private String appVersionName;
        private String deviceType;
        private String deviceLang;
        private String webviewVersion;
        private String deviceHash;
        private String resolutionHeight;
        private String resolutionWidth;
        private String screenSize;
        private String dpi;
        private String screenCategory;
        private String manufacturer;
        private String model;
        private String wifiMode;
        private String carrierName;
        private String networkType;
        private String widgetType;
        private String cacheBuster;
        private String styleId;
        private String appSessionId;
        private String waterfallUrl;

        public Builder setActualSdkVersion(String actualSdkVersion) {
            this.actualSdkVersion = actualSdkVersion;
            return this;
        }

        public Builder setOsVersion(int osVersion) {
            // Stored as decimal text; for example, 23 becomes "23".
            this.osVersion = String.valueOf(osVersion);
            return this;
        }

        public Builder setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder setScreenCategory(int screenCategory) {
            // The int is stored as its decimal text, for example 2 becomes "2".
            this.screenCategory = String.valueOf(screenCategory);
            return this;
        }

        public Builder setCarrierName(String carrierName) {
            this.carrierName = carrierName;
            return this;
        }

        public Builder setDeviceHash(String deviceHash) {
            this.deviceHash = deviceHash;
            return this;
        }

        public Builder setDeviceLang(String deviceLang) {
            this.deviceLang = deviceLang;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setOsType(String osType) {
            this.osType = osType;
            return this;
        }

        public Builder setPackageId(String packageId) {
            this.packageId = packageId;
            return this;
        }

        public Builder setPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setWebviewVersion(String webviewVersion) {
            this.webviewVersion = webviewVersion;
            return this;
        }

        public Builder setWidgetType(String widgetType) {
            this.widgetType = widgetType;
            return this;
        }

        public Builder setWifiMode(String wifiMode) {
            this.wifiMode = wifiMode;
            return this;
        }

        public Builder setExtensionType(int extensionType) {
            // Stored as decimal text in the same way as the other int setters.
            this.extensionType = String.valueOf(extensionType);
            return this;
        }

        public Builder setAppVersionCode(String appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setResolutionHeight(int resolutionHeight) {
            // Pixel counts are stored as decimal text; for example, 1920 becomes "1920".
            this.resolutionHeight = String.valueOf(resolutionHeight);
            return this;
        }

        public Builder setResolutionWidth(int resolutionWidth) {
            this.resolutionWidth = String.valueOf(resolutionWidth);
            return this;
        }

        public Builder setCacheBuster(String cacheBuster) {
            this.cacheBuster = cacheBuster;
            return this;
        }

        public Builder setStyleId(String styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder setAppSessionId(String appSessionId) {
            this.appSessionId = appSessionId;
            return this;
        }

        public Builder setWaterfallUrl(String waterfallUrl) {
            // A null or empty URL here leaves waterfall_url out of the built map.
            this.waterfallUrl = waterfallUrl;
            return this;
        }

        public Builder setScreenSize(double screenSize) {
            // Double text always carries a decimal part; for example, 5.5 becomes "5.5" and 5.0
            // becomes "5.0".
            this.screenSize = String.valueOf(screenSize);
            return this;
        }

        public Builder setDpi(float dpi) {
            // Float text in the same way; for example, 440f becomes "440.0".
            this.dpi = String.valueOf(dpi);
            return this;
        }

        public RequestParams build() {
            // Each call makes a new snapshot, so later setter calls on this Builder do not change
            // an instance already built.
            return new RequestParams(this);
        }
    }
}
