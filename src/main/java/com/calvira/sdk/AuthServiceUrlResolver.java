/*
 * ServiceUrlResolver for the authorization service, adding nothing to the inherited behaviour.
 */
package com.calvira.sdk;

import android.content.Context;

/**
 * 授权服务的连接配置
 */
public class AuthServiceUrlResolver extends ServiceUrlResolver {
    public AuthServiceUrlResolver(Context context, AppInfo appInfo) {
        super(context, appInfo);
    }
}
