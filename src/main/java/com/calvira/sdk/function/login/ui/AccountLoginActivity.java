/*
 * Lets a user sign in with an account name and password. initData wires the views, fills in the
 * first saved account of the normal login type and offers all saved ones in a drop-down. A login
 * tap has to pass a 500 ms debounce and input validation. It then goes straight to doLogin, or,
 * when the SDK config's activation-code status is 100, the activation code is checked on the
 * server first. doLogin only packs the credentials and hands them to LoginLoadingDialog. The
 * forgot-password and sign-up links both open AccountUpdatePwdActivity with a mode flag.
 */
package com.calvira.sdk.function.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calvira.sdk.R;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.ActivationCodeDialog;
import com.calvira.sdk.DensityUtil;
import com.calvira.sdk.InputValidator;
import com.calvira.sdk.LoginLoadingDialog;
import com.calvira.sdk.NetworkClient;
import com.calvira.sdk.PopupListAdapter;
import com.calvira.sdk.RequestFactory;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.GameActivationCodeRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.util.common.ToastUtil;

import java.util.List;

public class AccountLoginActivity extends BaseXJActivity {
    private EditText accountEdit;
    private EditText passwordEdit;
    private ImageView showPsdIcon;
    private PopupWindow accountPopup;
    private View popupView;
    private ListView accountListView;
    private PopupListAdapter<XJUserInfo> accountAdapter;
    private ActivityResultLauncher resultLauncher;
    /**
     * One client per screen, created in the constructor. verifyActivationCodeAndLogin sends
     * through it, and onDestroy cancels its requests.
     */
    protected NetworkClient requestClient;
    private final LoginType loginType = LoginType.NORMAL;
    /**
     * Time in ms of the last accepted login tap. It starts at 0, so the first tap always passes
     * isClickAllowed.
     */
    private long lastClickTime = 0;
    public AccountLoginActivity() {
        this.requestClient = new NetworkClient();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_account;
    }

    @Override
    protected void initViews() {
        // Registered in initViews, before the screen starts, as the result API requires. Only a
        // RESULT_OK reply with a non-empty "param_string" extra changes the account field; any
        // other reply leaves it as it is.
        this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if(data!=null){
                    String accountName = data.getStringExtra("param_string");
                    if(!TextUtils.isEmpty(accountName)){
                        accountEdit.setText(accountName);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        accountEdit = findViewById(R.id.et_email);
        passwordEdit = findViewById(R.id.et_psd);
        showPsdIcon = findViewById(R.id.iv_show_psd);

        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.xj_account_login));
        bindClickListeners();

        setupAccountList();
    }


    /**
     * A tap is accepted only if more than 500 ms have passed since the last accepted one, and
     * rejected taps do not move the timestamp. Example: accepted at 1000, then a tap at 1300 is
     * rejected (300 ms) and a tap at 1600 is accepted (600 ms).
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

    private void bindClickListeners() {
        // Both links open the same screen. The boolean picks sign-up (true) or password reset
        // (false).
        findViewById(R.id.tv_forget_password).setOnClickListener(v -> startActivity(AccountUpdatePwdActivity.getUpdatePwdIntent(this, false)));
        findViewById(R.id.tv_sign_up).setOnClickListener(v -> startActivity(AccountUpdatePwdActivity.getUpdatePwdIntent(this, true)));
        findViewById(R.id.iv_show_psd).setOnClickListener(v -> {
            // Toggles the password field between the shown and the masked password text types,
            // and swaps the icon to match.
            if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPsdIcon.setImageResource(R.drawable.xj_ic_hide_psd);
                // Puts the cursor back at the end of the text after the input type changes.
                passwordEdit.setSelection(passwordEdit.getText().length());
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPsdIcon.setImageResource(R.drawable.xj_ic_show_psd);
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(v -> attemptLogin());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    private void attemptLogin() {
        // A debounced tap returns before validation, so it shows no toast either.
        if (!isClickAllowed()) return;
        String password = passwordEdit.getText().toString();
        String account = accountEdit.getText().toString();

        if (!InputValidator.isValidAccount(account)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_account_valid_fail), this);
            return;
        }
        if (!InputValidator.isValidPassword(password)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_psd_valid_fail), this);
            return;
        }

        // The server check of the activation code runs only when the config status is exactly 100.
        // Any other value logs in directly.
        if (SdkConfig2.sdkConfig.gameActivationCodeStatus == 100) {
            verifyActivationCodeAndLogin(account, password);

        } else {
            doLogin(account, password);
        }
    }

    private void showAccountPopup() {
        if (accountPopup == null) {
            // Created on first use. Its width is taken from the account field at that moment and
            // kept for later showings, and its height is fixed at 100 dp.
            accountPopup = new PopupWindow(popupView, accountEdit.getWidth(), DensityUtil.dpToPx(this, 100.0F), true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(ResourceHelper.getInstance(this).getDrawable("yl_bg_transparent"));
            accountPopup.setFocusable(true);
        }
        accountPopup.showAsDropDown(accountEdit, 0, 0);
        // Refreshes the list each time the popup opens.
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Only builds the XJUserInfo (type id, login id, password) and passes it to
     * LoginLoadingDialog.showLoginLoading. Nothing here waits for or handles the login result.
     */
    private void doLogin(String account, String password) {
        XJUserInfo userInfo = new XJUserInfo();
        userInfo.setTypeId(this.loginType.getLoginType());
        userInfo.loginId = account;
        userInfo.setLoginPwd(password);

        LoginLoadingDialog.showLoginLoading(AccountLoginActivity.this,userInfo);
    }

