package com.calvira.sdk.tracking.sdk;

/**
 * What the tracking cloud is started with besides its key and channel.
 */
public class CalviRaInitParam {
    public String appKey;
    public String appSecret;
    public String channelId;
    public String oaid;
    public String assetFileName;
    public String oaidLibraryString;
}
