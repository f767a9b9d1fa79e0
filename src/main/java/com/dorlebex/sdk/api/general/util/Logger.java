package com.dorlebex.sdk.api.general.util;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.Set;

/**
 * Logger utility class, to be used for logging statements from the entire SDK
 */
public class Logger {
	

    /**
     * Debug flag taken from DebugConfig, can also be set externally
     */
    protected static boolean enabled = DebugConfig.debugEnabled;

    /**
     * Information log entry point, produces no output
     * @param log log text
     */
    public static void logInfo(String log) {
        // The one-argument variants tag the entry with "[DORLEBEX SDK]" and forward to the
        // two-argument form.
        logInfo("[DORLEBEX SDK]", log);
    }

    /**
     * Warning log entry point, produces no output
     * @param log log text
     */
    public static void logWarning(String log) {
        logWarning("[DORLEBEX SDK]", log);
    }

    /**
     * Error log entry point, produces no output
     * @param log log text
     */
    public static void logError(String log) {
        logError("[DORLEBEX SDK]", log);
    }

    /**
     * Debug log entry point, produces no output
     * @param log log text
     */
    public static void logDebug(String log) {
        logDebug("[DORLEBEX SDK]", log);
    }

    /**
     * Information log entry point, produces no output
     * @param log log text
     * @param className name of the calling class
     */
    public static void logInfo(String className, String log) {
        // Both checks run, but the branch is empty. Callers still pay for building the message
        // string before the call.
        if (!TextUtils.isEmpty(log)  && enabled) {
            // no output
        }
    }

    /**
     * Warning log entry point, produces no output
     * @param log log text
     * @param className name of the calling class
     */
    public static void logWarning(String className, String log) {
        if (!TextUtils.isEmpty(log) && enabled) {
            // no output
        }
    }

    /**
     * Error log entry point, produces no output
     * @param log log text
     * @param className name of the calling class
     */
    public static void logError(String className, String log) {
        if (!TextUtils.isEmpty(log) && enabled) {
            // no output
        }
    }

    /**
     * Debug log entry point, produces no output
     * @param log log text
     * @param className name of the calling class
     */
    public static void logDebug(String className, String log) {
        if (!TextUtils.isEmpty(log) && enabled) {
            // no output
        }
    }

    /**
     * Returns at once when logging is disabled or params is null. Otherwise the header and key
     * lines are built only in local variables.
     */
    public static void logGetRequest(String WEBSITE_URL, ContentValues params, String adType) {

        if (!enabled) {
            return;
        }
        if (params == null) {
            return;
        }
        String ad_type = "**[REQUEST]** API : [GET] , RequestType : ";
        ad_type +=" [" + adType + "] >>>>>\n";
        String WEBSITE_URL_STR = "[WEBSITE_URL] :" + WEBSITE_URL + "\n";

        Set<String> keys = params.keySet();
        // Without braces, this if governs only the for loop that follows.
        if (keys.size() > 0)

            for (String key : keys) {
                String value = params.getAsString(key);
                String keyValue = "-- "+key+" = "+value;
            }

        String response = "| \n <<<<< |DORLEBEX SDK| " + ad_type;
    }

    /**
     * Same early returns and per-key loop as logGetRequest, with a POST header.
     */
    public static void logPostRequest(String WEBSITE_URL, ContentValues params, String adType) {

        if (!enabled) {
            return;
        }
        if (params == null) {
            return;
        }
        String ad_type = "**[REQUEST]** API : [POST] , RequestType : ";
        ad_type +=" [" + adType + "] >>>>>\n\n";

        Set<String> keys = params.keySet();
        if (keys.size() > 0)

            for (String key : keys) {
                String value = params.getAsString(key);
                String keyValue = "-- "+key+" = "+value;
            }

        String response = "\n<<<<< |DORLEBEX SDK| " + ad_type;
    }

    /**
     * A null response is accepted; in that case only the header text is built.
     */
    public static void logResponse(String response, String api, String adType) {

        if (!enabled) {
            return;
        }
        String ad_type = "**[RESPONSE]** API : [" + api ;
        ad_type +="] , RequestType : ";
        ad_type +=" [" + adType + "] >>>>>\n";

        String responseToLog = "<<<<< |DORLEBEX SDK| " + ad_type;

        if(response!=null) {
            String responseStr = "" + response;
        }
    }
}
