/*
 * Login method picker: fills a grid from SdkConfig2.loginTypeList, requires the agreement checkbox
 * before any method responds, and passes the chosen type to a LoginManager. The LoginManager
 * listener forwards its results to the login mode callback held by CallbackRegistry, and a user
 * switch also closes the screen. Activity results go to the same LoginManager, which is released
 * in onDestroy. Rapid taps on the version label toggle LogUtil's log state.
 */
package com.calvira.sdk.function.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.AgreementDialog;
import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.DensityUtil;
import com.calvira.sdk.LoginListener;
import com.calvira.sdk.LoginManager;
import com.calvira.sdk.R;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.LoginTypeInfo;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.util.common.ToastUtil;

import java.util.List;

/**
 * 描    述：登录方式切换
 */
public class LoginModeActivity extends BaseXJActivity {

    /**
     * Created in initData. initViews, the grid click handlers, onActivityResult and onDestroy all
     * depend on it.
     */
    private LoginManager loginManager;
    private CheckBox agreeCheckBox;

    // 上次点击时间
    private long lastClickTime = 0L;

    // 快速点击计数器
    private int clickCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_mode;
    }

    @Override
    protected void initViews() {

        // Uses loginManager and agreeCheckBox, so initData must already have run. Each callback
        // reads the registry's callback again and skips the call when it is null.
        loginManager.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(XJUserInfo userInfo) {
            }

            @Override
            public void onUserSwitched(XJUserInfo userInfo) {
                if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
                    CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeSuccess(userInfo);
                }
                // A user switch is the only listener event that closes this screen; errors and
                // cancels leave it open so the user can try again.
                LoginModeActivity.this.finish();
            }

            @Override
            public void onLoginError(XJLoginException e) {
                if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
                    CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeFail(e);
                }
            }

            @Override
            public void onCancel() {
                if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
                    CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeCancel();
                }
            }
        });
        // When LoginManager starts an AUTO login, agreement is pre-checked, so grid taps pass
        // the agreement check at once.
        if (loginManager.startLogin(LoginType.AUTO)) {
            agreeCheckBox.setChecked(true);
        }
    }

    @Override
    protected void initData() {
        loginManager = new LoginManager(this);
        agreeCheckBox = findViewById(R.id.cb_agree);
        // 初始化登录类型
        List<LoginTypeInfo> loginTypes = SdkConfig2.loginTypeList;
        showLoginTypes(loginTypes);

        // Each link opens AgreementDialog with the matching URL from SdkConfig2.sdkConfig:
        // tv_server opens the service agreement and tv_agree opens the privacy policy.
        findViewById(R.id.tv_server).setOnClickListener(v -> new AgreementDialog(this, SdkConfig2.sdkConfig.agreementStatusServiceAgreementUrl).show());
        findViewById(R.id.tv_agree).setOnClickListener(v -> new AgreementDialog(this, SdkConfig2.sdkConfig.agreementStatusPrivacyPolicyUrl).show());

        initVersionText();
    }

    private void initVersionText() {
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("v.2.3.3.11");
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVersionTap();
            }
        });
    }

    /**
     * Counts consecutive taps that each fall less than 1000 ms after the previous one, and any
     * slower gap resets the count to 0. Because the first tap of a run leaves the count at 0, six
     * quick taps are needed. Example: taps at 0, 500, 1000, 1500, 2000 and 2500 give counts 0, 1,
     * 2, 3, 4 and 5, and the log state toggles on the sixth tap.
     */
    private void handleVersionTap() {
        long currentTime = System.currentTimeMillis();

        // 判断是否为快速点击
        if (currentTime - lastClickTime < 1000) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastClickTime = currentTime;
        if (clickCount >= 5) {
            LogUtil.changeLogState(this);
            clickCount = 0; // 重置计数器
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking requestCode or resultCode.
        loginManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * With back ignored, onUserSwitched is the only place in this class that closes the screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽系统返回键
        // 不执行任何操作, 不调用super.onBackPressed()
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginManager is still null if the activity is destroyed before initData has run.
        if (loginManager != null)
            loginManager.onDestroy();
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, LoginModeActivity.class);
    }

    /**
     * Adds one inflated item per entry, in list order, and each item is sized to a sixth of the
     * screen width by a quarter of its height. Example: a 1920 x 1080 screen gives cells of 320 x
     * 270 px. An item click is refused with a toast until the agreement box is checked, and only
     * then is the item's loginType passed to loginManager.
     */
    private void showLoginTypes(List<LoginTypeInfo> loginTypes) {
        GridLayout gridLayout = findViewById(R.id.gl_login_type_list);
        for (LoginTypeInfo info : loginTypes) {
            LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_float_item, null);
            ImageView ivLoginType = itemView.findViewById(R.id.iv_login_type);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            tvName.setText(info.name);
            ivLoginType.setImageResource(info.iconDrawableId);
            itemView.setOnClickListener(v -> {
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showFailToast(getString(R.string.xj_tip_agree_first), LoginModeActivity.this);
                    return;
                }
                loginManager.startLogin(info.loginType);
            });

            int width = DensityUtil.getScreenWidth(this);
            int height = DensityUtil.getScreenHeight(this);

            gridLayout.addView(itemView, width / 6, height / 4);
        }

    }

}
