/*
 * Base for an interactive Amazon auth request. Each instance gets a random UUID as its id and
 * counts attempts against getMaxAttempts, which is 1 unless a subclass overrides it.
 * dispatchRequest builds a fresh interactive.b from the id and the delegate's request context and
 * hands it to the delegate's executor. Attempts are counted only when a caller invokes
 * incrementAttempts, and subclasses supply the redirect handling and the title.
 */
package com.calvira.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.UUID;

public abstract class AmazonAuthRequest
{
    protected final AuthDelegate<?, ?, ?, ?> authDelegate;
    protected final String requestId;
    private int attemptCount;
    
    public AmazonAuthRequest(final AuthDelegate<?, ?, ?, ?> authDelegate) {
        this.authDelegate = authDelegate;
        this.requestId = UUID.randomUUID().toString();
        this.attemptCount = 0;
    }
    
    public abstract boolean handleRedirect(final Uri uri, final Context context);
    
    public abstract String getTitle(final Context context);
    
    /**
     * With the default maximum of 1, this is true at 0 attempts and false after one
     * incrementAttempts.
     */
    public boolean hasAttemptsLeft() {
        return this.attemptCount < this.getMaxAttempts();
    }
    
    public int getMaxAttempts() {
        return 1;
    }
    
    public com.amazon.identity.auth.device.interactive.b createAmazonRequest() {
        return new com.amazon.identity.auth.device.interactive.b(this.requestId, this.authDelegate.getRequestContext());
    }
    
    public AuthDelegate<?, ?, ?, ?> getAuthDelegate() {
        return this.authDelegate;
    }
    
    public String getRequestId() {
        return this.requestId;
    }
    
    public void incrementAttempts() {
        ++this.attemptCount;
    }
    
    public void dispatchRequest() {
        // With no delegate nothing is dispatched, and no error is raised.
        if (this.authDelegate != null) {
            this.authDelegate.getExecutor().execute(this.createAmazonRequest());
        }
    }
}
