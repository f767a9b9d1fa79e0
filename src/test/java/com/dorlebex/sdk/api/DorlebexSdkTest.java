/*
 * Checks a full SDK start against the local SDK server: the initSDK request parameters, the stored
 * configuration and banner asset, the parental lock, and that exactly one INIT_SDK event is posted
 * on the default EventBus. The test object subscribes itself only while startSdk runs and collects
 * events in posted.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlebex.sdk.api.general.SdkEvent;
import com.dorlebex.sdk.api.general.database.JsonStore;
import com.dorlebex.sdk.api.general.util.AppConfig;
import com.dorlebex.sdk.api.general.util.AssetStorage;
import com.dorlebex.sdk.api.parentallock.ParentalLockDialog;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DorlebexSdkTest {
    /**
     * A thread-safe list, because EventBus may deliver events on a thread other than the test's.
     */
    private final List<SdkEvent> posted = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(SdkEvent event) {
        posted.add(event);
    }

    @Test
    public void startStoresConfigCachesAssetsAndPostsInitSdk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registered only around startSdk, so only its events are counted.
        EventBus.getDefault().register(this);
        SdkTestSupport.startSdk();
        EventBus.getDefault().unregister(this);

        // Parameters of the last request the server received on this path.
        Map<String, String> sent = SdkTestSupport.server().last("/api/initSDK").params;
        assertEquals("initSDK", sent.get("method_name"));
        assertEquals("pub-1", sent.get("publisher_id"));
        assertEquals("token-1", sent.get("access_token"));
        assertEquals(context.getPackageName(), sent.get("package_id"));
        assertEquals("8.9.9", sent.get("actual_sdk_version"));
        assertEquals("android", sent.get("os_type"));

        AppConfig config = JsonStore.getInstance().getConfig();
        assertEquals(12, config.getStyleId());
        assertEquals("31", config.getInterstitialValue("style_id"));
        // the banner's first candidate (webp) is not served, the html one is
        assertEquals("https://cdn.vendor.example/banner/banner.html",
                JsonStore.getInstance().get("DorlebexBannerPresenter").getString("html_url"));
        // The html asset was downloaded into the assets folder and is not empty.
        assertTrue(new File(AssetStorage.getAssetsFolder(context), "banner.html").length() > 0);
        assertTrue(ParentalLockDialog.isParentalLockActive(context));

        assertTrue(DorlebexSdk.isInitialized());
        // Exactly one SDK event arrived while the test was registered.
        assertEquals(1, posted.size());
        assertEquals(SdkEvent.SdkEventType.INIT_SDK, posted.get(0).getEventType());
    }
}
