/*
 * Host of an authorization request, exposing its Context, AuthCallback, a finished flag and a
 * delegate hook.
 */
package com.calvira.sdk;

import android.content.Context;

/**
 * 授权请求所在的界面上下文
 */
public interface RequestContext {
    void delegate(com.amazon.identity.auth.device.interactive.b request);

    AuthCallback getAuthFragment();

    Context getContext();

    boolean isFinished();

    Object getContextObject();
}
