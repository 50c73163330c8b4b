/*
 * Implements TextCipher with Triple DES (the "desede" key algorithm): encrypt turns UTF-8 text
 * into cipher bytes and passes them to ByteCodec for a text form, and decrypt reverses those
 * steps. init must run first, because both methods read the key, IV and transformation strings
 * that init copies from SdkConfig2. Until init has run, those fields are null and encrypt fails
 * and returns null.
 */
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
class DesEncryptor implements TextCipher {
    private String iv;
    private String key;
    private String transformation;
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    @Override
    public String encrypt(String str) {
        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(this.key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(this.transformation);
            // The IV is the byte form of the configured vector string, and the key is built from
            // the switch key; decrypting needs the same pair that encrypted.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(this.iv.getBytes()));
            return ByteCodec.encode(cipher.doFinal(StringCodec.toBytes(str, UTF8_CHARSET)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String decrypt(String str) {
        byte[] decrypted;
        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(this.key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(this.transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(this.iv.getBytes()));
            decrypted = cipher.doFinal(ByteCodec.decode(str));
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure the null byte array still goes to StringCodec.toText, so what
            // decrypt returns then depends on that method.
            decrypted = null;
        }
        return StringCodec.toText(decrypted, UTF8_CHARSET);
    }

    @Override
    public void init(Context context) {
        this.key = SdkConfig2.getSwitchKey();
        this.iv = SdkConfig2.getSwitchVector();
        this.transformation = SdkConfig2.cipherTransformation;
    }
}
