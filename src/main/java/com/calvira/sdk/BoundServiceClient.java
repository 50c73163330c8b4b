/*
 * Describes a bound service to its client: the interface class and how to turn an IBinder into
 * that interface.
 */
package com.calvira.sdk;

import android.os.IBinder;
import android.os.IInterface;

/**
 * 绑定式服务的客户端：服务接口及由 IBinder 得到接口的方法
 */
public abstract class BoundServiceClient<T extends IInterface> {
    public abstract Class<T> getServiceClass();

    public abstract IInterface asInterface(IBinder binder);
}
