/*
 * Drives the screen where a user either signs up or resets a password, by phone or by email,
 * chosen by two intent extras that createIntent writes and initViews reads. initData looks up the
 * views, fills the area-code popup and binds the click handlers. Each click then goes send code →
 * validate input → network request, with results coming back through NetworkClient callbacks.
 * Registration ends by saving the session, notifying the login callback and event dispatcher, and
 * closing every activity in ActivityStack. A reset ends either with a RESULT_OK carrying the
 * account or by handing off to BindEmailActivity.
 */
package com.calvira.sdk.function.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvira.sdk.R;
import com.calvira.sdk.PackageChecker;
import com.calvira.sdk.PopupListAdapter;
import com.calvira.sdk.ActivityStack;
import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.DensityUtil;
import com.calvira.sdk.EventDispatcher;
import com.calvira.sdk.InputValidator;
import com.calvira.sdk.NetworkClient;
import com.calvira.sdk.RequestFactory;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.XJMobileAreaCode;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.http.data.request.VerifyCodeRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.util.common.ToastUtil;
import com.calvira.sdk.widget.TimeTextView;

import java.util.List;

public class RegOrResetPsdActivity extends BaseXJActivity {
  /** 是否为注册使用 */
  private boolean registerMode;
  /** 登录类型 */
  private LoginType loginType = LoginType.PHONE;
  /** 当前操作的帐号 */
  private String account = "";

  /**
   * Stays null when the shared area-code list is empty; phone requests then send an empty area
   * code.
   */
  private XJMobileAreaCode selectedAreaCode;

  private ListView areaCodeListView;
  private TextView areaCodeView;
  private PopupListAdapter areaCodeAdapter;
  private PopupWindow areaCodePopup;
  private View popupView;

  private EditText emailEdit;
  private EditText phoneEdit;
  private EditText codeEdit;
  private EditText passwordEdit;

  private TimeTextView sendCodeView;
  private Button submitButton;
  private ImageView passwordToggleIcon;

  private ConstraintLayout phoneLayout;
  private ConstraintLayout emailLayout;
  private TextView titleView;

  /**
   * Starts at construction time, so clicks in the first 500 ms after the activity is created are
   * ignored. Both the send-code and submit buttons share it, so a submit within 500 ms of a
   * send-code click is dropped too.
   */
  private long lastClickTime = System.currentTimeMillis();

  private void initAreaCodeList() {
    // The popup view is inflated before the empty check, so it exists even when there are no area
    // codes to show.
    popupView = LayoutInflater.from(this).inflate(R.layout.xj_pop_list, null);
    areaCodeListView = (ListView) ResourceHelper.getInstance(this).findViewByName(popupView, "list");

    final List<XJMobileAreaCode> areaCodes = UserSessionManager.getInstance().mobileAreaCodes;
    // With no codes, no click listener is attached to areaCodeView, so showAreaCodePopup can never
    // run with a null adapter.
    if (areaCodes.isEmpty()) {
      return;
    }
    // The first code in the list is the default selection until the user picks another.
    selectedAreaCode = areaCodes.get(0);
    areaCodeView.setText(selectedAreaCode.getShowText());

    areaCodeAdapter = new PopupListAdapter<XJMobileAreaCode>(this, areaCodes);
    areaCodeListView.setAdapter(areaCodeAdapter);
    areaCodeView.setOnClickListener(v -> showAreaCodePopup());
    areaCodeAdapter.setOnItemClickListener((v, position, bean) -> {
      selectedAreaCode = areaCodes.get(position);
      areaCodeView.setText(areaCodes.get(position).getShowText());
      // By the time an item can be clicked the popup has been shown, so areaCodePopup is already
      // built here.
      areaCodePopup.dismiss();
    });
  }

