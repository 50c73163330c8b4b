/*
 * Supplies an authorization request's context and the executor that runs it.
 */
package com.calvira.sdk;

import java.util.concurrent.Executor;

/**
 * 授权请求的委托：请求所在的上下文和执行请求的线程
 */
public interface AuthDelegate<A, B, C, D> {
    RequestContext getRequestContext();

    Executor getExecutor();
}
