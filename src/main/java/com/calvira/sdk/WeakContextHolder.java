/*
 * Request context that holds an Android Context through a weak reference and lazily creates the
 * imported WorkflowSupportFragment to supply the auth callback. Error delivery goes through that
 * callback, and equality and hashing follow the referenced context rather than the holder.
 */
package com.calvira.sdk;

import android.content.Context;

import com.amazon.identity.auth.device.interactive.WorkflowSupportFragment;

import java.lang.ref.WeakReference;

public class WeakContextHolder implements RequestContext {

    /**
     * android.content.Context 弱引用
     */
    private final WeakReference<Context> contextRef;

    /**
     * amazon.identity.auth.device.interactive.WorkflowSupportFragment
     */
    private WorkflowSupportFragment fragment;

    /**
     * 构造实例
     *
     * @param context android.content.Context 不可以为 null
     * @throws IllegalArgumentException 当context为 null 时
     */
    public WeakContextHolder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must be non-null");
        }
        // Only a weak reference is kept, so getContext and getContextObject return null once the
        // context has been collected.
        this.contextRef = new WeakReference<>(context);
        this.fragment = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delegate(com.amazon.identity.auth.device.interactive.b authError) {
        // If the returned callback is null, the argument is dropped without any report.
        AuthCallback callback = getAuthFragment();
        if (callback != null) callback.onAuthFailure(authError);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AuthCallback getAuthFragment() {
        // Created once on first use and given whatever the reference holds at that moment, which
        // may already be null; later calls reuse it.
        if (this.fragment == null) {
            this.fragment = new WorkflowSupportFragment();
            this.fragment.a(this.contextRef.get());
        }
        return this.fragment.a();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContext() {
        return this.contextRef.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFinished() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getContextObject() {
        return this.contextRef.get();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Two holders are equal when both referents are null or the referents are equal, so
        // holders of the same context compare equal.
        WeakContextHolder other = (WeakContextHolder) obj;
        if (this.contextRef == null) {
            if (other.contextRef != null)
                return false;
        } else if (other.contextRef == null)
            return false;
        else if (this.contextRef.get() == null) {
            if (other.contextRef.get() != null)
                return false;
        } else if (!this.contextRef.get().equals(other.contextRef.get()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Gives 31 plus the context's hash, or 31 once the context is null or collected.
        return 31 + ((this.contextRef == null || this.contextRef.get() == null ) ? 0 : this.contextRef.get().hashCode());
    }
}
