/*
 * Static helpers shared by the app's Robolectric tests. They start the YouTube server and
 * Picasso's provider before any screen is built, drive the main looper while polling a condition,
 * and find or trigger action-bar menu items by title. waitForRows is built on waitFor, and select
 * relies on menuItem.
 */
package com.alritor.animepuls;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alritor.animepuls.providers.yt.ui.YoutubeListFragment;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.YoutubeServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server, waiting on the main looper, the list and the menu. */
final class Screens {

    /**
     * Call before building MainActivity. Picasso's provider is created here so image loading in
     * the list rows finds it in place.
     */
    static void startServer() throws Exception {
        YoutubeServer.start();
        Robolectric.buildContentProvider(PicassoProvider.class).create();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the wall clock because background loads take real time. The idle
        // below advances only the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a load that finishes in the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep lets the server and loader threads make progress between rounds.
            Thread.sleep(20);
        }
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /** Waits until a load has finished with the given number of rows. */
    static void waitForRows(Activity activity, int rows) throws InterruptedException {
        // A loading footer means a page is still being fetched, so the count is trusted only once
        // the footer is gone. waitForRows(activity, 0) passes on an empty result.
        waitFor(() -> list(activity).getFooterViewsCount() == 0 && list(activity).getCount() == rows);
    }

    /** The item of the action bar's menu with this title. */
    static MenuItem menuItem(AppCompatActivity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals is used because titles are CharSequences. With no match, null is
            // returned and select then fails on getItemId.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** Selects the item of the action bar's menu with this title. */
    static void select(AppCompatActivity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        menu.performIdentifierAction(menuItem(activity, title).getItemId(), 0);
    }

    /** Shows a list with these arguments in MainActivity, as a section of it would. */
    static void showList(MainActivity activity, String... args) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(MainActivity.FRAGMENT_DATA, args);
        YoutubeListFragment fragment = new YoutubeListFragment();
        fragment.setArguments(bundle);
        // commitNow applies the replace before returning, so the new list exists when the caller
        // waits on it.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }
}
