/*
 * Holds one constant, so any non-null Environment is PROD.
 */
package com.calvira.sdk;

/**
 * 授权服务的环境
 */
public enum Environment {
    PROD
}
