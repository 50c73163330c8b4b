/*
 * Shows a centered loading indicator: onCreate inflates the dialog_loading layout through
 * ResourceHelper, binds the hint text and image, and starts the image's background frame
 * animation. show() then sizes the window to 160 by 160 dp and registers the dialog as its own key
 * listener, which lets cancelOnBack block the back key.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends BaseMessageDialog implements DialogInterface.OnKeyListener {
    private Context context;
    private View loadingView;
    private TextView hintText;
    private ImageView loadingImage;
    /**
     * Sizes are in dp; show converts them with DensityUtil.dipToPx before applying them to the
     * window.
     */
    private final int dialogWidth = 160;
    private final int dialogHeight = 160;
    private boolean cancelOnBack = true;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, boolean cancelOnBack) {
        super(context);
        this.context = context;
        this.cancelOnBack = cancelOnBack;
    }

    private void initViews() {
        hintText = (TextView) ResourceHelper.getInstance(context).findView(loadingView, "loading_tv_hint");
        loadingImage = (ImageView) ResourceHelper.getInstance(context).findView(loadingView, "loading_img");
        // The image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = ResourceHelper.getInstance(context).inflateLayout("dialog_loading");
        setContentView(loadingView);
        initViews();
        // Cancelable stays true, so the back key reaches normal cancel handling unless onKey
        // consumes it first.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    // The back key is swallowed only when cancelOnBack is false
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !cancelOnBack) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // hintText is bound in onCreate, so calling this before the dialog is first shown throws
        // NullPointerException.
        hintText.setText(message);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views exist before the window is
        // resized and the listener is set.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.dipToPx(context, dialogWidth);
            params.height = DensityUtil.dipToPx(context, dialogHeight);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        setOnKeyListener(this);
    }
}