  /**
   * 根据登录类型, 更新视图
   */
  private void refreshByLoginType() {
    // Relies on titleView and both layouts having already been looked up by bindViews.
    titleView.setText(getString(registerMode ? R.string.xj_sign_up : R.string.xj_reset_psd));

    // Compares the numeric type values, not the enum instances. Any type other than PHONE shows
    // the email layout.
    boolean isPhoneMode = loginType.getLoginType() == LoginType.PHONE.getLoginType();
    phoneLayout.setVisibility(isPhoneMode ? View.VISIBLE : View.GONE);
    emailLayout.setVisibility(isPhoneMode ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void initViews() {
    // An intent from createIntent always carries both extras.
    registerMode = getIntent().getBooleanExtra("is_reg", true);
    loginType = (LoginType) getIntent().getSerializableExtra("login_type");

    refreshByLoginType();
  }

  /**
   * Binds every view field used by the handlers, then fills the area-code list, which needs
   * areaCodeView to be bound first.
   */
  private void bindViews() {
    titleView = findViewById(R.id.tv_title);
    emailLayout = findViewById(R.id.cl_email);
    phoneLayout = findViewById(R.id.cl_phone);
    emailEdit = findViewById(R.id.et_email);
    phoneEdit = findViewById(R.id.et_phone);
    codeEdit = findViewById(R.id.et_code);
    sendCodeView = findViewById(R.id.tv_send_code);
    passwordEdit = findViewById(R.id.et_password);
    passwordToggleIcon = findViewById(R.id.iv_show_psd);
    submitButton = findViewById(R.id.btn_submit);
    areaCodeView = findViewById(R.id.tv_area_code);

    initAreaCodeList();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_registerl_reset_psd;
  }

  @Override protected void initData() {
    // Views must be bound before bindListeners, which sets listeners on them.
    bindViews();
    bindListeners();
  }

  /**
   * 防止多次点击
   *
   * @return true 可以点击,  false 不能点击
   */
  private boolean isNotFastClick() {
    long currentTimeMillis = System.currentTimeMillis();
    // With more than 500 ms since the last accepted click, the click is accepted and its time
    // recorded. For example, clicks at 1000 and 1400 ms after the last accepted one are accepted
    // and rejected in turn. Rejected clicks do not move the window.
    if (currentTimeMillis - lastClickTime > 500) {
      lastClickTime = currentTimeMillis;
      return true;
    } else {
      return false;
    }
  }

  /**
   * 校验用户是否同意协议
   *
   * @return true, 同意,  false, 不同意
   */
  private boolean checkPrivacyAgreed() {
    // Only consulted before sending a code; the submit paths do not check it.
    boolean isCheck = ((RadioButton) findViewById(R.id.rb_privacy_1)).isChecked();
    if (!isCheck) {
      ToastUtil.showToast("Please agree to comply with \nthe Terms & Privacy first", this);
    }
    return isCheck;
  }

  /**
   * Builds the intent this screen expects. The extra keys must match the ones initViews reads.
   */
  public static Intent createIntent(Activity activity, boolean isRegister, LoginType loginType) {
    Intent intent = new Intent(activity, RegOrResetPsdActivity.class);
    intent.putExtra("is_reg", isRegister);
    intent.putExtra("login_type", loginType);
    return intent;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the resend countdown when the screen is destroyed.
    sendCodeView.stopCountdown();
  }

  /**
   * 邮箱-提交
   */
  private void submitEmail() {
    final String email = emailEdit.getText().toString();
    final String code = codeEdit.getText().toString();
    final String psd = passwordEdit.getText().toString();

    // Checks run in order (email, password, code) and the first failure shows its toast and stops.
    // The request objects are built only once all three pass.
    if (!InputValidator.isValidEmail(emailEdit.getText().toString().trim())) {
      ToastUtil.showFailToast(getString(R.string.xj_tip_email_valid_fail), this);
      return;
    }
    if (!InputValidator.isValidPassword(passwordEdit.getText().toString().trim())) {
      ToastUtil.showFailToast(getString(R.string.xj_tip_psd_valid_fail), this);
      return;
    }
    if (!InputValidator.isValidCode(code.trim())) {
      ToastUtil.showFailToast(getString(R.string.xj_tip_code_valid_fail), this);
      return;
    }

    // The verification request carries only the email and code; the password travels separately in
    // registerParam for the follow-up call.
    final VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
    verifyCodeRequest.setBindEmail(email);
    verifyCodeRequest.code = code;

    final UserInfoRequest registerParam = new UserInfoRequest();
    registerParam.setBindEmail(email);
    registerParam.setYwPwd(psd);
    registerParam.setTypeId(LoginType.EMAIL.getLoginType());

    account = email;
    // Email submissions always verify the code first; verifyCodeAndSubmit then branches on
    // registerMode.
    verifyCodeAndSubmit(verifyCodeRequest, registerParam);
  }

  /**
   * 手机-提交
   */
  private void submitPhone() {
    final String phoneNumber = phoneEdit.getText().toString();
    final String code = codeEdit.getText().toString();
    final String psd = passwordEdit.getText().toString();

    if (!InputValidator.isValidPhone(phoneNumber)) {
      ToastUtil.showFailToast(getString(R.string.xj_tip_phone_valid_fail), this);
      return;
    }
    if (!InputValidator.isValidPassword(passwordEdit.getText().toString().trim())) {
      ToastUtil.showFailToast(getString(R.string.xj_tip_psd_valid_fail), this);
      return;
    }
    if (!InputValidator.isValidCode(code.trim())) {
      ToastUtil.showFailToast(getString(R.string.xj_tip_code_valid_fail), this);
      return;
    }

    // An empty string stands in when no area code was loaded.
    final String areaCode = selectedAreaCode == null ? "" : selectedAreaCode.areaCode;

    final VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
    verifyCodeRequest.setPhone(phoneNumber);
    verifyCodeRequest.code = code;
    verifyCodeRequest.setAreaCode(areaCode);

    final UserInfoRequest registerParam = new UserInfoRequest();
    registerParam.setPhone(phoneNumber);
    registerParam.setBindMobileNo(phoneNumber);
    registerParam.setAreaCode(areaCode);
    registerParam.setYwPwd(psd);
    registerParam.setTypeId(LoginType.PHONE.getLoginType());

    // The user type is the phone login type's number turned into a string. The code is also put on
    // registerParam so the reset branch can send it without a separate verify call.
    registerParam.setUserType(String.valueOf(LoginType.PHONE.getLoginType()));
    registerParam.setCode(code);

    account = phoneNumber;
    // Registration verifies the code before registering. A phone reset skips the verify call and
    // goes straight to checkBindEmail with the code inside the request.
    if (registerMode) {
      verifyCodeAndSubmit(verifyCodeRequest, registerParam);
    } else {
      //是手机且是修改密码的时候，需要校验是否启用了邮箱
      checkBindEmail(registerParam);
    }
  }

  /**
   * 邮箱-发送验证码
   */
  private void sendEmailCode() {
    final String email = emailEdit.getText().toString().trim();
    if (!InputValidator.isValidEmail(email)) {
      ToastUtil.showFailToast(getString(R.string.xj_tip_email_valid_fail), this);
      return;
    }
    if (!checkPrivacyAgreed()) {
      return;
    }
    // Disabled first so a second send cannot be fired while the request is in flight; only a
    // failure turns it back on here.
    sendCodeView.setEnabled(false);
    networkClient.execute(RequestFactory.sendEmailCode(email), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
      @Override public void onSuccess(DataResponse<Object> data) {
        ToastUtil.showSucToast(getString(R.string.xj_send_suc), RegOrResetPsdActivity.this);
        sendCodeView.startCountdown();
        // After a successful send, focus moves to the code field so the user can type the code
        // right away.
        codeEdit.requestFocus();
        codeEdit.setFocusableInTouchMode(true);
      }

      @Override public void onFailure(XJNetworkException xjException) {
        ToastUtil.showFailToast(xjException.getMessage(), RegOrResetPsdActivity.this);
        sendCodeView.setEnabled(true);
      }
    });
  }

  /**
   * 手机-发送验证码
   */
  private void sendPhoneCode() {
    final String phoneNumber = phoneEdit.getText().toString().trim();
    if (!InputValidator.isValidPhone(phoneNumber)) {
      ToastUtil.showFailToast(
          getString(R.string.xj_tip_phone_valid_fail),
          this);
      return;
    }
    if (!checkPrivacyAgreed()) {
      return;
    }
    // A non-empty tip for this number blocks sending and is shown as the error instead.
    final String toastAccount = PackageChecker.getAccountTip(this, phoneNumber);
    if (!TextUtils.isEmpty(toastAccount)) {
      Log.e("注册", "toastAccount");
      ToastUtil.showFailToast(toastAccount, this);
      return;
    }
    final String areaCode = selectedAreaCode == null ? "" : selectedAreaCode.areaCode;
    sendCodeView.setEnabled(false);
    networkClient.execute(RequestFactory.sendPhoneCode(phoneNumber, areaCode),
        new NetworkClient.ResponseCallback<DataResponse<Object>>() {
      @Override public void onSuccess(DataResponse<Object> data) {
        ToastUtil.showSucToast(getString(R.string.xj_send_suc), RegOrResetPsdActivity.this);
        sendCodeView.startCountdown();
      }

      @Override public void onFailure(XJNetworkException xjException) {
        ToastUtil.showFailToast(xjException.getMessage(), RegOrResetPsdActivity.this);
        sendCodeView.setEnabled(true);
      }
    });
  }

  /**
   * 事件监听
   */
  private void bindListeners() {
    sendCodeView.setOnClickListener(v -> {
      if (!isNotFastClick()) {
        return;
      }
      // Dispatches by the login type taken from the intent; other types do nothing.
      if (loginType == LoginType.EMAIL) {
        sendEmailCode();
      } else if (loginType == LoginType.PHONE) {
        sendPhoneCode();
      }
    });

    submitButton.setOnClickListener(view -> {
      if (!isNotFastClick()) {
        return;
      }
      if (loginType == LoginType.EMAIL) {
        submitEmail();
      } else if (loginType == LoginType.PHONE) {
        submitPhone();
      } else if (loginType == LoginType.NORMAL) {
      }
    });

    // Back closes only this screen, with no result set.
    findViewById(R.id.iv_back).setOnClickListener((view -> finish()));

    findViewById(R.id.iv_show_psd).setOnClickListener(v -> {
      //如果当前是显示密码(0x91)，则切换为隐藏密码
      if (passwordEdit.getInputType() == InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
        // The two constants occupy separate bits, so adding them equals OR-ing them into a text
        // password type.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
        //修改小眼睛图标为隐藏
        passwordToggleIcon.setImageResource(R.drawable.xj_ic_hide_psd);
        // Changing the input type can move the cursor, so it is put back after the last character.
        passwordEdit.setSelection(passwordEdit.getText().length());
      } else {
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        //修改小眼睛图标为显示
        passwordToggleIcon.setImageResource(R.drawable.xj_ic_show_psd);
        passwordEdit.setSelection(passwordEdit.getText().length());
      }
    });
  }


  /**
   * 展示区号选择弹窗
   */
  private void showAreaCodePopup() {
    // Built once and reused. Its width is three times areaCodeView's width as measured at the
    // first show, and its height is 150 dp converted to pixels.
    if (areaCodePopup == null) {
      areaCodePopup = new PopupWindow(
          popupView,
          areaCodeView.getWidth() * 3,
          DensityUtil.dip2px(this, 150.0F),
          true);
      areaCodePopup.setOutsideTouchable(true);
      areaCodePopup.setFocusable(true);
    }
    // Anchored under the whole phone row rather than under the area-code view itself.
    areaCodePopup.showAsDropDown(phoneLayout, 0, 0);

    areaCodeAdapter.notifyDataSetChanged();
  }

  /**
   * 提示修改成功并返回结果
   *
   * @param account 帐号
   */
  private void finishWithResult(String account) {
    // The toast always reports a password update, since both reset endings come through here.
    ToastUtil.showSucToast(getString(R.string.xj_update_psd_suc), this);
    Intent intent = new Intent();
    // The caller gets back the submitted phone number or email under "param_string" with
    // RESULT_OK.
    intent.putExtra("param_string", account);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * 验证码验证
   *
   * @param verifyCodeRequest {@link VerifyCodeRequest}
   * @param userInfoRequest {@link UserInfoRequest}
   */
  private void verifyCodeAndSubmit(
      VerifyCodeRequest verifyCodeRequest, final UserInfoRequest userInfoRequest) {
    // A failed verification only shows the server message; the form stays as it is so the user can
    // correct the code.
    networkClient.execute(RequestFactory.verifyCode(verifyCodeRequest), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
      @Override
      public void onSuccess(DataResponse<Object> data) {
        if (registerMode) {
          register(userInfoRequest);
        } else {
          resetPassword(userInfoRequest);
        }
      }

      @Override
      public void onFailure(XJNetworkException xjException) {
        ToastUtil.showFailToast(xjException.getMessage(), RegOrResetPsdActivity.this);
      }
    });
  }

  /**
   * 注册流程
   *
   * @param registerParam {@link UserInfoRequest}
   */
  private void register(UserInfoRequest registerParam) {
    networkClient.execute(RequestFactory.register(registerParam), new NetworkClient.ResponseCallback<DataResponse<XJUserInfo>>() {
      @Override
      public void onSuccess(DataResponse<XJUserInfo> data) {
        final XJUserInfo userInfo = data.data;
        // The server's user info is completed with the password just entered and with loginId
        // copied from the login name before it is saved as the session.
        userInfo.setLoginPwd(registerParam.getYwPwd());
        userInfo.loginId = userInfo.getLoginName();
        UserSessionManager.getInstance().switchLoginUser(RegOrResetPsdActivity.this, userInfo);
        LogUtil.getInstall().d("注册成功！");
        // The login callback is optional; the event dispatcher is always notified, with source
        // "default".
        if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
          CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeSuccess(userInfo);
        }
        EventDispatcher.getInstance().reportRegister(
            RegOrResetPsdActivity.this, "default", userInfo);
        // Closes every activity in the stack, including this one, ending the whole flow.
        ActivityStack.getInstance().finishAll();
      }

      @Override
      public void onFailure(XJNetworkException xjException) {
        ToastUtil.showFailToast(xjException.getMessage(), RegOrResetPsdActivity.this);
        LogUtil.getInstall().d("注册失败:" + xjException.getMessage());
      }
    });
  }