    private void setupAccountList() {
        popupView = LayoutInflater.from(this).inflate(R.layout.xj_pop_list, null);
        accountListView = (ListView) ResourceHelper.getInstance(this)
                .findView(popupView, "list");
        List<XJUserInfo> accountList = UserSessionManager.getInstance().getLoginUsersByType(LoginType.NORMAL);
        // With no saved accounts the fields stay empty, the adapter stays null and the drop-down
        // icon gets no click listener.
        if (accountList.isEmpty()) return;

        // Pre-fills the first saved account, including its stored password.
        fillAccount(accountList.get(0));

        accountAdapter = new PopupListAdapter<>(this, accountList);
        accountListView.setAdapter(accountAdapter);
        findViewById(R.id.iv_show_account).setOnClickListener(v -> showAccountPopup());

        // The list is only reachable through the open popup, so accountPopup is set by the time an
        // item is tapped.
        accountAdapter.setOnItemClickListener((view, position, item) -> {
            XJUserInfo user = accountList.get(position);
            accountPopup.dismiss();
            fillAccount(user);
        });
    }

    /**
     * Copies a saved account's name and stored password into the two fields.
     */
    private void fillAccount(XJUserInfo user) {
        accountEdit.setText(user.getLoginName());
        passwordEdit.setText(user.getLoginPwd());
    }

    /**
     * 验证激活码
     */
    private void verifyActivationCodeAndLogin(String account,String password) {
        GameActivationCodeRequest gameActivationCodeRequest = new GameActivationCodeRequest();
        gameActivationCodeRequest.setLoginName(account);
        gameActivationCodeRequest.checkType = "100";
        // If the check succeeds, login goes ahead. On any error the message is shown as a toast
        // and logged, then an ActivationCodeDialog for the account, with "2" as its second
        // argument, is opened, and its callback runs the same doLogin.
        requestClient.sendRequest(
                RequestFactory.checkActivationCode(gameActivationCodeRequest),
                new NetworkClient.ResponseCallback<DataResponse<Object>>() {
                    @Override
                    public void onSuccess(DataResponse<Object> response) {
                        doLogin(account, password);
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        ToastUtil.showFailToast(e.getMessage(), AccountLoginActivity.this);
                        LogUtil.getInstall().d("激活码验证失败："+e.getMessage());
                        ActivationCodeDialog.newInstance(
                                account,
                                "2",
                                () -> doLogin(account, password)
                        ).show(getFragmentManager());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's pending activation-code request when it is destroyed.
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
    }

    /**
     * Plain intent with no extras.
     */
    public static Intent getLoginIntent(Activity activity) {
        return new Intent(activity, AccountLoginActivity.class);
    }
}
