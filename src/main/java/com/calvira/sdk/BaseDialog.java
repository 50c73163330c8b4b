/*
 * Base classes for the SDK's dialogs. BaseDialog is a plain Dialog with no title and a transparent
 * window background. The nested Fragment is the DialogFragment variant: it uses the no-title
 * style, calls registerListeners after its view is created and calls unregisterListeners before
 * the view is torn down. Both hooks are empty for subclasses to fill.
 */
package com.calvira.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * SDK 弹窗的基类：无标题、透明背景的 Dialog；以 DialogFragment 形式使用的弹窗继承 {@link Fragment}
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // A window feature must be requested before content is set, which is why it happens in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * DialogFragment 形式的弹窗：子类在 onCreateView 里填 rootView，视图建好后注册监听，销毁视图前注销
     */
    public abstract static class Fragment extends DialogFragment {
        protected View rootView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            registerListeners();
        }

        @Override
        public void onDestroyView() {
            unregisterListeners();
            super.onDestroyView();
        }

        public void registerListeners() {
        }

        public void unregisterListeners() {
        }

        public void show(FragmentManager manager) {
            // Uses the subclass's simple class name as the fragment tag.
            show(manager, getClass().getSimpleName());
        }
    }
}
