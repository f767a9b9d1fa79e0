/*
 * Applies the banner, global and interstitial sections of the style JSON, called from
 * AssetCache.parseAssets. Accepted sections are saved in JsonStore under fixed keys so later runs
 * can compare against them.
 */
package com.dorlebex.sdk.api.general.assets;

import android.content.Context;

import com.dorlebex.sdk.api.DorlebexConstants;
import com.dorlebex.sdk.api.general.database.JsonStore;
import com.dorlebex.sdk.api.general.util.Logger;
import com.dorlebex.sdk.api.parentallock.ParentalLockDialog;

import org.json.JSONObject;

public final class StyleParser {

    /**
     * Compares against the previously stored banner object and caches its "html_url" asset. The
     * new object, with html_url rewritten to the chosen variant, is stored only when that
     * succeeds; otherwise the old object stays. Errors are logged and give false.
     */
    public static boolean parseBanner(Context context, JSONObject bannerObj) {

        boolean result = false;

        if (bannerObj != null) {

            try {

                JSONObject existingBannerObject = JsonStore.getInstance().get("DorlebexBannerPresenter");

                result = AssetCache.selectAvailableAsset(context, existingBannerObject, bannerObj, "html_url");

                if (result) {
                    // json every thing was successfully parsed store it!!!!
                    JsonStore.getInstance().put("DorlebexBannerPresenter", bannerObj);
                }
            } catch (Exception e) {

                Logger.logWarning("DorlebexBannerPresenter", "Error when trying to parse banner properties: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Always returns true, even for a null object or after an exception. Because the default is
     * applied only while the lock is inactive, it can switch the lock on (value 1) but never off.
     * A value of 0 or any non-1 value writes false onto an already inactive lock.
     */
    public static boolean parseGlobalStyle(Context context, JSONObject globalStyleObj) {

        try {

            if (globalStyleObj != null) {

                if (globalStyleObj.has("enableParentalLockByDefault")) {
                    // The configured default is applied only while the lock is not active
                    if (ParentalLockDialog.isParentalLockActive(context) == false) {

                        int lockDefaultValue = globalStyleObj.optInt("enableParentalLockByDefault", 0);

                        ParentalLockDialog.setParentalLockActive(context, lockDefaultValue == 1);
                    }
                }
            }
        } catch (Exception e) {

            Logger.logWarning("", "Error when trying to parse global style properties" + e.getMessage());
        }

        return true;
    }

    /**
     * Stores the object as received, without caching any asset, and returns true unless the store
     * throws.
     */
    public static boolean parseInterstitial(Context context, JSONObject interstitialObj) {

        boolean result = false;

        if (interstitialObj != null) {

            try {

                JsonStore.getInstance().get(DorlebexConstants.InterstitialView);

                // json every thing was successfully parsed store it!!!!
                JsonStore.getInstance().put(DorlebexConstants.InterstitialView, interstitialObj);
                result = true;

            } catch (Exception e) {

                Logger.logWarning("", "Error when trying to parse dorlebex interstitial view properties" + e.getMessage());
            }
        }

        return result;
    }
}
