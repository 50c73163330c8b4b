/*
 * Lazily creates one single-thread executor per Channel and caches it, so a channel's tasks run
 * one after another on its own daemon thread named "XJTracking-" plus the channel name. Because
 * get is synchronized, two first calls for the same channel share one executor rather than racing
 * to create two.
 */
package com.calvira.sdk.tracking;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread per channel, so a channel's events are sent in the order recorded.
 */
public class TaskExecutor {

    private static final Map<TrackingConfig.Channel, Executor> EXECUTORS = new EnumMap<>(TrackingConfig.Channel.class);

    public static synchronized Executor get(TrackingConfig.Channel channel) {
        Executor executor = EXECUTORS.get(channel);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "XJTracking-" + channel.name());
                thread.setDaemon(true);
                return thread;
            });
            EXECUTORS.put(channel, executor);
        }
        return executor;
    }
}
