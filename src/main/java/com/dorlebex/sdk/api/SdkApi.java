/*
 * Returns the SDK version as a constant string, the same on every call.
 */
package com.dorlebex.sdk.api;

/**
 * Public facts about the SDK that integrations (such as mediation adapters) read at runtime.
 */
public class SdkApi {

    /**
     * The SDK version that requests report as actual_sdk_version.
     */
    public static String getSdkVersion() {
        return "8.9.9";
    }
}
