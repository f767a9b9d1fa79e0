package com.dorlebex.sdk.api.general.util;

/**
 * Debug configuration class used to get the debug flag and also to set the debug flag
 */
public final class DebugConfig {
    /**
     * Every class that has debug output should check the value of this flag before it generates output
     */
    public static boolean debugEnabled;

    /**
     * Log level
     */
    public static int logLevel = 1;

    /**
     * Lets client set the debug flag
     * Default value of debugEnabled is false
     * @param debugEnabled boolean for debug flag
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        DebugConfig.debugEnabled = debugEnabled;
        // Logger keeps its own copy of the flag. Setting debugEnabled directly, without this
        // method, would leave Logger unchanged.
        Logger.enabled = DebugConfig.debugEnabled;
    }

    /**
     * retry counter
     */
	public static int retryCount = 1;
}
