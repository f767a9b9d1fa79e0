/*
 * Renders the content pager and the panel-tab drawable and inspects the output. The pager test
 * wraps the content rows from sdk.json into ContentData and binds them through
 * ContentPagerAdapter. It then checks page text, the first-show and item-click listeners, and the
 * page count once a single item is left. The drawable test paints tabs onto a 100x100 bitmap and
 * samples pixels to tell tab fill, icon and empty space apart. It also checks the chrome client's
 * default video poster.
 */
package com.dorlebex.sdk.api.ui_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorlebex.sdk.api.SdkTestSupport;
import com.dorlebex.sdk.api.content.ContentData;
import com.dorlebex.sdk.api.content.ContentItem;
import com.dorlebex.sdk.api.ui_views.banner.BannerChromeClient;
import com.dorlebex.sdk.api.ui_views.custom_drawables.ArrowPanelDrawable;
import com.dorlebex.sdk.api.ui_views.custom_drawables.ArrowPanelDrawable.PanelState;
import com.dorlebex.sdk.api.ui_views.one_item_view.ContentPagerAdapter;
import com.dorlebex.sdk.api.ui_views.panel_view.OneContentItemView;
import com.dorlebex.sdk.api.ui_views.panel_view.PanelPosition;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentPagerAndDrawablesTest {

    @Test
    public void pagerShowsItemsAndReportsClicksAfterThePress() throws Exception {
        SdkTestSupport.server();
        // Picasso gets its context from this provider, so the provider is created before any page
        // loads an image.
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject rows = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/sdk.json").toPath())));
        ContentData data = new ContentData();
        // Gives the rows the success/data/content_items shape that parse reads, the same shape as
        // a server reply.
        data.parse(new JSONObject().put("success", true)
                .put("data", new JSONObject().put("content_items", rows.getJSONArray("content"))).toString());

        List<String> heard = new ArrayList<>();
        ContentPagerAdapter adapter = new ContentPagerAdapter(new JSONObject(), 300, 200);
        adapter.setFirstShowListener(() -> heard.add("first show"));
        adapter.setItemClickListener((item, index) -> heard.add(item.getContentId() + "@" + index));
        adapter.setItems(data.getItems());
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // With more than one item the adapter reports 100 pages, not the item count; with a single
        // item, further down, it reports 1.
        assertEquals(100, adapter.getCount());

        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are tagged with their pager position, which is how findViewWithTag fetches page 4.
        OneContentItemView page = pager.findViewWithTag(4);
        assertEquals("Color Run", ((TextView) page.getChildAt(1)).getText().toString());
        // Two quick taps: no report arrives during the taps themselves, and after a second of
        // looper time exactly one report arrives for item 102 at index 1.
        page.performClick();
        page.performClick();
        assertEquals("[first show]", heard.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[first show, 102@1]", heard.toString());

        ArrayList<ContentItem> one = new ArrayList<>(data.getItems().subList(0, 1));
        // Replacing the items changes the count but does not fire first show again.
        adapter.setItems(one);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        assertEquals("[first show, 102@1]", heard.toString());
    }

    /** Draws the tab 100x100 on blue and gives the pixels at the given points: T(ab), I(con) or -(empty). */
    private static String draw(PanelPosition position, PanelState state, int... points) {
        ArrowPanelDrawable drawable = new ArrowPanelDrawable(Robolectric.buildActivity(Activity.class).get(), position, state);
        drawable.setFillColor(Color.BLUE);
        drawable.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < points.length; i += 2) {
            int pixel = bitmap.getPixel(points[i], points[i + 1]);
            // Transparent means empty; red above 150 marks the icon, because the blue fill has no
            // red; anything else is tab fill.
            seen.append(Color.alpha(pixel) == 0 ? '-' : Color.red(pixel) > 150 ? 'I' : 'T');
        }
        return seen.toString();
    }

    @Test
    public void panelTabsDrawPlusToOpenAndMinusToClose() {
        // edge-side corner, far corner, icon centre, the plus's arms above and below it
        int[] top = {1, 1, 1, 99, 50, 50, 50, 30, 50, 70};
        assertEquals("T-III", draw(PanelPosition.TOP, PanelState.OPEN_VIEW, top));
        // The bottom tab's sample points mirror the top's vertically (y becomes 100 minus y), so
        // the expected pattern is the same.
        int[] bottom = {1, 99, 1, 1, 50, 50, 50, 70, 50, 30};
        assertEquals("T-III", draw(PanelPosition.BOTTOM, PanelState.OPEN_VIEW, bottom));
        // the close tab is the edge's 40%: corners, bar centre, bar end, above or below the bar
        assertEquals("T-IIT", draw(PanelPosition.TOP, PanelState.CLOSE_VIEW, 1, 1, 1, 99, 50, 20, 30, 20, 50, 8));
        // Mirrored in the same way as the open tabs: y values 20 and 8 become 80 and 92.
        assertEquals("T-IIT", draw(PanelPosition.BOTTOM, PanelState.CLOSE_VIEW, 1, 99, 1, 1, 50, 80, 30, 80, 50, 92));

        // getDefaultVideoPoster supplies the image a WebView shows for a video before it plays;
        // here it must be a small, fully transparent bitmap.
        Bitmap poster = new BannerChromeClient().getDefaultVideoPoster();
        assertEquals(10, poster.getWidth());
        assertEquals(10, poster.getHeight());
        assertEquals(0, Color.alpha(poster.getPixel(5, 5)));
    }
}
