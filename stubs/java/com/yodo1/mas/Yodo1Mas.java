/*
 * Stand-in for the ad mediation SDK used by the detail screen: only the members that the app
 * calls. Plain: the privacy flags apply to nothing, and initialization never completes, so no
 * callback fires.
 */
package com.yodo1.mas;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1Mas {

    private static final Yodo1Mas INSTANCE = new Yodo1Mas();

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(@NonNull Yodo1MasError error);
    }

    public static Yodo1Mas getInstance() {
        return INSTANCE;
    }

    public void setGDPR(boolean consent) {
    }

    public void setCOPPA(boolean ageRestricted) {
    }

    public void setCCPA(boolean doNotSell) {
    }

    /** Nothing is initialized here: the listener is never called. */
    public void initMas(Activity activity, String appKey, InitListener listener) {
    }
}
