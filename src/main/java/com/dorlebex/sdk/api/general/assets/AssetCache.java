/*
 * Keeps downloaded style assets in the app's assets folder, each stored under the last path
 * segment of its URL, and turns stored style JSON into cached files. parseAssetsAsync runs
 * AssetCacheTask off the main thread. That task reads the global, interstitial and banner style
 * strings from the JsonStore config and hands each one to parseAssets. parseAssets passes the
 * first section it finds to StyleParser. StyleParser.parseBanner calls back into
 * selectAvailableAsset, which builds candidate names with getCandidateNames, keeps a matching
 * cached file, and otherwise downloads the candidates in order until one succeeds. Only the global
 * style result reaches the callback.
 */
package com.dorlebex.sdk.api.general.assets;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dorlebex.sdk.api.general.database.JsonStore;
import com.dorlebex.sdk.api.general.util.AppConfig;
import com.dorlebex.sdk.api.general.util.AssetStorage;
import com.dorlebex.sdk.api.general.util.Capabilities;
import com.dorlebex.sdk.api.general.util.Logger;
import com.dorlebex.sdk.api.network.ApiConfig;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetCache {

    private static final String TAG = AssetCache.class.getSimpleName();

    private static String getFileName(String url) {
        return (url != null) ? url.substring(url.lastIndexOf("/") + 1, url.length()) : null;
    }

    /**
     * Does nothing for a null URL. The boolean result of delete is ignored, so the caller is not
     * told whether removal failed.
     */
    public static void deleteCachedFile(Context context, String url) {

        if (url != null) {

            String fileName = getFileName(url);
            File assetsFolder = AssetStorage.getAssetsFolder(context);
            File file = new File(assetsFolder, fileName);

            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static File getCachedFile(Context context, String url) {

        File file = null;

        try {
            if (url != null) {
                // Plain http addresses are not looked up in the cache
                if (url.startsWith("http://")) {
                    return null;
                }

                String fileName = getFileName(url);
                File assetsFolder = AssetStorage.getAssetsFolder(context);

                // An empty URL yields an empty file name, which would make the File point at the
                // assets folder itself.
                if (url.equals("")) {
                    return null;
                }

                file = new File(assetsFolder, fileName);

                if (!file.exists()) {
                    file = null;
                }
            }
        } catch (Exception e) {

            Logger.logWarning(e.getLocalizedMessage());
        }

        return file;
    }

    /**
     * Returns false for null input, unparsable JSON or JSON with none of the three keys. Only one
     * section is handled per call, tried in the order global, interstitial, banner, so an object
     * holding both "interstitial" and "banner" parses only the interstitial part.
     */
    public static boolean parseAssets(Context context, String json) {

        if (context == null || json == null) {
            return false;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);

            if (jsonObj.has("globalStyleParams")) {
                return StyleParser.parseGlobalStyle(context,
                        jsonObj.getJSONObject("globalStyleParams"));
            }

            if (jsonObj.has("interstitial")) {

                return StyleParser.parseInterstitial(context, jsonObj.getJSONObject("interstitial"));
            }

            if (jsonObj.has("banner")) {

                return StyleParser.parseBanner(context, jsonObj.getJSONObject("banner"));
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "Error when trying to parse assets: " + e.getMessage());
        }

        return false;
    }

    // Just cache the asset without parsing it
    public static boolean cacheAsset(Context context, String asset) {

        boolean result = false;

        if (asset != null && (!asset.equals(""))) {
            // Plain http addresses are not cached
            if (asset.startsWith("http://")) {
                return false;
            }

            String fileName = getFileName(asset);
            File assetsFolder = AssetStorage.getAssetsFolder(context);
            File file = new File(assetsFolder, fileName);

            // Only existence is checked here, so even a zero-length file counts as cached.
            // selectAvailableAsset additionally requires a non-zero length before it keeps a file.
            if (!file.exists()) {
                result = ApiConfig.downloadFile(asset, file);
            } else {
                // Already in the cache folder
                result = true;
            }
        } else {
            // A missing asset counts as success
            result = true;
        }

        return result;
    }

    /**
     * Walks the candidates in order and stops at the first that is found or cached, writing that
     * name into newJsonObj under key so the stored object records the chosen variant. Example:
     * stored "x/b.png" with candidates ["x/b.webp", "x/b.png"]. The first pass finds no match,
     * deletes b.png and downloads b.webp. Returns false only if every candidate fails.
     */
    public static boolean selectAvailableAsset(Context context, JSONObject currentJsonObj, JSONObject newJsonObj, String key) throws JSONException {

        boolean result = false;

        // get a list of available formats
        ArrayList<String> supportedAssets = getCandidateNames(newJsonObj, key);

        if (!supportedAssets.isEmpty()) {

            for (int index = 0; index < supportedAssets.size(); index++) {
                if (currentJsonObj != null) {
                    // optString returns "" for a missing key, so assetName is never null here.
                    String assetName = currentJsonObj.optString(key);

                    File cachedFile = getCachedFile(context, assetName);

                    // Keeps the existing file only when the stored name equals this candidate and
                    // its cached copy is non-empty.
                    if ((assetName != null) && (assetName.equals(supportedAssets.get(index))) && (cachedFile != null && cachedFile.exists()) && cachedFile.length() != 0) {
                        // already exists
                        result = true;
                    } else {

                        // Deletion happens only if the stored name is non-empty and its file
                        // exists. After one deletion, later passes find no file to delete.
                        if ((assetName != null && !assetName.equals("")) && (cachedFile != null && cachedFile.exists())) {
                            // the previously cached file is replaced by the new one
                            deleteCachedFile(context, assetName);
                        }
                        result = cacheAsset(context, supportedAssets.get(index));

                    }
                } else {
                    // No stored json to compare against
                    result = cacheAsset(context, supportedAssets.get(index));
                }

                if (result == true) {
                    // if the asset can be a suitable one break out of the loop
                    // Set the new params
                    newJsonObj.put(key, supportedAssets.get(index));
                    break;
                }
            }

        }

        return result;
    }

    public static ArrayList<String> getCandidateNames(JSONObject jsonObject, String key) {

        ArrayList<String> assetNames = new ArrayList<String>();

        // get the base name
        String defaultFormatName = jsonObject.optString(key);

        // get the data array with all other formats
        if (jsonObject.has(key + "Arr")) {

            JSONArray arr = jsonObject.optJSONArray(key + "Arr");

            if (arr != null && arr.length() > 0) {

                if (defaultFormatName != null) {
                    //Find the index of last '.' and get the base name without the suffix
                    String baseName = defaultFormatName.substring(0, defaultFormatName.lastIndexOf(".") + 1);
                    String newFormat;

                    for (int index = 0; index < arr.length(); index++) {

                        // get the suffix name
                        newFormat = arr.optString(index, "");
                        // Only these three spellings are gated on WebP support; any other casing
                        // such as "Webp" is added unconditionally.
                        if (newFormat.equals("webp") || newFormat.equals("webP") || newFormat.equals("WEBP")) {
                            if (Capabilities.isWebpSupported()) {
                                assetNames.add(baseName + newFormat);
                            }
                        } else {
                            assetNames.add(baseName + newFormat);
                        }
                    }
                }
            }
        }

        // the default name is added only if no other name was added
        if (assetNames.isEmpty()) {
            assetNames.add(defaultFormatName);
        }

        return assetNames;
    }

    /**
     * From Honeycomb on, the thread pool executor is chosen so the task can run alongside other
     * AsyncTasks; older versions use plain execute.
     */
    public static void parseAssetsAsync(Context context, AssetCacheTask.Callback listener) {
        AsyncTask<Void, Void, Boolean> task = new AssetCacheTask(context, listener);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute();
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Holds the Context and callback passed in and uses them after the background work finishes.
     */
    public static class AssetCacheTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private Callback callback;

        public AssetCacheTask(Context context, Callback callback) {

            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean result = true;

            AppConfig config = JsonStore.getInstance().getConfig();

            if (config != null) {
                // Global parameters
                String globalStyle = config.getGlobalStyle();
                // Only this result is kept. It is false when there is no global style string, and
                // StyleParser returns true for any object containing "globalStyleParams". The
                // interstitial and banner results below are discarded.
                result = AssetCache.parseAssets(context, globalStyle);

                // Cache interstitial
                String interstitialJson = config.getInterstitialStyle();
                AssetCache.parseAssets(context, interstitialJson);

                // Cache banner
                String bannerJson = config.getBannerStyle();
                AssetCache.parseAssets(context, bannerJson);
            } else {

                // Without a stored config nothing is parsed and the callback receives false.
                result = false;
            }

            return result;
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (callback != null) {
                callback.onResult(result);
            }
        }

        public static interface Callback {

            public void onResult(boolean result);
        }
    }
}
