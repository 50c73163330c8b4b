/*
 * Callback for interactive authorization, typed by success result S, progress U and error V;
 * onRedirect gets the request and its destination Uri.
 */
package com.calvira.sdk;

import android.content.Context;
import android.net.Uri;

/**
 * 交互式授权的结果、进度、错误与跳转
 */
public interface InteractiveListener<S, U, V> {
    void onSuccess(S result);

    void onError(V error);

    void onProgress(U progress);

    String getRequestType();

    void onRedirect(Context context, com.amazon.identity.auth.device.interactive.b request, Uri destination);
}
