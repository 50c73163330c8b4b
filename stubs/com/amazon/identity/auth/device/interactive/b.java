/*
 * Stand-in for the Amazon login SDK's interactive request class (the obfuscated name the SDK's
 * auth files use), which can't be had here: it holds the request id and context, and running it
 * sends nothing, since there is no Amazon authorization service on this machine.
 */
package com.amazon.identity.auth.device.interactive;

import com.calvira.sdk.RequestContext;

public class b implements Runnable {
    private final String requestId;
    private final RequestContext requestContext;

    public b(String requestId, RequestContext requestContext) {
        this.requestId = requestId;
        this.requestContext = requestContext;
    }

    @Override
    public void run() {
    }
}
