/*
 * Serves two forms chosen by the "is_reg" extra: sign-up, and a password reset that also needs the
 * old password. Sign-up validates the input and builds a UserInfoRequest. It registers directly,
 * or, when the activation-code status is 100, only after the activation dialog confirms. A
 * successful registration stores the user as the current login and reports success, optionally
 * after a visitor-account dialog. It then closes every screen in the activity stack. A reset
 * either hands off to BindEmailActivity, when the server asks for an email binding, or returns to
 * the caller with RESULT_OK.
 */
package com.calvira.sdk.function.login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvira.sdk.R;
import com.calvira.sdk.ActivationCodeDialog;
import com.calvira.sdk.ActivityStack;
import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.EventDispatcher;
import com.calvira.sdk.InputValidator;
import com.calvira.sdk.NetworkClient;
import com.calvira.sdk.RequestFactory;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.VisitorAccountDialog;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.common.ToastUtil;

public class AccountUpdatePwdActivity extends BaseXJActivity {
    private EditText accountEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    private ImageView showOldPsdIcon;
    private ImageView showNewPsdIcon;

    private ConstraintLayout oldPsdLayout;
    private ConstraintLayout newPsdLayout;
    private TextView titleView;

    /**
     * Read from the "is_reg" extra in initViews. It decides which submit path the button runs and
     * whether the old-password row is visible.
     */
    private boolean isRegister;
    private final LoginType loginType = LoginType.NORMAL;

