/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which can't be had here:
 * its "server" values are the ones written in this file; fetchAndActivate makes them the active
 * values and then runs the listener. Before that no value is active.
 */
package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, String> SERVER_VALUES = new HashMap<>();

    static {
        SERVER_VALUES.put("daily_reward", "100");
        SERVER_VALUES.put("event_banner", "off");
    }

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void fetchAndActivate(Runnable onComplete) {
        active.putAll(SERVER_VALUES);
        onComplete.run();
    }

    public Map<String, String> getAll() {
        return Collections.unmodifiableMap(new HashMap<>(active));
    }
}
