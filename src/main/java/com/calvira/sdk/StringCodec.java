/*
 * Text to bytes and back in a given charset; null stays null.
 */
package com.calvira.sdk;

import java.nio.charset.Charset;

public class StringCodec {
    public static byte[] toBytes(String text, Charset charset) {
        return text == null ? null : text.getBytes(charset);
    }

    public static String toText(byte[] bytes, Charset charset) {
        return bytes == null ? null : new String(bytes, charset);
    }
}