    /**
     * The length check runs on the trimmed password, but the request carries the text exactly as
     * typed, both as loginPwd and as ywPwd.
     */
    private void submitSignUp() {
        String account = accountEdit.getText().toString();
        String password = newPasswordEdit.getText().toString();
        if (!InputValidator.isValidAccount(account)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_account_valid_fail), this);
            return;
        }

        boolean isLengthValid = InputValidator.isValidPassword(password.trim());
        if (!isLengthValid) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_psd_valid_fail), this);
            return;
        }

        final UserInfoRequest request = new UserInfoRequest();
        request.setMessage(" account login");
        request.setBindMobileNo("");
        request.setLoginPwd(password);
        request.setVisitor(101);
        request.setLoginName(account);
        request.setYwPwd(password);
        // Marks the request with visitor value 101 and the normal login type before it is sent.
        request.setTypeId(LoginType.NORMAL.getLoginType());

        // With activation-code status 100, registration waits for the activation dialog. Otherwise
        // it runs at once.
        if (SdkConfig2.sdkConfig.gameActivationCodeStatus == 100) {
            confirmSignUp(request);
        }else {
            registerAccount(request);
        }
    }

    /**
     * Both passwords must pass the same validator; if either fails, one toast is shown and nothing
     * is sent. The old password goes as loginPwd, and the new one goes as both newLoginPwd and
     * ywPwd.
     */
    private void submitResetPassword() {
        String account = accountEdit.getText().toString();
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();

        if (!InputValidator.isValidAccount(account)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_account_valid_fail), this);
            return;
        }

        boolean isValid = InputValidator.isValidPassword(oldPassword)
                && InputValidator.isValidPassword(newPassword);

        if (!isValid) {
            ToastUtil.showToast(getString(R.string.xj_tip_psd_valid_fail), this);
            return;
        }

        final UserInfoRequest request = new UserInfoRequest();
        request.setMessage(" account update pwd");
        request.setBindMobileNo("");
        request.setLoginPwd(oldPassword);
        request.setNewLoginPwd(newPassword);
        request.setLoginName(account);
        request.setYwPwd(newPassword);
        request.setTypeId(loginType.getLoginType());
        request.setUserType(loginType.getLoginType() + "");

        networkClient.sendRequest(RequestFactory.updatePassword(request), new NetworkClient.ResponseCallback<DataResponse<ValidVerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<ValidVerifyCode> response) {
                ValidVerifyCode data = response.data;
                // A reply with isBindEmail equal to 101 sends the user on to bind an email. Any
                // other reply, or a null data field, ends the reset here.
                if (data != null && data.getIsBindEmail() == 101) {
                    // The server token is stored on the same request object that BindEmailActivity
                    // receives. That screen then adds the email and code and sends it on.
                    request.setToken(data.getToken());
                    startActivity(BindEmailActivity.getBindIntent(AccountUpdatePwdActivity.this, request));
                    finish();
                } else {
                    finishWithAccount(account);
                }
            }

            @Override
            public void onError(XJNetworkException xjNetworkException) {
                ToastUtil.showFailToast(xjNetworkException.getMessage(), AccountUpdatePwdActivity.this);
            }
        });
    }

    /**
     * Returns RESULT_OK with the account name under "param_string", then closes.
     */
    private void finishWithAccount(String account) {
        ToastUtil.showSucToast(getString(R.string.xj_update_psd_suc), this);
        Intent intent = new Intent();
        intent.putExtra("param_string", account);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindClickListeners() {
        // Each password field has its own eye icon and is toggled the same way as on the login
        // screen.
        findViewById(R.id.iv_show_old_psd).setOnClickListener(v -> {
            if (oldPasswordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showOldPsdIcon.setImageResource(R.drawable.xj_ic_hide_psd);
                oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
            } else {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showOldPsdIcon.setImageResource(R.drawable.xj_ic_show_psd);
                oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
            }
        });
        findViewById(R.id.iv_show_new_psd).setOnClickListener(v -> {
            if (newPasswordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showNewPsdIcon.setImageResource(R.drawable.xj_ic_hide_psd);
                newPasswordEdit.setSelection(newPasswordEdit.getText().length());
            } else {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showNewPsdIcon.setImageResource(R.drawable.xj_ic_show_psd);
                newPasswordEdit.setSelection(newPasswordEdit.getText().length());
            }
        });
        // One submit button serves both modes, and the mode fixed in initViews picks the path.
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            if (isRegister) {
                submitSignUp();
            } else {
                submitResetPassword();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
            setResult(RESULT_CANCELED);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_update_pwd;
    }

    @Override
    protected void initViews() {

        // Without the extra the screen opens in sign-up mode.
        this.isRegister = getIntent().getBooleanExtra("is_reg", true);
        titleView.setText(getString(this.isRegister?R.string.xj_sign_up:R.string.xj_reset_psd));
        // Sign-up needs only the new password, so the old-password row is hidden and the hint
        // changes.
        if (isRegister) {
            oldPsdLayout.setVisibility(View.GONE);
            newPasswordEdit.setHint(getString(R.string.xj_tip_password));
        } else {
            oldPsdLayout.setVisibility(View.VISIBLE);
            newPasswordEdit.setHint(getString(R.string.xj_input_pwd_new));
        }
    }

    @Override
    protected void initData() {

        accountEdit = findViewById(R.id.et_account);
        oldPasswordEdit = findViewById(R.id.et_old_psd);
        newPasswordEdit = findViewById(R.id.et_new_psd);
        showNewPsdIcon = findViewById(R.id.iv_show_new_psd);
        showOldPsdIcon = findViewById(R.id.iv_show_old_psd);
        titleView = findViewById(R.id.tv_title);
        oldPsdLayout = findViewById(R.id.cl_psd);
        newPsdLayout = findViewById(R.id.cl_psd_new);

        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending register or update request of this screen's helper when it is
        // destroyed.
        if (networkClient != null) {
            networkClient.cancelRequests();
        }
    }

    /**
     * Builds the intent that both login-screen links use, with the mode stored under "is_reg".
     */
    public static Intent getUpdatePwdIntent(Activity activity, boolean isRegister) {
        Intent intent = new Intent(activity, AccountUpdatePwdActivity.class);
        intent.putExtra("is_reg", isRegister);
        return intent;
    }

    /**
     * 验证激活码
     */
    private void confirmSignUp(final UserInfoRequest request) {
        // Shows the activation dialog with "1" as its second argument. Registration runs only from
        // the dialog's callback.
        ActivationCodeDialog.newInstance(
                request.getLoginName(),
                "1",
                () -> registerAccount(request)
        ).show(getFragmentManager());
    }

    /**
     * The login-mode callback is optional. The user update is always dispatched under "default",
     * and then every activity in the stack is finished, which closes the SDK flow.
     */
    private void notifyLoginSuccess(XJUserInfo userInfo) {
        //调用登录方式回调
        if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
            CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeSuccess(userInfo);
        }
        EventDispatcher.getInstance().reportRegister(this, "default", userInfo);
        ActivityStack.getInstance().finishAll();
    }

    private void registerAccount(final UserInfoRequest request) {
        // The loading dialog is closed when the answer comes, in either path below.
        DialogManager.getInstance().showLoadingDialog(this,
                ResourceHelper.getInstance(this).getString("xj_loading"), false);

        networkClient.sendRequest(RequestFactory.register(request), new NetworkClient.ResponseCallback<DataResponse<XJUserInfo>>() {
            @Override
            public void onSuccess(final DataResponse<XJUserInfo> dataResponse) {
                // The server reply is filled out with the visitor value, type, name and the
                // as-typed password from the request before it is stored.
                DialogManager.getInstance().closeLoadingDialog();
                final XJUserInfo data = dataResponse.data;
                data.setVisitor(101);
                data.setTypeId(loginType.getLoginType());
                data.setLoginName(request.getLoginName());
                data.loginId = request.getLoginName();
                data.setLoginPwd(request.getYwPwd());

                // Makes the new account the current login before success is reported.
                UserSessionManager.getInstance().switchLoginUser(AccountUpdatePwdActivity.this, data);
                LogUtil.getInstall().d("注册成功！");

                completeLogin(data);
            }

            @Override
            public void onError(XJNetworkException e) {
                ToastUtil.showFailToast(e.getMessage(), AccountUpdatePwdActivity.this);
                LogUtil.getInstall().d("注册失败:" + e.getMessage());
                ToastUtil.showFailToast(e.getMessage(), AccountUpdatePwdActivity.this);
                if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
                    CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeFail(new XJLoginException(e.getErrorCode(), e.getMessage()));
                }
                LogUtil.getInstall().d("注册失败:" + e.getMessage());
                DialogManager.getInstance().closeLoadingDialog();
            }
        });
    }

    private void completeLogin(XJUserInfo data) {
        // When the config exists and its account-info save status is 100, success is reported only
        // after the visitor dialog is dismissed. Otherwise it is reported at once.
        if(SdkConfig2.sdkConfig!=null&& SdkConfig2.sdkConfig.accountInfoSaveStatus== 100){
            VisitorAccountDialog.showVisitorDialog(AccountUpdatePwdActivity.this, data)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notifyLoginSuccess(data);
                }
            });

        } else {
            notifyLoginSuccess(data);
        }
    }
}
