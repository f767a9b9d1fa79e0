/*
 * Checks AssetRequestHandler. It accepts file URIs under /android_asset/ and streams the named
 * asset from the app's AssetManager, reporting it as loaded from disk. It rejects other
 * directories, other schemes and a bare root.
 */
package image.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetRequestHandlerTest {

    private static final String ASSET = "images/android-logo-mask.png";

    private static Request request(String uri) {
        return new Request(Uri.parse(uri), Picasso.Priority.NORMAL);
    }

    @Test
    public void loadsTheAssetThatTheRequestNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AssetRequestHandler handler = new AssetRequestHandler(context);
        Request request = request("file:///android_asset/" + ASSET);

        assertTrue(handler.canHandle(request));
        RequestResult result = handler.load(request, 0);
        assertEquals(Picasso.LoadedFrom.DISK, result.loadedFrom);
        // try-with-resources closes both streams; the loaded bytes must equal the asset read
        // directly from the AssetManager.
        try (InputStream loaded = result.stream; InputStream expected = context.getAssets().open(ASSET)) {
            assertArrayEquals(expected.readAllBytes(), loaded.readAllBytes());
        }
    }

    @Test
    public void takesOnlyFileUrisUnderAndroidAsset() {
        AssetRequestHandler handler = new AssetRequestHandler(RuntimeEnvironment.getApplication());

        // Each URI breaks exactly one condition: the wrong directory, the wrong scheme, or no path
        // at all.
        assertFalse(handler.canHandle(request("file:///sdcard/" + ASSET)));
        assertFalse(handler.canHandle(request("http://localhost/android_asset/" + ASSET)));
        assertFalse(handler.canHandle(request("file:///")));
    }
}
