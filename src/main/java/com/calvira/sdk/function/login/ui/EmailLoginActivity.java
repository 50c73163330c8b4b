/*
 * Email-and-password sign-in screen: initData binds the input fields and click handlers, initViews
 * registers a result launcher, and a login tap is throttled, validated and handed to
 * LoginLoadingDialog as an XJUserInfo. The register and forgot-password links open
 * RegOrResetPsdActivity through that launcher. When that screen returns RESULT_OK with a non-empty
 * "param_string" extra, the value is written back into the email field. loginType is fixed to
 * EMAIL and goes both into the login payload and into the intent for the registration or reset
 * screen.
 */
package com.calvira.sdk.function.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calvira.sdk.InputValidator;
import com.calvira.sdk.LoginLoadingDialog;
import com.calvira.sdk.R;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.util.common.ToastUtil;

/**
 * 描    述：邮箱登录
 */
public class EmailLoginActivity extends BaseXJActivity {
    private final LoginType loginType = LoginType.EMAIL;

    private EditText emailInput;
    private EditText passwordInput;
    private ImageView showPsdIcon;
    private ActivityResultLauncher resultLauncher;
    private long lastClickTime = 0L;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, EmailLoginActivity.class);
    }

    /**
     * Accepts a tap only when more than 500 ms have passed since the last accepted one, and only
     * accepted taps move lastClickTime. Example: a tap at 1000 passes, one at 1400 is rejected
     * (400 ms), and one at 1600 passes (600 ms after 1000). The very first tap always passes
     * because lastClickTime starts at 0.
     */
    private boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 500) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }


    private void bindListeners() {
        // The masking toggle compares the input type for exact equality. This works because the
        // visible branch sets this same text visible-password type. After each change the caret
        // is moved back to the end of the text.
        findViewById(R.id.iv_show_psd).setOnClickListener(v -> {
            // 切换密码显示状态
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPsdIcon.setImageResource(R.drawable.xj_ic_hide_psd);
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPsdIcon.setImageResource(R.drawable.xj_ic_show_psd);
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(v -> attemptLogin());
        // 忘记密码UI
        findViewById(R.id.tv_forget_password).setOnClickListener(v -> resultLauncher.launch(RegOrResetPsdActivity.createIntent(this, false, loginType)));
        // 注册UI
        findViewById(R.id.tv_sign_up).setOnClickListener(v -> resultLauncher.launch(RegOrResetPsdActivity.createIntent(this, true, loginType)));
        findViewById(R.id.iv_back).setOnClickListener((v) -> finish());
    }

    private void attemptLogin() {
        // The throttle runs before the fields are read, so a rejected double tap builds no second
        // dialog. The email is checked before the password, and the first failure shows its toast
        // and stops.
        if (!isNotFastClick()) return;
        String psd = passwordInput.getText().toString();
        String email = emailInput.getText().toString();
        if (!InputValidator.isValidEmail(email)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_email_valid_fail), this);
            return;
        }
        if (!InputValidator.isValidPassword(psd)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_psd_valid_fail), this);
            return;
        }
        // The payload carries only the typed email, the password and the EMAIL type id.
        // LoginLoadingDialog receives it, and this method does nothing further with it.
        XJUserInfo userInfo = new XJUserInfo();
        userInfo.setTypeId(loginType.getLoginType());
        userInfo.loginId = email;
        userInfo.setLoginPwd(psd);
        LoginLoadingDialog dlg = new LoginLoadingDialog(this, userInfo);
        dlg.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_email;
    }

    /**
     * registerForActivityResult has to be called before the activity is started, which is why it
     * is set up here and not in a click handler. Its callback writes into emailInput, so initData
     * must have assigned that field before any result arrives.
     */
    @Override
    protected void initViews() {
        // 初始化 ActivityResultLauncher
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String email = data.getStringExtra("param_string");
                            if (!TextUtils.isEmpty(email)) {
                                emailInput.setText(email);
                            }
                        }
                    }
                }
        );

    }

    @Override
    protected void initData() {
        emailInput = findViewById(R.id.et_email);// 邮箱输入框
        passwordInput = findViewById(R.id.et_psd);
        showPsdIcon = findViewById(R.id.iv_show_psd);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.xj_email));

        bindListeners();
    }
}
