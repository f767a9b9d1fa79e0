/*
 * Checks the asset cache, the banner-style parser and the URL cache against the local SdkServer.
 * Selecting a new asset deletes the file of the one in use. Only https addresses are cached. A
 * banner style is stored only when its asset is available. The async prefetch reports true or
 * false through its callback.
 */
package com.dorlebex.sdk.api.general;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlebex.sdk.api.SdkTestSupport;
import com.dorlebex.sdk.api.general.assets.AssetCache;
import com.dorlebex.sdk.api.general.assets.StyleParser;
import com.dorlebex.sdk.api.general.database.JsonStore;
import com.dorlebex.sdk.api.general.fetch.UrlCache;
import com.dorlebex.sdk.api.general.util.AppConfig;
import com.dorlebex.sdk.api.general.util.AssetStorage;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetAndUrlCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newAssetReplacesTheOlderFile() throws Exception {
        // Called only for its side effect of creating the server and setting
        // ApiConfig.serverAddress.
        SdkTestSupport.server();
        File folder = AssetStorage.getAssetsFolder(context);
        // Seeds old.html, the file name the current style's html_url ends with, so its removal can
        // be checked afterwards.
        FileWriter old = new FileWriter(new File(folder, "old.html"));
        old.write("old");
        old.close();
        JSONObject current = new JSONObject().put("html_url", "https://cdn.vendor.example/a/old.html");
        JSONObject style = new JSONObject().put("html_url", "https://cdn.vendor.example/a/banner.html");

        // current is the style in use and style is the new one; the call returns true, deletes the
        // old file and leaves the new asset cached with content.
        assertTrue(AssetCache.selectAvailableAsset(context, current, style, "html_url"));
        assertFalse(new File(folder, "old.html").exists());
        assertTrue(AssetCache.getCachedFile(context, style.getString("html_url")).length() > 0);
        // plain http addresses are never cached
        assertFalse(AssetCache.cacheAsset(context, "http://cdn.vendor.example/a/banner.html"));
    }

    @Test
    public void bannerStyleIsStoredOnlyWithItsAsset() throws Exception {
        SdkTestSupport.server();
        // An empty AppConfig keeps values stored by earlier tests from affecting this parse.
        JsonStore.getInstance().setConfig(new AppConfig(new JSONObject()));
        // The asset cannot be cached, so parseBanner returns false and writes nothing under the
        // DorlebexBannerPresenter key.
        assertFalse(StyleParser.parseBanner(context, new JSONObject().put("html_url", "https://cdn.vendor.example/a/none.html")));
        assertNull(JsonStore.getInstance().get("DorlebexBannerPresenter"));
    }

    /**
     * The reference stays null until the callback runs, which is what the wait polls for; the
     * stored Boolean is the prefetch's answer.
     */
    private Boolean prefetch(String key, String url) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        UrlCache.getInstance().prefetchUrlAsync(key, url, result::set);
        SdkTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void urlCacheReportsWhetherThePageIsCached() throws Exception {
        String address = SdkTestSupport.server().address();
        // Start time for the final elapsed check: both prefetches together must finish in under 20
        // seconds.
        long start = System.currentTimeMillis();
        assertTrue(prefetch("banner", address + "/files/banner.html"));
        assertTrue(UrlCache.getInstance().getResult("banner").getContent().contains("function check()"));
        // A missing page reports false and leaves no result under its key.
        assertFalse(prefetch("missing", address + "/files/missing.html"));
        assertNull(UrlCache.getInstance().getResult("missing"));
        // it waits for its own download only, not a full minute
        assertTrue(System.currentTimeMillis() - start < 20000);
    }
}
