/*
 * Turns a url into an ACTION_VIEW intent and starts it from the given context, so whichever
 * installed app handles that kind of address shows it.
 */
package com.alritor.animepuls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens pages for the screens of the app.
 */
public class HolderActivity {

    /**
     * Opens the url. The app has no page screen of its own: the page opens in the browser, which
     * is what openExternal asks for; hideNavigation and data are meant for such a screen.
     */
    public static void openUrl(Context context, String url, boolean openExternal, boolean hideNavigation, String data) {
        // Uri.parse does not check the address; if no installed app handles the url, startActivity
        // throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
