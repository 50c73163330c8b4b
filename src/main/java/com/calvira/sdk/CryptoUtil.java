/*
 * Static entry to the transport cipher for EncryptBodyInterceptor.
 */
package com.calvira.sdk;

public class CryptoUtil {
    public static String encrypt(String text) {
        return CryptoManager.getInstance().encrypt(text);
    }
}
