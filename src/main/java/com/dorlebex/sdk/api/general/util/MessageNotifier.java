/*
 * Keeps one process-wide instance that holds the application context, so toasts can be shown from
 * any component without keeping an activity.
 */
package com.dorlebex.sdk.api.general.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages to the user as toasts.
 */
public class MessageNotifier {

    private static MessageNotifier instance;
    private final Context context;

    private MessageNotifier(Context context) {
        // The application context outlives activities, so keeping it in the static instance holds
        // no finished activity.
        this.context = context.getApplicationContext();
    }

    /**
     * One shared notifier; the application context of the first call is kept.
     */
    public static synchronized MessageNotifier getInstance(Context context) {
        // Later calls ignore their context argument.
        if (instance == null) {
            instance = new MessageNotifier(context);
        }
        return instance;
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public void show(String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
