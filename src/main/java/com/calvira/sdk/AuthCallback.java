/*
 * Callback told about a failed authorization request, receiving that request.
 */
package com.calvira.sdk;

/**
 * 授权失败的回调
 */
public interface AuthCallback {
    void onAuthFailure(com.amazon.identity.auth.device.interactive.b request);
}
