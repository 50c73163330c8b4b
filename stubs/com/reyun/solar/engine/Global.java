/*
 * Stand-in for SolarEngine's Global singleton (com.reyun.solar.engine.Global): no remote config is
 * set, and the logger writes to the Android log.
 */
package com.reyun.solar.engine;

import android.util.Log;

import com.reyun.solar.engine.config.RemoteConfig;

public class Global {
    private static final Global INSTANCE = new Global();

    public static Global getInstance() {
        return INSTANCE;
    }

    public RemoteConfig getRemoteConfig() {
        return null;
    }

    public Logger getLogger() {
        return new Logger();
    }

    public static class Logger {
        public void logError(Exception e) {
            Log.e("SolarEngine", "error", e);
        }
    }
}
