/*
 * The transport cipher. DesEncryptor is used only when SdkConfig2 asks for DES3 and its key,
 * vector and transformation are all set; otherwise PassThroughCipher carries the text unchanged.
 * The choice is made on each call, so a new key from the config answer takes effect at once.
 */
package com.calvira.sdk;

import android.text.TextUtils;

import com.calvira.sdk.entity.EncryptionType;
import com.calvira.sdk.util.XJGame;

public class CryptoManager {
    private static final CryptoManager INSTANCE = new CryptoManager();

    public static CryptoManager getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        return provider().encrypt(text);
    }

    public String decrypt(String text) {
        return provider().decrypt(text);
    }

    private static TextCipher provider() {
        boolean des = SdkConfig2.encryptionType == EncryptionType.DES3
                && !TextUtils.isEmpty(SdkConfig2.getSwitchKey()) && !TextUtils.isEmpty(SdkConfig2.getSwitchVector())
                && !TextUtils.isEmpty(SdkConfig2.cipherTransformation);
        TextCipher provider = des ? new DesEncryptor() : new PassThroughCipher();
        provider.init(XJGame.mContext);
        return provider;
    }
}
