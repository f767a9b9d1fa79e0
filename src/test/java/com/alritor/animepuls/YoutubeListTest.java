/*
 * Tests MainActivity's YouTube list sections against the local YouTube server. It covers paging
 * and reloads of the playlist, switching to the live section and recreating the activity, search
 * with its empty and closed states, and the messages for empty, single, failed or misaddressed
 * lists. setUp starts each test on the playlist section; title reads a row's VideoItem and
 * emptyTitle reads the empty view's heading.
 */
package com.alritor.animepuls;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.alritor.animepuls.providers.yt.player.YouTubePlayerActivity;
import com.alritor.animepuls.sources.youtube.api.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.alritor.animepuls.Screens.list;
import static com.alritor.animepuls.Screens.menuItem;
import static com.alritor.animepuls.Screens.showList;
import static com.alritor.animepuls.Screens.waitFor;
import static com.alritor.animepuls.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeListTest {

    /**
     * Kept so the activity can be recreated.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String title(int position) {
        // Rows are VideoItem objects, read through the list's adapter.
        return ((VideoItem) list(activity).getItemAtPosition(position)).getTitle();
    }

    private String emptyTitle() {
        return ((TextView) activity.findViewById(R.id.empty_title)).getText().toString();
    }

    @Test
    public void playlistSectionPagesReloadsAndSwitchesToLive() throws Exception {
        waitForRows(activity, 10);
        assertEquals("Episodes", activity.getTitle().toString());
        assertEquals("Episode 1: The Journey Begins", title(0));

        // Scrolled to the end, the next page loads; the last page has no token, so paging stops.
        ListView listView = list(activity);
        // Row 9 is the last row of page 1, so selecting it reaches the end and fetches page 2.
        listView.setSelection(9);
        // Page 2 adds 3 videos: 10 + 3 = 13.
        waitForRows(activity, 13);
        assertEquals("Episode 13: The Hidden Village", title(12));
        listView.setSelection(12);
        // Waits until row 12 is actually visible, so the end-of-list check has run.
        waitFor(() -> listView.getLastVisiblePosition() == 12);
        // The last page carries no next-page token, so there is no footer and no request.
        assertEquals(0, listView.getFooterViewsCount());
        assertEquals(13, listView.getCount());
        assertNull(ShadowDialog.getLatestDialog());

        // A reload while one is running is refused with the toast.
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        // The second click arrives while the first reload is still running.
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        assertEquals(activity.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
        // The accepted reload ends with page 1 again.
        waitForRows(activity, 10);

        // The menu switches to the live section, whose tap opens the player directly.
        Screens.select(activity, "Live");
        waitForRows(activity, 2);
        assertEquals("Live", activity.getTitle().toString());
        // With two live videos the no-live notice stays hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.no_live_view).getVisibility());
        list(activity).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // A live row passes its id straight to the player.
        assertEquals("live01", intent.getStringExtra("video_id"));

        // Recreated (rotation), the activity keeps the section's title.
        controller.recreate();
        assertEquals("Live", controller.get().getTitle().toString());
    }

    @Test
    public void searchListsMatchesShowsNoResultsAndClosingReturnsToPlaylist() throws Exception {
        waitForRows(activity, 10);
        MenuItem search = menuItem(activity, "search");
        // Expanding the search item exposes its SearchView.
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();

        // Submitted while a reload runs, the search shows only its own results.
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        // Submitted with true, so it runs the search instead of only filling the field.
        searchView.setQuery("nothing like this", true);
        // Zero rows and no footer: the search finished and found nothing.
        waitForRows(activity, 0);
        assertEquals(activity.getString(R.string.no_results), emptyTitle());

        // A new load removes the empty view.
        searchView.setQuery("the tournament", true);
        waitForRows(activity, 1);
        assertEquals("Episode 4: The Tournament", title(0));
        // The empty view is removed from the layout, not only hidden.
        assertNull(activity.findViewById(R.id.empty_view));

        // Closing the search reloads the playlist's first page.
        search.collapseActionView();
        waitForRows(activity, 10);
        assertEquals("Episode 1: The Journey Begins", title(0));
    }

    @Test
    public void failedAndEmptyLoadsShowTheirMessages() throws Exception {
        waitForRows(activity, 10);

        // The live section for a channel with no live videos.
        showList(activity, "live", "UCnoSuchChannel");
        waitForRows(activity, 0);
        assertEquals(activity.getString(R.string.no_live_streams_now), emptyTitle());

        // Exactly one live video also shows the no-live view above it.
        showList(activity, "live", "UCquietChannel");
        waitForRows(activity, 1);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.no_live_view).getVisibility());

        // Without a channel id, the live streams of every channel.
        showList(activity, "live");
        // Three live streams across all channels.
        waitForRows(activity, 3);

        // A playlist id the server does not know.
        showList(activity, "PLmissing");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.loading_error), dialogMessage());
        // With one argument there is no channel to search in, so search is not offered.
        assertNull(menuItem(activity, "search"));
        // Dismissed so the wait below can tell the next dialog from this one, which stays the
        // latest until it is replaced.
        ShadowDialog.getLatestDialog().dismiss();

        showList(activity, "UCanimepulsChannel");
        // isShowing is false for the dismissed dialog, so this waits for the new one.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("First parameter should be a Playlist ID and not a Channel ID!", dialogMessage());
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
