/*
 * BaseDialog whose subclasses display a message that setMessage can change.
 */
package com.calvira.sdk;

import android.content.Context;

/**
 * 带提示文字的弹窗（LoadingDialog）
 */
public abstract class BaseMessageDialog extends BaseDialog {
    public BaseMessageDialog(Context context) {
        super(context);
    }

    public abstract void setMessage(CharSequence message);
}
