/*
 * Full-screen loading dialog that sends a login request built from the given XJUserInfo two
 * seconds after it is created, then reports the outcome. Third-party login types and the remaining
 * types fill the request differently. On success the returned user becomes the session user,
 * callbacks and events fire, every activity in ActivityStack is finished, and a visitor may be
 * offered to save the account once. The requestClient field is shared state: cancelLogin and
 * detaching cancel it and set it to null, and performLogin returns early once it is null, so the
 * delayed login never starts after those.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.base.AppSharedPreferences;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.ToastUtil;

import java.util.Date;

/**
 * 登录弹出的加载弹窗
 */
public class LoginLoadingDialog extends BaseDialog {

    private View contentView;
    private ImageView closeButton;
    private ImageView loadingIcon;
    private TextView contentText;

    /**
     * Set to null once cancelled through cancelLogin or detaching, after which no request can
     * start.
     */
    private NetworkClient requestClient = new NetworkClient();

    private UserInfoRequest loginRequest;

    private Handler handler = new Handler();
    private XJUserInfo userInfo;
    private Animation loadingAnimation;
    /**
     * Kept as an Activity for preferences and the visitor dialog after the login succeeds.
     */
    private Activity activity;

    public LoginLoadingDialog(Activity context, XJUserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
        this.activity = context;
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
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //关闭请求
        if (null != requestClient) {
            // Cancelling here stops an in-flight request from calling back after the window is
            // gone.
            requestClient.cancel();
            requestClient = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // Window attributes exist only after super.show; they size the dialog to the full screen,
        // align it to the top and add a 5% vertical margin.
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtil.getScreenWidth(context);
            lp.height = ScreenUtil.getScreenHeight(context);
            lp.gravity = Gravity.TOP; //设置对齐方式
            lp.verticalMargin = 0.05f;
            dialogWindow.setAttributes(lp);
        }

    }


    /*取消登陆*/
    private void cancelLogin() {
        // The login type is set to cancel only while a client still exists, so a second cancel
        // changes nothing.
        if (null != requestClient) {
            requestClient.cancel();
            requestClient = null;
            SdkConfig2.loginType = LoginType.CANCEL_LOGIN.getLoginType();
        }
        dismiss();
    }

