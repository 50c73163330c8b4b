/*
 * Binds an email to an account through an emailed verification code, and works in two modes.
 * Opened with a UserInfoRequest extra, which the password-reset screen sends, it adds the email
 * and code to that request and sends a combined bind-email-and-reset call. Opened without it, it
 * sends a plain bind request and returns the email to the caller. The header shows the current
 * user's account and any email already bound. The send-code and submit buttons share one 500 ms
 * debounce.
 */
package com.calvira.sdk.function.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvira.sdk.R;
import com.calvira.sdk.InputValidator;
import com.calvira.sdk.NetworkClient;
import com.calvira.sdk.RequestFactory;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.http.data.request.VerifyCodeRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.util.common.ToastUtil;
import com.calvira.sdk.widget.TimeTextView;

import java.io.Serializable;

public class BindEmailActivity extends BaseXJActivity {
    private TextView titleView;
    private TextView oldEmailView;
    private TextView welcomeView;
    private ConstraintLayout emailLayout;
    private EditText emailEdit;
    private EditText codeEdit;
    private TimeTextView sendCodeView;
    private ImageView codeImage;
    private Button submitButton;
    /**
     * Set only when the intent carries a UserInfoRequest. When it is non-null, submitBinding takes
     * the reset path.
     */
    private UserInfoRequest request;
    /**
     * Shared by the send-code and submit buttons. Tapping one and then the other within 500 ms
     * drops the second tap.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email;
    }

    @Override
    protected void initViews() {
        Serializable data = getIntent().getSerializableExtra("param_entity");
        // Any other extra type, or no extra, leaves request null and selects the plain bind path.
        if (data != null && data instanceof UserInfoRequest) {
            request = (UserInfoRequest) data;
        }
        refreshBindInfo();
    }

    @Override
    protected void initData() {
        bindViews();
        bindClickListeners();
    }

    public static Intent getBindIntent(Activity activity, UserInfoRequest loginRequest) {
        Intent intent = new Intent(activity, BindEmailActivity.class);
        intent.putExtra("param_entity", loginRequest);
        return intent;
    }

    public static Intent getBindIntent(Activity activity) {
        return new Intent(activity, BindEmailActivity.class);
    }

    /**
     * Fills the header from the current session user. Without a user, the account and email stay
     * empty, so both views are hidden and the title reads bind rather than rebind.
     */
    private void refreshBindInfo() {
        XJUserInfo userInfo = UserSessionManager.getInstance().currentUser;
        String account = "";
        String email = "";

        if (userInfo != null) {
            account = userInfo.getLoginName();
            email = userInfo.bindEmail;
        }

        boolean hasEmail = !TextUtils.isEmpty(email);
        oldEmailView.setVisibility(hasEmail ? View.VISIBLE : View.GONE);
        oldEmailView.setText(email);

        welcomeView.setVisibility(!TextUtils.isEmpty(account) ? View.VISIBLE : View.GONE);
        // The welcome text is set even when the account is empty, but then it stays hidden.
        welcomeView.setText(getString(R.string.xj_f_tip_welcome_user, account));

        titleView.setText(getString(hasEmail ? R.string.xj_rebind_email : R.string.xj_bind_email));
    }

    private void bindViews() {
        oldEmailView = findViewById(R.id.tv_old_email);
        welcomeView = findViewById(R.id.tv_user_tip);
        titleView = findViewById(R.id.tv_title);
        emailLayout = findViewById(R.id.cl_email);
        emailEdit = findViewById(R.id.et_email);
        codeEdit = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_send_code);
        submitButton = findViewById(R.id.btn_submit);
        codeImage = findViewById(R.id.iv_code);
    }

    /**
     * Same rule as on the login screen: a tap is accepted only more than 500 ms after the last
     * accepted one.
     */
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        long timeSinceLastClick = currentTime - lastClickTime;
        if (timeSinceLastClick > 500) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    private void requestEmailCode() {
        final String email = emailEdit.getText().toString().trim();
        if (!InputValidator.isValidEmail(email)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_email_valid_fail), BindEmailActivity.this);
            return;
        }

        // The send button is disabled before the request goes out, so it cannot be tapped again
        // while the request is pending. It is re-enabled only on error; on success, control passes
        // to the countdown.
        sendCodeView.setEnabled(false);

        networkClient.sendRequest(RequestFactory.sendEmailCode(email), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                ToastUtil.showSucToast(getString(R.string.xj_send_suc), BindEmailActivity.this);
                sendCodeView.startCountdown();
            }

            @Override
            public void onError(XJNetworkException e) {
                ToastUtil.showFailToast(e.getMessage(), BindEmailActivity.this);
                sendCodeView.setEnabled(true);
            }
        });
    }

    /**
     * The email is validated as typed, without trimming. The code is trimmed only for the check,
     * and the untrimmed code is what gets sent.
     */
    private void submitBinding() {

        String email = emailEdit.getText().toString();
        String code = codeEdit.getText().toString();

        if (!InputValidator.isValidEmail(email)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_email_valid_fail), this);
            return;
        }

        if (!InputValidator.isValidCode(code.trim())) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_code_valid_fail), this);
            return;
        }

        // Picks the endpoint by mode: the reset request passed in, or a fresh VerifyCodeRequest
        // for a plain binding.
        if (this.request != null) {
            this.request.setCode(code);
            this.request.setBindEmail(email);
            submitResetRequest(this.request);
        } else {
            VerifyCodeRequest request = new VerifyCodeRequest();
            request.setBindEmail(email);
            request.code = code;
            submitVerifyCode(request);
        }
    }

    private void bindClickListeners() {
        sendCodeView.setOnClickListener(v -> {
            if (!isClickAllowed()) return;
            requestEmailCode();
        });

        submitButton.setOnClickListener(v -> {
            if (!isClickAllowed()) return;
            submitBinding();
        });

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * On success the screen closes without setting a result. On error it stays open so the user
     * can retry.
     */
    private void submitResetRequest(UserInfoRequest request) {
        networkClient.sendRequest(RequestFactory.bindEmailAndResetPassword(request), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> objectDataResponse) {
                ToastUtil.showSucToast(getString(R.string.xj_bind_emali_reset_psd_success), BindEmailActivity.this);
                finish();
            }

            @Override
            public void onError(XJNetworkException xjNetworkException) {
                ToastUtil.showFailToast(xjNetworkException.getMessage(), BindEmailActivity.this);
            }
        });
    }

    /**
     * On success the bound email is returned to the caller. On error only a toast is shown.
     */
    private void submitVerifyCode(final VerifyCodeRequest request) {

        networkClient.sendRequest(RequestFactory.bindEmail(request), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> objectDataResponse) {
                finishWithEmail(request.getBindEmail());
            }

            @Override
            public void onError(XJNetworkException xjNetworkException) {
                ToastUtil.showFailToast(xjNetworkException.getMessage(), BindEmailActivity.this);
            }
        });
    }

    /**
     * Stops the countdown, then returns RESULT_OK with the email under "param_string".
     */
    private void finishWithEmail(String email) {
        sendCodeView.stopCountdown();
        Intent intent = new Intent();
        intent.putExtra("param_string", email);
        setResult(RESULT_OK, intent);
        finish();
    }
}
