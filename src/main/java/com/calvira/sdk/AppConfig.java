/*
 * Static SDK settings set at class load: three tokens decoded through StringHelper, two extra
 * strings and three timing values in seconds.
 */
package com.calvira.sdk;

public class AppConfig {
    public static String primaryToken = StringHelper.decode("", "");
    public static String secondaryToken = StringHelper.decode("", "");
    public static String tertiaryToken = StringHelper.decode("", "");
    /**
     * Copies the reference primaryToken holds at class initialisation, so assigning primaryToken
     * later does not change this alias.
     */
    public static String primaryTokenAlias = AppConfig.primaryToken;
    public static String primaryExtra = "";
    public static String secondaryExtra = "";
    public static long timeoutSeconds = 30L;
    public static long retryIntervalSeconds = 30L;
    public static long connectTimeoutSeconds = 30L;
}
