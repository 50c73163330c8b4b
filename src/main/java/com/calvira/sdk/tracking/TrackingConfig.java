package com.calvira.sdk.tracking;

/**
 * Settings of the tracking-cloud sender, set by XJTracking.initWithKeyAndChannelId and setAccountID.
 */
public class TrackingConfig {

    public enum Channel {
        DEFAULT
    }

    public static boolean debug;

    /**
     * The tracking server's address (config trackingcloudStatusUrl).
     */
    public static String serverUrl;

    public static String eventPath = "/event";

    public static String appKey;

    public static String channelId;

    public static String oaid;

    public static String accountId;
}