    private void performLogin() {
        // A null client means the dialog was cancelled or detached before the 2-second delay ran.
        if (null == requestClient) {
            return;
        }
        loginRequest = new UserInfoRequest();
        loginRequest.setTypeId(userInfo.getTypeId());
        loginRequest.setVisitor(userInfo.getVisitor());

        switch (LoginType.getLoginTypeForType(userInfo.getTypeId())) {
            // Third-party types use thirdpartyNo as login id, falling back to the login name when
            // empty, with a random account name and the current date formatted as password.
            case FB:
            case GOOGLE:
            case AMAZON:
                loginRequest.setThirdpartyNo(userInfo.thirdpartyNo);
                loginRequest.setLoginId(TextUtils.isEmpty(userInfo.thirdpartyNo) ? userInfo.getLoginName() : userInfo.thirdpartyNo);
                loginRequest.setLoginName(UserInfo.getRandomAccount());
                loginRequest.setLoginPwd(StringUtil.formatDate(new Date(), null));
                break;
            default:
                if (TextUtils.isEmpty(userInfo.getLoginPwd())) {
                    dismiss();
                    return;
                }
                loginRequest.setLoginPwd(userInfo.getLoginPwd());
                loginRequest.setYwPwd(userInfo.getLoginPwd());
                // The stored loginId is preferred; an empty one falls back to the login name.
                loginRequest.setLoginId(TextUtils.isEmpty(userInfo.loginId) ? userInfo.getLoginName() : userInfo.loginId);
                loginRequest.setAreaCode(userInfo.areaCode);
                break;
        }
        // Measured so a failure can report how long the request took.
        final long startTime = System.currentTimeMillis();
        requestClient.execute(RequestFactory.buildRequest(context, loginRequest), new NetworkClient.ResponseCallback<DataResponse<XJUserInfo>>() {

            @Override
            public void onSuccess(DataResponse<XJUserInfo> response) {
                SdkConfig2.loginType = userInfo.getTypeId();
                XJUserInfo newUserInfo = response.data;
                // Copies loginId, thirdpartyNo and password from the user that began the login
                // onto the returned user; an empty game name falls back to SdkConfig2.authGameName.
                newUserInfo.loginId = userInfo.loginId;
                newUserInfo.thirdpartyNo = userInfo.thirdpartyNo;
                newUserInfo.setLoginPwd(userInfo.getLoginPwd());
                newUserInfo.setGameName(TextUtils.isEmpty(newUserInfo.getGameName()) ? SdkConfig2.authGameName : newUserInfo.getGameName());
                /*切换登陆的用户信息*/
                UserSessionManager.getInstance().switchLoginUser(context, newUserInfo);
                // The success toast and callback appear only when a login mode callback is
                // registered.
                if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
                    ToastUtil.showSucToast(getContext().getString(R.string.xj_login_success_toast), getContext());
                    CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeSuccess(newUserInfo);
                }
                EventDispatcher.getInstance().reportLogin(context, "普通账号登陆", newUserInfo);
                LogUtil.getInstall().d("登陆成功！");
                dismiss();
                ActivityStack.getInstance().finishAll();
                // Runs last, after the dialog is dismissed and the stacked activities are
                // finished.
                saveVisitorAccountIfNeeded(newUserInfo);


            }

            @Override
            public void onFailure(XJNetworkException networkException) {
                final String failToast = networkException.getMessage();
                ToastUtil.showFailToast(failToast, context);
                if (CallbackRegistry.getInstance().getLoginModeCallBack() != null) {
                    long endTime = System.currentTimeMillis();
                    long time = endTime - startTime;
                    // Failure is wrapped as code 20004 with a message such as "code:500 time:1234
                    // msg:  timeout" for an error code 500 after 1234 ms.
                    CallbackRegistry.getInstance().getLoginModeCallBack().onLoginModeFail(new XJLoginException(20004, "code:" + networkException.getErrorCode() + " time:" + time + "   msg:  " + networkException.getMessage()));
                }
                LogUtil.getInstall().d("登陆失败:" + networkException.getMessage());
                dismiss();
            }

        });
    }

    protected void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_login_loading_new, null);
        closeButton = contentView.findViewById(R.id.iv_close);
        contentText = contentView.findViewById(R.id.tv_content);

        //取消按钮
        closeButton.setOnClickListener(v -> {
            requestClient.cancel();
            dismiss();
        });
        contentView.findViewById(R.id.tv_change_account).setOnClickListener(view -> cancelLogin());
        setContentView(contentView);
        // Back and outside touches are disabled, so only the two buttons close the dialog before a
        // result.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawableResource(R.color.xj_color_trans_50);
        }

        loadingIcon = contentView.findViewById(R.id.iv_loading);
        startLoadingAnimation();
        // The login is posted on the icon view and runs on the main thread 2000 ms later, while
        // the animation plays.
        loadingIcon.postDelayed(this::performLogin, 2000);
    }

    public static void showLoginLoading(Activity context, XJUserInfo xjUserInfo) {
        new LoginLoadingDialog(context, xjUserInfo).show();
    }

    /**
     * 开始加载动画
     */
    private void startLoadingAnimation() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.xj_loading);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(loadingAnimation);
    }

    /*保存游客的账号信息*/
    private void saveVisitorAccountIfNeeded(XJUserInfo newUserInfo) {
        // The visitor dialog appears only for a NORMAL login by a visitor (value 100), with config
        // present, visitorAccountInfoSaveStatus 100, and the saved flag not yet set.
        if (userInfo.getTypeId() != LoginType.NORMAL.getLoginType()) {
            return;
        }
        if (!(userInfo.getVisitor() == 100)) {
            return;
        }
        Config config = SdkConfig2.sdkConfig;
        if (config == null) {
            return;
        }
        if (!(config.visitorAccountInfoSaveStatus == 100)) {
            return;
        }
        if (AppSharedPreferences.getInstance(activity).loadBooleanKey("sp_first_save_visitor", false)) {
            return;
        }
        VisitorAccountDialog.showVisitorDialog(activity, newUserInfo).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The flag is saved only when the dialog is dismissed, so later logins skip the
                // offer after the first one closes.
                AppSharedPreferences.getInstance(activity).saveBooleanKey("sp_first_save_visitor", true);
            }
        });
    }

}
