/*
 * Runs the shared request flow for login handlers. Subclasses call login, bindAccount or
 * bindAccountWithEmail, and each one shows a loading dialog on the UI thread and enqueues a
 * request built by RequestFactory on this handler's NetworkClient. In the callback it updates the
 * user session, reports to the listener and closes the dialog. The bind flows edit
 * UserSessionManager's current user in place, while login takes the user from the response and
 * switches the session to it. The activity, client and listener fields are shared by all flows and
 * are cleared or cancelled by onDestroy, so a flow must start before that call.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.common.ToastUtil;

// LoginFlowBase.java 是一个抽象基类，提供了登录流程的基础功能
// 它实现了LoginHandler接口，定义了通用的登录和绑定方法

// 抽象类，不能直接实例化
abstract class LoginFlowBase implements LoginHandler {
    // Activity引用，用于UI操作和上下文获取
    protected Activity activity;
    // 网络客户端实例，用于发送HTTP请求
    protected NetworkClient client;
    // 登录监听器，用于回调登录结果
    protected LoginListener listener;
    protected boolean busy;

    // 构造函数，初始化Activity和NetworkClient
    public LoginFlowBase(Activity activity) {
        // Each handler has its own client, so cancelAll in onDestroy acts on the requests this
        // handler enqueued rather than on a shared client.
        this.client = new NetworkClient(); // 创建网络客户端实例
        this.busy = false; // 初始化忙碌状态为false
        this.activity = activity; // 保存Activity引用
    }

    // 设置登录监听器
    // 实现LoginHandler接口的方法
    @Override
    public void setLoginListener(LoginListener listener) {
        // The listener may stay null; every callback checks it before calling, so results then
        // reach only the log and the dialog handling.
        this.listener = listener;
    }

    /**
     * 绑定账号与Email
     * 该方法用于将第三方账号与当前账号进行绑定
     * 参数包括：当前Activity、绑定请求数据、登录类型
     */
    public void bindAccountWithEmail(Activity activity, UserInfoRequest request, final LoginType loginType) {
        // 在UI线程显示加载对话框
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Uses the field activity, not the method parameter, so this needs the handler's
                // activity to still be set, which onDestroy undoes.
                DialogManager.getInstance().showLoadingDialog(LoginFlowBase.this.activity, ResourceHelper.getInstance(LoginFlowBase.this.activity).getString("xj_loading"), false);
            }
        });
        
        // 发送绑定邮箱请求
        this.client.enqueue(RequestFactory.buildBindEmailRequest(request), new NetworkClient.ResponseCallback<DataResponse<XJUserInfo>>() {
            // 请求成功回调
            @Override
            public void onSuccess(DataResponse<XJUserInfo> response) {
                // 获取当前用户信息
                UserSessionManager instance = UserSessionManager.getInstance();
                // The response body is not read here. The success path edits the session's current
                // user in place, so a logged-in user must already exist before binding.
                XJUserInfo userInfo = instance.currentUser;
                
                // 设置绑定成功后的状态
                userInfo.setVisitor(101);
                // The bound email is the request's new one (its bindEmail is the old one), not the
                // server reply; this email flow also sets isChangeBindEmail to 101, which bindAccount
                // does not.
                userInfo.bindEmail = request.newBindEmail; // 设置绑定的邮箱
                userInfo.isChangeBindEmail = 101;
                
                // 添加第三方绑定信息
                userInfo.addTripartiteBinding(loginType.getLoginType());
                
                // 如果第三方账号号为空，则使用请求中的第三方账号号
                if (TextUtils.isEmpty(userInfo.thirdpartyNo)) {
                    // An existing third-party number is kept; the request's value only fills a
                    // null or empty one.
                    userInfo.thirdpartyNo = request.getThirdpartyNo();
                }
                
                // 添加用户到会话管理器
                UserSessionManager.getInstance().addLoginUser(activity, userInfo);
                
                // 记录日志
                LogUtil.getInstall().d("XJ_LOGIN", loginType.name() + " 绑定成功");
                
                // 通知登录监听器绑定成功
                if (LoginFlowBase.this.listener != null) {
                    // Success goes through onLoginSuccess with the updated current user, before
                    // the dialog closes and before the subclass hook runs.
                    LoginFlowBase.this.listener.onLoginSuccess(userInfo);
                }
                
                // 关闭加载对话框
                DialogManager.getInstance().closeLoadingDialog();
                // 调用子类的绑定成功回调
                LoginFlowBase.this.onBindSuccess();
            }

            // 请求失败回调
            @Override
            public void onFailure(XJNetworkException exception) {
                // 记录失败日志
                LogUtil.getInstall().d("XJ_LOGIN", loginType.name() + " 绑定失败：" + exception.getMessage());
                
                // 通知登录监听器绑定失败
                if (LoginFlowBase.this.listener != null) {
                    // Network failures become XJLoginException code 20004 carrying only the
                    // network message; unlike login, the network error code is not included.
                    LoginFlowBase.this.listener.onLoginError(new XJLoginException(20004, exception.getMessage()));
                }
                
                // 关闭加载对话框
                DialogManager.getInstance().closeLoadingDialog();
                // 调用子类的绑定失败回调
                LoginFlowBase.this.onBindFailed();
            }
        });
    }

    // 生命周期方法 - Activity销毁时调用
    @Override
    public void onDestroy() {
        // 如果处理器未启用，直接返回
        if (!this.isEnabled()) {
            // If isEnabled reports false, nothing is torn down: the dialog, pending requests and
            // references stay as they are. When enabled, teardown nulls activity, so any bind or
            // login started afterwards reaches a null activity at runOnUiThread.
            return;
        }
        
        // 关闭加载对话框
        DialogManager.getInstance().closeLoadingDialog();
        // 取消网络请求
        this.client.cancelAll();
        // 清空监听器引用
        this.listener = null;
        // 清空Activity引用
        this.activity = null;
    }

    /**
     * 绑定账号
     * 该方法用于将第三方账号与当前账号进行绑定
     * 参数包括：当前Activity、绑定请求数据、登录类型
     */
    public void bindAccount(Activity activity, UserInfoRequest request, final LoginType loginType) {
        // 在UI线程显示加载对话框
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Both callbacks below end with closeLoadingDialog, which pairs with this show.
                DialogManager.getInstance().showLoadingDialog(LoginFlowBase.this.activity, ResourceHelper.getInstance(LoginFlowBase.this.activity).getString("xj_loading"), false);
            }
        });
        
        // 发送绑定账号请求
        this.client.enqueue(RequestFactory.buildBindAccountRequest(request), new NetworkClient.ResponseCallback<DataResponse<XJUserInfo>>() {
            // 请求成功回调
            @Override
            public void onSuccess(DataResponse<XJUserInfo> response) {
                // 获取当前用户信息
                UserSessionManager instance = UserSessionManager.getInstance();
                // Same in-place update of the current user as bindAccountWithEmail, but the
                // request is built by buildBindAccountRequest.
                XJUserInfo userInfo = instance.currentUser;
                
                // 设置绑定成功后的状态
                userInfo.setVisitor(101);
                // Only bindEmail is copied here; isChangeBindEmail is left as it was, and that is
                // the one field update that differs from the email flow.
                userInfo.bindEmail = request.getBindEmail(); // 设置绑定的邮箱
                
                // 添加第三方绑定信息
                userInfo.addTripartiteBinding(loginType.getLoginType());
                
                // 如果第三方账号号为空，则使用请求中的第三方账号号
                if (TextUtils.isEmpty(userInfo.thirdpartyNo)) {
                    // As in the email flow, the request's third-party number only fills an empty
                    // value.
                    userInfo.thirdpartyNo = request.getThirdpartyNo();
                }
                
                // 添加用户到会话管理器
                UserSessionManager.getInstance().addLoginUser(activity, userInfo);
                
                // 记录日志
                LogUtil.getInstall().d("XJ_LOGIN", loginType.name() + " 绑定成功");
                
                // 通知登录监听器绑定成功
                if (LoginFlowBase.this.listener != null) {
                    // Bind success is reported as a login success, followed by the dialog close
                    // and the onBindSuccess hook in that order.
                    LoginFlowBase.this.listener.onLoginSuccess(userInfo);
                }
                
                // 关闭加载对话框
                DialogManager.getInstance().closeLoadingDialog();
                // 调用子类的绑定成功回调
                LoginFlowBase.this.onBindSuccess();
            }

            // 请求失败回调
            @Override
            public void onFailure(XJNetworkException exception) {
                // 记录失败日志
                LogUtil.getInstall().d("XJ_LOGIN", loginType.name() + " 绑定失败：" + exception.getMessage());
                
                // 通知登录监听器绑定失败
                if (LoginFlowBase.this.listener != null) {
                    // Same error mapping as the email flow, followed by the onBindFailed hook
                    // after the dialog closes.
                    LoginFlowBase.this.listener.onLoginError(new XJLoginException(20004, exception.getMessage()));
                }
                
                // 关闭加载对话框
                DialogManager.getInstance().closeLoadingDialog();
                // 调用子类的绑定失败回调
                LoginFlowBase.this.onBindFailed();
            }
        });
    }

    // 登录方法 - 执行实际的登录请求
    // 这是protected方法，主要供子类调用
    protected void login(final Context context, UserInfoRequest request, final LoginType loginType) {
        // 在UI线程显示加载对话框
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Each callback of this login request closes this dialog as its last step.
                DialogManager.getInstance().showLoadingDialog(LoginFlowBase.this.activity, ResourceHelper.getInstance(LoginFlowBase.this.activity).getString("xj_loading"), false);
            }
        });
        
        // 发送登录请求
        this.client.enqueue(RequestFactory.buildLoginRequest(this.activity, request), new NetworkClient.ResponseCallback<DataResponse<XJUserInfo>>() {
            // 请求成功回调
            @Override
            public void onSuccess(DataResponse<XJUserInfo> response) {
                // 获取用户信息
                XJUserInfo userInfo = response.data;
                // 设置登录密码
                userInfo.setLoginPwd(request.getYwPwd());
                // 设置第三方账号号
                userInfo.thirdpartyNo = request.getThirdpartyNo();
                
                // 切换到新的登录用户
                UserSessionManager.getInstance().switchLoginUser(context, userInfo);
                
                // 如果用户是注册用户，更新用户信息
                if (userInfo.isRegister()) {
                    // By now the response user carries the request's password and third-party
                    // number and is the session's current user. reportRegister runs only when
                    // isRegister is true, while reportLogin below runs on every login, labelled
                    // with the login type's name followed by 登陆.
                    EventDispatcher.getInstance().reportRegister(context, loginType.name(), userInfo);
                }
                
                // Both dispatcher calls receive the same context that was passed to login, not the
                // handler's activity.
                EventDispatcher.getInstance().reportLogin(context, loginType.name() + "登陆", userInfo);
                
                // 记录日志
                LogUtil.getInstall().d("XJ_LOGIN", loginType.name() + " 登录成功");
                
                // 通知登录监听器用户切换成功
                if (LoginFlowBase.this.listener != null) {
                    // Login reports onUserSwitched rather than onLoginSuccess, so listeners
                    // receive logins and binds through different callbacks.
                    LoginFlowBase.this.listener.onUserSwitched(userInfo);
                }
                
                // 关闭加载对话框
                DialogManager.getInstance().closeLoadingDialog();
            }

            // 请求失败回调
            @Override
            public void onFailure(XJNetworkException exception) {
                // 显示错误提示
                ToastUtil.showFailToast(exception.getMessage(), context);
                // On failure the toast appears and the login-mode screen reopens through the
                // passed context, before the listener hears of the error.
                ActivityNavigator.openLoginMode(context);
                // 记录失败日志
                LogUtil.getInstall().d("XJ_LOGIN", loginType.name() + " 登录失败：" + exception.getMessage());
                
                // 通知登录监听器登录失败
                if (LoginFlowBase.this.listener != null) {
                    // Unlike the bind paths, the message embeds the network code and text; for
                    // example, code 500 with message timeout gives 异常码：500异常信息：timeout, all under
                    // code 20004.
                    LoginFlowBase.this.listener.onLoginError(new XJLoginException(20004, "异常码：" + exception.getErrorCode() + "异常信息：" + exception.getMessage()));
                }
                
                // 关闭加载对话框
                DialogManager.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * 第三方登录：以第三方账号 id 登录，新账号用随机账号名注册
     */
    protected void loginThirdParty(String thirdpartyNo, LoginType loginType) {
        UserInfoRequest request = thirdPartyRequest(thirdpartyNo, loginType);
        request.setLoginName(UserInfo.getRandomAccount());
        login(activity, request, loginType);
    }

    /**
     * 把第三方账号绑定到当前登录的账号
     */
    protected void bindThirdParty(String thirdpartyNo, LoginType loginType) {
        bindAccount(activity, thirdPartyRequest(thirdpartyNo, loginType), loginType);
    }

    private UserInfoRequest thirdPartyRequest(String thirdpartyNo, LoginType loginType) {
        UserInfoRequest request = new UserInfoRequest();
        request.setTypeId(loginType.getLoginType());
        request.setThirdpartyNo(thirdpartyNo);
        request.setLoginId(thirdpartyNo);
        return request;
    }

    // 绑定成功回调
    // 子类可以重写此方法来处理绑定成功后的特殊逻辑
    protected void onBindSuccess() {
    }

    // 绑定失败回调
    // 子类可以重写此方法来处理绑定失败后的特殊逻辑
    protected void onBindFailed() {
    }
}
