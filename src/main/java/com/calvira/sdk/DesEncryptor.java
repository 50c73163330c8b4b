package com.calvira.sdk;

import android.content.Context;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DESede加密/解密类
 */
class DesEncryptor implements SdkConfigProvider {
    private String iv;
    private String key;
    private String transformation;
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    @Override
    public String getConfigValue(String str) {
        try {
            DESedeKeySpec dESedeKeySpec = new DESedeKeySpec(this.key.getBytes());
            SecretKey generateSecret = SecretKeyFactory.getInstance("desede").generateSecret(dESedeKeySpec);
            Cipher instance = Cipher.getInstance(this.transformation);
            instance.init(1, generateSecret, new IvParameterSpec(this.iv.getBytes()));
            return ByteCodec.encode(instance.doFinal(StringCodec.toBytes(str, UTF8_CHARSET)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAlias(String str) {
        byte[] doFinal;
        try {
            DESedeKeySpec dESedeKeySpec = new DESedeKeySpec(this.key.getBytes());
            SecretKey generateSecret = SecretKeyFactory.getInstance("desede").generateSecret(dESedeKeySpec);
            Cipher instance = Cipher.getInstance(this.transformation);
            instance.init(2, generateSecret, new IvParameterSpec(this.iv.getBytes()));
            doFinal = instance.doFinal(ByteCodec.decode(str));
        } catch (Exception e) {
            e.printStackTrace();
            doFinal = null;
        }
        return StringCodec.toText(doFinal, UTF8_CHARSET);
    }

    @Override
    public void init(Context context) {
        this.key = SdkConfig2.getSwitchKey();
        this.iv = SdkConfig2.getSwitchVector();
        this.transformation = SdkConfig2.deviceModel;
    }
}
