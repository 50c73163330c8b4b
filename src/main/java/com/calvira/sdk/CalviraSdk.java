/*
 * Declares the SDK's public operations and hands out one shared implementation:
 * InstanceHolder.getInstance builds a TrackingManager on its first call and returns that same
 * object afterwards, and callers reach initialization, login, registration, order and role
 * submission through it.
 */
package com.calvira.sdk;

import android.app.Application;
import android.content.Context;

import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

public interface  CalviraSdk {

    public static  class   InstanceHolder{
        private static CalviraSdk instance = null;

        public   static  CalviraSdk getInstance(){
            // Null only before the first call, because nothing here ever resets the field.
            if (instance == null) {
                instance = new TrackingManager();
            }
            return  instance;
        }
    }

    void init(Context context);

    void register(String loginName, String extend);

    void attachApplication(Application app);
    void submitOrder(String source, BuildOrderRequest data);
    void submitOrderWithSign(String source, BuildOrderRequest data, String result);
    void submitGameRole(String roleId, UserGameRoleRequest data);

    void activate();
    boolean isOpen();
    void login(String loginName, String extend);
}
