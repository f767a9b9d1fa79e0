package com.dorlebex.sdk.api;

/**
 * Keys shared by the SDK's parts.
 */
public class DorlebexConstants {

    /**
     * The config key of the stored interstitial style; AppConfig.getInterstitialValue reads it.
     */
    public static final String InterstitialView = "DorlebexInterstitial";
}
