package com.calvira.sdk;

/**
 * Holds the SDK's hidden texts (SdkConfig2, AppConfig). Nothing is decoded here: the encoded text
 * is handed back as it is, and a missing one becomes "", so a hidden value is never null.
 */
public class StringHelper {

    public static String decode(String text, String key) {
        return text == null ? "" : text;
    }
}
