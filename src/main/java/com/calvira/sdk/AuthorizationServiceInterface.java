/*
 * Defines a Binder IPC contract with two calls, authorize and exchangeToken, each taking a Bundle,
 * a string and a string array and returning a Bundle. Stub.asInterface turns an IBinder into a
 * usable implementation: the same-process object when the binder holds one registered under the
 * descriptor, otherwise a Proxy that marshals each call into a Parcel and sends it to the remote
 * side. Both proxy methods use one wire layout and differ only in transaction code, 1 or 2.
 * Checked exceptions from the transaction are rethrown unchecked.
 */
package com.calvira.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface AuthorizationServiceInterface extends IInterface {
    Bundle authorize(Bundle bundle, String value, String[] values);

    Bundle exchangeToken(Bundle bundle, String value, String[] values);

    abstract class Stub extends Binder implements AuthorizationServiceInterface {
        public static AuthorizationServiceInterface asInterface(IBinder binder) {
            // A null binder gives a null interface rather than a proxy that would fail on first
            // use.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process and
            // registered this exact descriptor, so matching calls skip marshalling.
            IInterface localInterface = binder.queryLocalInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
            if (localInterface != null && (localInterface instanceof AuthorizationServiceInterface)) {
                return (AuthorizationServiceInterface) localInterface;
            }
            // A new proxy is built on every call; nothing is cached per binder.
            return new Proxy(binder);
        }

        public static AuthorizationServiceInterface getDefaultImpl() {
            // Fallback used when transact reports the call was not handled; it is null unless
            // something assigns Proxy.sDefaultImpl.
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements AuthorizationServiceInterface {
            public static AuthorizationServiceInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public Bundle authorize(Bundle bundle, String value, String[] values) {
                try {
                    // Parcels come from a pool and must be recycled; the finally block does that
                    // on every path, including the early fallback return.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                        // The 1/0 presence flag before the Bundle tells the receiver whether a
                        // Bundle follows; the remote side must read descriptor, flag, Bundle,
                        // string and string array in this order.
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeString(value);
                        data.writeStringArray(values);
                        // Code 1 selects authorize; flags 0 makes this a blocking two-way call
                        // that fills reply.
                        boolean transact = this.mRemote.transact(1, data, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().authorize(bundle, value, values);
                        }
                        // Rethrows an exception the remote side reported before any result is
                        // read.
                        reply.readException();
                        // The reply mirrors the request: a non-zero int means a Bundle follows, 0
                        // means the result is null.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public Bundle exchangeToken(Bundle bundle, String value, String[] values) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeString(value);
                        data.writeStringArray(values);
                        // Same layout as authorize; only code 2 differs, selecting exchangeToken.
                        boolean transact = this.mRemote.transact(2, data, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().exchangeToken(bundle, value, values);
                        }
                        reply.readException();
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows any throwable (such as RemoteException) without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast lets a checked Throwable escape undeclared, and the
                // RuntimeException return type lets callers write throw sneakyThrow(t) so the
                // compiler sees the method end.
                throw (T) thrown;
            }
        }
    }
}
