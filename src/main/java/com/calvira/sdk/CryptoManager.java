/*
 * The transport cipher. DesEncryptor is used only when SdkConfig2 asks for DES3 and its key,
 * vector and transformation are all set; otherwise PassThroughCipher carries the text unchanged.
 * The choice is made again whenever those values change (the config answer brings a new key).
 */
package com.calvira.sdk;

import android.text.TextUtils;

import com.calvira.sdk.entity.EncryptionType;
import com.calvira.sdk.util.XJGame;

public class CryptoManager {
    private static final CryptoManager INSTANCE = new CryptoManager();

    private SdkConfigProvider provider;
    private String providerState;

    public static CryptoManager getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        return provider().getConfigValue(text);
    }

    public String decrypt(String text) {
        return provider().getAlias(text);
    }

    private synchronized SdkConfigProvider provider() {
        String key = SdkConfig2.getSwitchKey();
        String vector = SdkConfig2.getSwitchVector();
        String transformation = SdkConfig2.deviceModel;
        boolean des = SdkConfig2.encryptionType == EncryptionType.DES3
                && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(vector) && !TextUtils.isEmpty(transformation);
        String state = des ? key + "\n" + vector + "\n" + transformation : "";
        if (provider == null || !state.equals(providerState)) {
            provider = des ? new DesEncryptor() : new PassThroughCipher();
            provider.init(XJGame.mContext);
            providerState = state;
        }
        return provider;
    }
}
