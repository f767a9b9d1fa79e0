/*
 * Supplies the parental lock dialog texts, read from a private app file named "StringsFile" with a
 * built-in English default for each key. getString calls ensureLoaded, which fills a static map
 * with ten fixed keys taken from the file or from the defaults. Any key outside those ten yields
 * "".
 */
package com.dorlebex.sdk.api.general.assets;

import android.content.Context;

import com.dorlebex.sdk.api.general.util.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;

public class StringsLoader {

    private static final String TAG = StringsLoader.class.getSimpleName();

    /**
     * Shared by all callers across the process and filled lazily without synchronization.
     */
    private static HashMap<String, String> strings;

    /**
     * Returns "" for keys not among the ten loaded ones.
     */
    public static String getString(Context context, String string) {
        String strValue = "";

        ensureLoaded(context);

        if (strings.containsKey(string)) {
            strValue = strings.get(string);
        }

        return strValue;
    }

    /**
     * Concatenates lines without separators, which leaves the JSON valid since line breaks are
     * only whitespace. Returns null when the file is missing or the content is not a JSON object.
     * The reader is closed only on the success path.
     */
    public static JSONObject readStringsFile(Context context) {

        JSONObject json = null;

        StringBuilder content = new StringBuilder();

        try {

            FileInputStream source = context.openFileInput("StringsFile");
            InputStreamReader input = new InputStreamReader(source);
            BufferedReader reader = new BufferedReader(input);

            String line = reader.readLine();

            while (line != null) {
                content.append(line);
                line = reader.readLine();
            }

            input.close();

            json = new JSONObject(content.toString());
        } catch (Exception e) {

            Logger.logWarning(TAG, "Error when trying to load strings file: " + e.getMessage());
        }

        return json;
    }

    private static void ensureLoaded(Context context) {
        // Ten entries are always put, so the map is never empty after the first load. The file is
        // therefore read once per process, and later edits to it are not picked up.
        if (strings == null || strings.isEmpty()) {
            strings = new HashMap<String, String>();

            JSONObject stringsFile = readStringsFile(context);

            // With no readable file an empty object is used, so every key falls back to its
            // default.
            if (stringsFile == null) {
                stringsFile = new JSONObject();
            }

            strings.put("parentalLockDialogTitleActivate",
                    stringsFile.optString("parentalLockDialogTitleActivate", "Activate\nParental Lock?"));

            strings.put("parentalLockDialogTitleDeActivate",
                    stringsFile.optString("parentalLockDialogTitleDeActivate", "Deactivate\nParental Lock?"));

            strings.put("parentalLockDialogTitleForGooglePlay",
                    stringsFile.optString("parentalLockDialogTitleForGooglePlay", "Parental Lock"));

            strings.put("parentalLockDialogWrongSelection",
                    stringsFile.optString("parentalLockDialogWrongSelection", "Wrong selection..."));

            strings.put("parentalLockDialogWrongSelectionTryAgain",
                    stringsFile.optString("parentalLockDialogWrongSelectionTryAgain", "TRY AGAIN"));

            strings.put("parentalLockDialogLockActivatedTitle",
                    stringsFile.optString("parentalLockDialogLockActivatedTitle", "LOCK ACTIVATED"));

            strings.put("parentalLockDialogLockDeactivatedTitle",
                    stringsFile.optString("parentalLockDialogLockDeactivatedTitle", "LOCK DEACTIVATED"));

            strings.put("parentalLockDialogMessageParentalLockActivationNew",
                    stringsFile.optString("parentalLockDialogMessageParentalLockActivationNew",
                            "To block external links solve the equation"));

            strings.put("parentalLockDialogMessageParentalLockDeactivationNew",
                    stringsFile.optString("parentalLockDialogMessageParentalLockDeactivationNew",
                            "To enable external links solve the equation"));

            strings.put("parentalLockDialogMessageGooglePlayGateNew",
                    stringsFile.optString("parentalLockDialogMessageGooglePlayGateNew",
                            "Solve the equation to access content"));
        }
    }
}
