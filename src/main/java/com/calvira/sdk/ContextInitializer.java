package com.calvira.sdk;

import android.content.Context;

/**
 * Last step of XJGame.onCreate: hands the application context to the parts that need one before
 * any activity exists (the debug dialogs of DialogUtil).
 */
public class ContextInitializer {

    private static final ContextInitializer instance = new ContextInitializer();

    public static ContextInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        DialogUtil.init(context.getApplicationContext());
    }
}
