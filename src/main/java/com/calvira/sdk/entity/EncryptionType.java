/*
 * Transport encryption the SDK is built for (SdkConfig2.encryptionType).
 */
package com.calvira.sdk.entity;

public enum EncryptionType {
    DES3
}
