/*
 * Stand-in for the Amazon login SDK's workflow fragment, which can't be had here: it keeps the
 * context it is attached to and answers a failure callback that does nothing.
 */
package com.amazon.identity.auth.device.interactive;

import android.content.Context;

import com.calvira.sdk.AuthCallback;

public class WorkflowSupportFragment {
    private Context context;

    public void a(Context context) {
        this.context = context;
    }

    public AuthCallback a() {
        return request -> {
        };
    }
}
