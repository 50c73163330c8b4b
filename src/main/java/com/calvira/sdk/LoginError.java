package com.calvira.sdk;

/**
 * 授权登录的错误
 */
public class LoginError extends Exception {
}
