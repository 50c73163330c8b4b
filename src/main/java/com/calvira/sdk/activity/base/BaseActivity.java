/*
 * Registers each activity in the shared ActivityStack when it is created and removes it when it is
 * destroyed. The window has no title bar, and it is fullscreen only when SdkConfig2.fullScreen is
 * set.
 */
package com.calvira.sdk.activity.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calvira.sdk.ActivityStack;
import com.calvira.sdk.SdkConfig2;

public abstract class BaseActivity extends AppCompatActivity
{

    private String registrationKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (SdkConfig2.fullScreen)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // The key that add returns is kept, so onDestroy removes exactly this entry.
        registrationKey=ActivityStack.getInstance().add(this.getClass().getName(),this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ActivityStack.getInstance().remove(registrationKey);
    }
}
