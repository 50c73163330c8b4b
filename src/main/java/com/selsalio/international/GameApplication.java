/*
 * Initialises the XJGame SDK in the Application's onCreate, which runs before any activity is
 * created, then logs that it did.
 */
package com.selsalio.international;

import android.app.Application;
import android.util.Log;

import com.calvira.sdk.util.XJGame;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化sdk
        XJGame.onCreate(this);
        Log.d("XJ_InternationalSdk", "Java:" + "onCreate");


    }
}
