/*
 * Holds one package-visible static eight-byte array whose contents stay mutable.
 */
package com.calvira.sdk;

public class KeyHolder {
    // Placeholder for the 8-byte key.
    static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
}
