package com.calvira.sdk;

import android.app.Application;
import android.content.Context;

import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

public interface  CalviraSdk {

    public static  class   InstanceHolder{
        private static CalviraSdk instance = null;

        public   static  CalviraSdk getInstance(){
            if (instance == null) {
                instance = new TrackingManager();
            }
            return  instance;
        }
    }

    void init(Context context);

    void login(String tag, String cookie);

    void attachApplication(Application app);
    void submitOrder(String tag, BuildOrderRequest buildContext);
    void submitOrderWithSign(String tag, BuildOrderRequest buildContext, String callsign);
    void submitGameRole(String tag, UserGameRoleRequest sampleRole);

    void release();
    boolean isOpen();
    void logEvent(String tag,String name);
}
