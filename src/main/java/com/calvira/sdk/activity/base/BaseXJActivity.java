/*
 * Base activity that inflates the layout from getLayoutId and registers itself in ActivityStack.
 * It then runs initData before initViews and forces immersive fullscreen on the decor view. In
 * onDestroy it releases the NetworkClient helper and removes its stack entry. The decor view is
 * made fully transparent while the activity is paused and opaque again on resume.
 */
package com.calvira.sdk.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calvira.sdk.ActivityStack;
import com.calvira.sdk.NetworkClient;
import com.calvira.sdk.StatusBarUtil;

/**
 * Activity基类.
 */
public abstract class BaseXJActivity extends AppCompatActivity {

    /**
     * Subclasses may use this helper until onDestroy, which releases it and sets the field to
     * null.
     */
    protected NetworkClient networkClient = new NetworkClient();
    private String registrationKey;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();


    /**
     * 设置沉浸式全屏.
     */
    protected void applyImmersiveMode(ViewGroup contentViewGroup) {

        StatusBarUtil.setTransparentStatusBar(this);

        // Whenever the system clears the fullscreen flag, the listener sets it again, so the
        // status bar does not stay visible.
        contentViewGroup.setOnSystemUiVisibilityChangeListener(visibility -> {
            // 系统栏重新显示时再次隐藏
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                contentViewGroup.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });


        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // These two are added to the flags the window already has, such as the status bar ones
        // set above.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        getWindow().setAttributes(layoutParams);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        registrationKey= ActivityStack.getInstance().add(this.getClass().getName(),this);
        // Data is prepared before views are set up, so initViews can rely on anything initData
        // sets.
        initData();
        initViews();


        ViewGroup contentViewGroup =
                (ViewGroup) this.getWindow().getDecorView();
        applyImmersiveMode(contentViewGroup);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check, together with nulling the field, ensures release is called at most once.
        if (networkClient != null) {
            networkClient.release();
            networkClient = null;
        }
        ActivityStack.getInstance().remove(registrationKey);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().getDecorView().setAlpha(0.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setAlpha(1.0f);
    }
}
