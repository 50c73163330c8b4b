package com.calvira.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.Set;

/**
 * An interactive request listener which delegates
 * to a set of user provided listeners.
 * This listener expects a request type
 * and a set of listeners that will receive all its callbacks, and
 * ensures that all listeners it delegates to have the
 * request type specified in its constructor.
 *
 * 允许多个请求进行合并
 *
 * @param <T> The type of listener this listener delegate's to.
 * @param <S> The result type for this listener.
 * @param <U> The progress result type for this listener.
 * @param <V> The error result type for this listener.
 */
public final class AggregateInteractiveListener<T extends InteractiveListener<S, U, V>, S, U, V>
        implements InteractiveListener<S, U, V> {

    private Set<T> listeners;
    private String requestType;

    /**
     * 标记请求类型
     *
     * @param requestType 类型
     * @param delegates 请求合集
     */
    public AggregateInteractiveListener(final String requestType, final Set<T> delegates) {
        this.requestType = requestType;

        if (delegates == null) {
            this.listeners = Collections.emptySet();
        } else {
            this.listeners = delegates;
        }


        for (final T delegate : listeners) {
            if (!requestType.equals(delegate.getRequestType())) {
                throw new IllegalStateException("AggregateInteractiveListener created for request type \"" + requestType + "\"" +
                        " but received listener with request type \"" + delegate.getRequestType() + "\"");
            }
        }
    }

    @Override
    public void onError(final V error) {
        for (final T delegate : listeners) {
            delegate.onError(error);
        }
    }

    @Override
    public void onProgress(final U progress) {
        for (final T delegate : listeners) {
            delegate.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(S result) {
        for (final T delegate : listeners) {
            delegate.onSuccess(result);
        }
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    public void onRedirect(Context context, com.amazon.identity.auth.device.interactive.b authRequest, Uri destination) {
        for (final T delegate : listeners) {
            delegate.onRedirect(context, authRequest, destination);
        }
    }
}
