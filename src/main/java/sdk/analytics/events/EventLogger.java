/*
 * Builds one JSON object per analytics event on the caller's thread and hands it to a
 * single-thread executor, which posts it to the server as a one-element array. getInstance must be
 * called first. The logger keeps the application context from that first call, and its one worker
 * thread serves every event in the order it was submitted.
 */
package sdk.analytics.events;

import android.content.Context;

import com.dorlebex.sdk.api.network.ApiRequestManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the SDK's analytics events: each one goes to the server as a JSON list through
 * ApiRequestManager.sendEventsToServer, in order, on a background thread.
 */
public class EventLogger {

    /**
     * The level of ordinary events.
     */
    public static final int DEFAULT_LEVEL = 1;

    private static EventLogger instance;
    private final Context appContext;
    /**
     * One worker thread, so sends run one at a time and in the order logEvent was called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private EventLogger(Context context) {
        // The application context lives as long as the process, so the shared instance holds no
        // activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * One shared logger; the application context of the first call is kept.
     */
    public static synchronized EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger(context);
        }
        return instance;
    }

    /**
     * Null values are left out of the event.
     */
    public void logEvent(Context context, String widgetType, String styleId, int level, String category,
                         String action, String label, int value) {
        final JSONObject event = new JSONObject();
        try {
            event.put("widgetType", widgetType);
            event.put("styleId", styleId);
            event.put("level", level);
            event.put("category", category);
            event.put("action", action);
            event.put("label", label);
            event.put("value", value);
            // Stamped at logging time on the caller's thread, not when the background send
            // happens.
            event.put("timeStamp", System.currentTimeMillis());
        } catch (JSONException e) {
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each event goes out in its own one-element array. The ApiRequestManager instance
                // is looked up on the worker thread with the stored application context.
                ApiRequestManager.getInstance(appContext).sendEventsToServer(new JSONArray().put(event).toString());
            }
        });
    }
}
