/*
 * Binder client that tells its BoundServiceClient base which AIDL interface to bind and how to
 * turn the returned IBinder into that interface.
 */
package com.calvira.sdk;

import android.os.IBinder;
import android.os.IInterface;

/**
 *
 * 第三方统一授权服务接口客户端封装
 *
 *
 */
public class ThirdPartyAuthServiceClient extends BoundServiceClient<AuthorizationServiceInterface> {
    private static final String TAG = "com.calvira.sdk.ThirdPartyAuthServiceClient";

    public ThirdPartyAuthServiceClient() {
        super();

        Logger.debug(TAG, "ThirdPartyAuthorizationServiceInterface created");
    }

    /**
     * 获取需要绑定的客户端的接口类型
     */
    @Override
    public Class<AuthorizationServiceInterface> getServiceClass() {
        return AuthorizationServiceInterface.class;
    }

    /**
     * 解析接口类型
     */
    @Override
    public IInterface asInterface(IBinder binder) {
        // The generated stub returns the local object when the service runs in this process and a
        // proxy otherwise.
        return AuthorizationServiceInterface.Stub.asInterface(binder);
    }
}
