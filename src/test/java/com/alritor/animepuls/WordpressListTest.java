/*
 * Drives the WordPress list through MainActivity against the local REST server: the first page and
 * paging, the reload rules, a failing address, category filtering, and opening a post. Each test
 * builds a fresh activity with open(), then waits with waitLoaded() for the footer to disappear
 * before checking rows. The helpers scroll to the end to trigger the next page and read row titles
 * straight from the adapter.
 */
package com.alritor.animepuls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alritor.animepuls.providers.wordpress.ui.WordpressDetailActivity;
import com.alritor.animepuls.providers.wordpress.ui.WordpressListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.WordpressServer;

/**
 * The WordPress list against the REST API stand-in (12 posts, 10 a page; category 3 holds the 5
 * reviews). open() selects MainActivity's News section, or shows the list with other arguments in
 * its place.
 */
@RunWith(RobolectricTestRunner.class)
public class WordpressListTest {

    private WordpressServer server;
    /**
     * Base address of the server's REST API, passed as the list's first argument.
     */
    private final String apiUrl = "http://127.0.0.1:" + WordpressServer.PORT + "/wp-json/wp/v2/";
    private MainActivity activity;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        // MainActivity's first screen loads from the YouTube server, so that server and Picasso's
        // provider are started as well.
        Screens.startServer();
        server = new WordpressServer(WordpressServer.PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next test can bind the same fixed port.
        server.stop();
    }

    @Test
    public void listsFirstPageThenLoadsNextPagesUntilTheLast() throws Exception {
        open();
        waitLoaded();
        // First page only: 10 of the 12 posts.
        assertEquals(10, list.getCount());
        assertEquals("Spring season preview", rowTitle(0));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingscreen).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The local server may answer within scrollToEnd's idle, so the footer is checked on reload.
        scrollToEnd();
        waitLoaded();
        // Page 2 adds the last 2 posts: 10 + 2 = 12.
        assertEquals(12, list.getCount());

        // Page 2 is the last: the end asks for nothing more (a page 3 would be refused with 400).
        scrollToEnd();
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(12, list.getCount());
        // No error dialog either.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reloadIsRefusedWhileLoadingAndStartsAgainFromPageOne() throws Exception {
        open();
        // Sent right after open, while page 1 is still loading, so it is refused with the toast.
        reload();
        assertEquals(activity.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
        waitLoaded();
        scrollToEnd();
        waitLoaded();
        assertEquals(12, list.getCount());

        list.setSelection(0);
        reload();
        // Accepted this time: the footer shows at once while page 1 is fetched again.
        assertEquals(1, list.getFooterViewsCount());
        waitLoaded();
        // The 12 rows were replaced by page 1 alone, not appended to.
        assertEquals(10, list.getCount());
        assertEquals("Spring season preview", rowTitle(0));
        // and pages on from there again
        scrollToEnd();
        waitLoaded();
        assertEquals(12, list.getCount());
    }

    @Test
    public void failingAddressShowsLoadingError() throws Exception {
        // Points at a path the server does not serve, so the load fails.
        open("http://127.0.0.1:" + WordpressServer.PORT + "/missing/");
        waitLoaded();
        assertEquals(activity.getString(R.string.loading_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // No rows are shown, and the loading screen is hidden even though the load failed.
        assertEquals(0, list.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingscreen).getVisibility());
    }

    @Test
    public void categoryListsOnlyItsPostsAndAnEmptyOneListsAll() throws Exception {
        open(apiUrl, "3");
        waitLoaded();
        // The 5 reviews fit in one page, so the count is 5, not 10.
        assertEquals(5, list.getCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(rowTitle(i).startsWith("Review: "));
        }

        open(apiUrl, "");
        waitLoaded();
        // An empty category acts like no category: the first page of all posts.
        assertEquals(10, list.getCount());
        assertEquals("Spring season preview", rowTitle(0));
    }

    @Test
    public void tapOpensThePostScreenWithThatPost() throws Exception {
        open(apiUrl, "", "forum");
        waitLoaded();
        // Taps the second row.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordpressDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The list's API address and its third argument reach the post screen as extras.
        assertEquals(apiUrl, intent.getStringExtra("apiurl"));
        assertEquals("forum", intent.getStringExtra("disqus"));

        // The post screen is built from the exact intent the tap produced.
        WordpressDetailActivity detail = Robolectric.buildActivity(WordpressDetailActivity.class, intent).setup().get();
        // The title's HTML entities arrive decoded.
        assertEquals("Studio’s sequel Q&A", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-11-21T10:00:00", ((TextView) detail.findViewById(R.id.date)).getText().toString());
        assertEquals("Studio announces sequel: post 11.", ((TextView) detail.findViewById(R.id.content)).getText().toString().trim());

        // Without a third argument no "disqus" extra is passed on.
        open();
        waitLoaded();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("disqus"));
    }

    /**
     * Starts the app and selects the News section, or shows the list with the given arguments in
     * its place.
     */
    private void open(String... args) throws InterruptedException {
        // A new activity on every call, so a test can call open() twice.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (args.length == 0) {
            Screens.select(activity, "News");
        } else {
            Bundle bundle = new Bundle();
            bundle.putStringArray(MainActivity.FRAGMENT_DATA, args);
            WordpressListFragment fragment = new WordpressListFragment();
            fragment.setArguments(bundle);
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
        // Applies the pending transaction, from either the section switch or the commit above, so
        // the list view exists before it is looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        list = activity.findViewById(R.id.list);
    }

    private void reload() {
        shadowOf(activity).clickMenuItem(R.id.action_reload);
    }

    private void scrollToEnd() {
        // Selecting the last row scrolls the list to its end, which triggers the next page. Idling
        // runs whatever that posts.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rowTitle(int position) {
        // Builds the row fresh from the adapter, so rows that are not on screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Waits until the page being loaded is shown: its footer is gone.
     */
    private void waitLoaded() throws InterruptedException {
        // The footer is added while a page loads.
        Screens.waitFor(() -> list.getFooterViewsCount() == 0);
    }
}