  /**
   * 修改密码流程
   *
   * @param request {@link UserInfoRequest}
   */
  private void resetPassword(UserInfoRequest request) {
    networkClient.execute(RequestFactory.resetPassword(request), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
      @Override
      public void onSuccess(DataResponse<Object> data) {
        LogUtil.getInstall().d("修改密码成功！");
        // account was set at submit time, so the result names the account whose password changed.
        finishWithResult(account);
      }

      @Override
      public void onFailure(XJNetworkException xjException) {
        ToastUtil.showFailToast(xjException.getMessage(), RegOrResetPsdActivity.this);
        LogUtil.getInstall().d("注册失败:" + xjException.getMessage());
      }
    });
  }

  /**
   * 校验用户是否开启预开启“邮箱绑定验证”
   * @param request UserInfoRequest
   */
  private void checkBindEmail(final UserInfoRequest request) {
    networkClient.execute(
        RequestFactory.validBindEmail(request),
        new NetworkClient.ResponseCallback<DataResponse<ValidVerifyCode>>() {
          @Override
          public void onSuccess(DataResponse<ValidVerifyCode> data) {
            final ValidVerifyCode verifyCode = data.data;
            //如果用户开启了邮箱绑定, 则跳转到 修改密码绑定界面
            if (verifyCode != null && !TextUtils.isEmpty(verifyCode.getToken()) && verifyCode.getIsBindEmail() == 101) {
              // The token goes onto the same request, which already holds the phone, area code,
              // password and code, so BindEmailActivity can continue the reset.
              request.setToken(verifyCode.getToken());
              startActivity(BindEmailActivity.getBindIntent(RegOrResetPsdActivity.this, request));
              finish();
            } else {
              finishWithResult(account);
            }
          }

          @Override
          public void onFailure(XJNetworkException xjException) {
            // On failure the screen stays open and the user can submit again.
            ToastUtil.showFailToast(xjException.getMessage(), RegOrResetPsdActivity.this);
          }
        });
  }
}
