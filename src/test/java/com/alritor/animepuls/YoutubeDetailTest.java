/*
 * Tests the YouTube detail screen reached by tapping the first playlist row: its text, back and up
 * navigation, favorites, comments, sharing and opening in another app, plus the comments screen's
 * error dialog. setUp records the tap's intent once, and openDetail builds a fresh detail activity
 * from that intent each time it is used.
 */
package com.alritor.animepuls;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alritor.animepuls.comments.CommentsActivity;
import com.alritor.animepuls.providers.yt.ui.YoutubeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.alritor.animepuls.Screens.list;
import static com.alritor.animepuls.Screens.waitFor;
import static com.alritor.animepuls.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeDetailTest {

    private Intent detailIntent;

    /** Taps the first video of the playlist section: the intent that opens its detail screen. */
    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts on the playlist section, and rows are tapped only once the first 10
        // are shown.
        waitForRows(main, 10);
        list(main).performItemClick(null, 0, 0);
        // Robolectric records the intent the tap tried to start instead of launching it.
        detailIntent = shadowOf(main).getNextStartedActivity();
    }

    private YoutubeDetailActivity openDetail() {
        // Each call builds a new activity from the same intent, so a finished one can be replaced.
        return Robolectric.buildActivity(YoutubeDetailActivity.class, detailIntent).setup().get();
    }

    private String text(YoutubeDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheVideoAndBackAndUpFinishIt() {
        YoutubeDetailActivity detail = openDetail();
        assertEquals("Episode 1: The Journey Begins", text(detail, R.id.feedtitle));
        assertEquals("Episode 1 of the season. Kaito leaves home.", text(detail, R.id.desctxt));
        // Author and publish time are joined into one line.
        assertEquals("By AnimePuls, published 2026-09-01T18:00:00Z", text(detail, R.id.userinfo));

        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        // A fresh screen, because the previous one is already finishing.
        detail = openDetail();
        // android.R.id.home is the action bar's up arrow.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void favoriteCommentsShareAndOpenInApp() throws Exception {
        YoutubeDetailActivity detail = openDetail();
        // The first tap stores the video.
        detail.findViewById(R.id.favbutton).performClick();
        assertEquals(detail.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        // A second tap on the same video gets the error toast, because the video is already
        // stored.
        detail.findViewById(R.id.favbutton).performClick();
        assertEquals(detail.getString(R.string.error_in_favorites), ShadowToast.getTextOfLatestToast());

        // The comments of the video, two pages of them.
        detail.findViewById(R.id.com_button).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        CommentsActivity commentsActivity = Robolectric.buildActivity(CommentsActivity.class, comments).setup().get();
        // The comments list is the first child of the content view.
        ListView commentList = (ListView) ((ViewGroup) commentsActivity.findViewById(android.R.id.content)).getChildAt(0);
        // Two pages of comments together give 12 rows.
        waitFor(() -> commentList.getCount() == 12);
        assertEquals("Mika: Comment 1 on the first episode", commentList.getItemAtPosition(0));
        // The video id ep01 is what the comments screen receives.
        assertEquals("ep01", comments.getStringExtra(CommentsActivity.DATA_ID));

        shadowOf(detail).clickMenuItem(R.id.submenu_share);
        // What gets started is a chooser, and the share intent sits inside it under EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("You can check out Episode 1: The Journey Begins on AnimePuls, download it for free!",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // No app takes vnd.youtube here, only a browser the watch address.
        String watch = "http://www.youtube.com/watch?v=ep01";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // Only a browser resolves the watch address.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(watch)), browser);
        // Starting an activity that nothing resolves now throws. The vnd.youtube attempt therefore
        // fails, and the screen opens the watch address instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(detail).clickMenuItem(R.id.submenu_kodi);
        assertEquals(watch, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void commentsThatFailToLoadShowTheLoadingError() throws Exception {
        // A YouTube comments screen for an id the server has no comments for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra(CommentsActivity.DATA_TYPE, CommentsActivity.YOUTUBE).putExtra(CommentsActivity.DATA_ID, "missing");
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // The failure is reported asynchronously, so the test waits for the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(comments.getString(R.string.loading_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
