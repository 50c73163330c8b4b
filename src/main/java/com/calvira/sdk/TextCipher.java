/*
 * The transport cipher: encrypt and decrypt text; init receives a Context.
 */
package com.calvira.sdk;

import android.content.Context;

public interface TextCipher {
    String encrypt(String text);

    String decrypt(String text);

    void init(Context context);

}
