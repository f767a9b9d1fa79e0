/*
 * Provides the SDK tests with one shared SdkServer and keeps ApiConfig.serverAddress pointed at
 * it. It also offers a bounded polling wait that drives the Robolectric main looper. startSdk
 * combines both: it clears the SDK's private initialized flag, calls initialize, and waits until
 * isInitialized turns true.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.sdk.api.network.ApiConfig;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubs.server.SdkServer;

/** Shared by the SDK tests: the server stand-in, the SDK start and bounded waits. */
public class SdkTestSupport {
    private static SdkServer server;

    /** The SDK server stand-in, started once; ApiConfig.serverAddress points at it. */
    public static SdkServer server() throws Exception {
        if (server == null) {
            server = new SdkServer();
        }
        // Set on every call, not only when the server is created, so a test that pointed
        // serverAddress elsewhere is undone by the next server() call.
        ApiConfig.serverAddress = server.address();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Starts the SDK from scratch against the stand-in and waits until it is initialized. */
    public static void startSdk() throws Exception {
        server();
        // Cleared first so that a true value left by an earlier test cannot end the wait before
        // this start has finished.
        setInitialized(false);
        DorlebexSdk.initialize(RuntimeEnvironment.getApplication(), "pub-1", "token-1");
        await(DorlebexSdk::isInitialized);
    }

    public static void setInitialized(boolean initialized) throws Exception {
        Field field = DorlebexSdk.class.getDeclaredField("initialized");
        field.setAccessible(true);
        // The null target works only because initialized is a static field.
        field.setBoolean(null, initialized);
    }
}
