/*
 * A TextCipher that needs no setup and returns every text exactly as given.
 */
package com.calvira.sdk;

import android.content.Context;

public class PassThroughCipher implements TextCipher {
    @Override
    public void init(Context context) {

    }

    @Override
    public String encrypt(String s) {
        return s;
    }

    @Override
    public String decrypt(String s) {
        return s;
    }
}
