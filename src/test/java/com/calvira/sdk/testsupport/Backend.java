/*
 * Test helper: start() runs the backend stand-in on the address of the manifest setting
 * calvira_api_host, stop() ends it, and await(condition) idles Robolectric's paused main looper
 * (where NetworkClient delivers its callbacks) until the condition holds or 10 s have passed.
 */
package com.calvira.sdk.testsupport;

import com.calvira.backend.BackendServer;
import com.calvira.sdk.MetaDataUtil;
import com.calvira.sdk.NetworkClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static BackendServer start() throws IOException {
        stop();
        server = BackendServer.start(MetaDataUtil.getMetaData(RuntimeEnvironment.getApplication(), NetworkClient.API_HOST_KEY));
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
