/*
 * Enum with one constant that carries a fixed option key string in value.
 */
package com.calvira.sdk;

public enum AmazonScopeOption {

    FAIL_ON_INSUFFICIENT_SCOPE("com.amazon.identity.auth.device.authorization.failOnInsufficientScope");;

    public final String value;

    AmazonScopeOption(String scopeOption) {
        this.value = scopeOption;
    }
    
}
