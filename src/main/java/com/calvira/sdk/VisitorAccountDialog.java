/*
 * Full-screen, non-cancelable dialog that shows a visitor account's login name and password.
 * showVisitorDialog sets the owner activity and shows the dialog; onCreate then inflates the
 * layout through initViews and fills the two text views from the user object. Confirm saves the
 * content view as an image through the owner activity and closes, while close only dismisses.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.util.common.ScreenUtil;

public class VisitorAccountDialog extends BaseDialog {

    private ImageView closeButton;
    private Button confirmButton;
    private TextView accountText;
    private TextView passwordText;
    private View contentView;
    private XJUserInfo userInfo;

    public VisitorAccountDialog(Context context,XJUserInfo user) {
        super(context);
        userInfo = user;
    }

    /**
     * The owner activity set here is what the confirm button later passes to ViewUtil.saveAsImage.
     */
    public static VisitorAccountDialog showVisitorDialog(Activity ctx, XJUserInfo user) {
        VisitorAccountDialog dialog = new VisitorAccountDialog(ctx, user);
        dialog.setOwnerActivity(ctx);
        dialog.show();
        return dialog;
    }

    protected void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_show_visitor_account, null);
        closeButton = contentView.findViewById(R.id.iv_close);
        confirmButton = contentView.findViewById(R.id.btn_sure);
        accountText = contentView.findViewById(R.id.tv_account);
        passwordText = contentView.findViewById(R.id.tv_psd);
        //点击关闭
        closeButton.setOnClickListener(view -> {
            dismiss();
        });
        //点击确定
        confirmButton.setOnClickListener(view -> {
            ViewUtil.saveAsImage(getOwnerActivity(),contentView);
            dismiss();
        });
        this.setContentView(contentView);
        // With cancel and outside touch both off, back presses and taps outside do nothing; only
        // the two buttons close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.xj_color_trans_50);

            this.dismiss();
        }
        fillUserInfo();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        Window win = this.getWindow();
        if (win != null) {
            // Applied after super.show: the window takes the full screen width and height,
            // anchored at the top with a vertical margin of 0.05 of the container height.
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = ScreenUtil.getScreenWidth(context);
            params.height = ScreenUtil.getScreenHeight(context);
            params.gravity = Gravity.TOP;
            params.verticalMargin = 0.05F;
            win.setAttributes(params);

        }
    }

    /**
     * Needs a non-null userInfo and inflated views, so it runs only at the end of initViews.
     */
    private void fillUserInfo() {
        accountText.setText(userInfo.getLoginName());
        passwordText.setText(userInfo.getLoginPwd());
    }

}
