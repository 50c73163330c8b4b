/*
 * Static entry point through which a game drives the SDK. onCreate wires process-wide managers to
 * the application context, authorization must then succeed before loginMode opens the login
 * screen, and pay, role submission and ads delegate to managers once their checks pass. Callbacks
 * are handed over by storing them in CallbackRegistry, a shared place that later screens and
 * network responses read back. Activity lifecycle hooks start and stop the heartbeat and clean up
 * dialogs and ads, partly gated by the ad status flag. Several methods return silently on a null
 * activity instead of reporting failure.
 */
package com.calvira.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calvira.sdk.AdsManager;
import com.calvira.sdk.AppSetup;
import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.CalviraSdk;
import com.calvira.sdk.CheckUtil;
import com.calvira.sdk.ContextInitializer;
import com.calvira.sdk.CrashHandler;
import com.calvira.sdk.EventDispatcher;
import com.calvira.sdk.FloatingMenu;
import com.calvira.sdk.HeartbeatManager;
import com.calvira.sdk.LogoutManager;
import com.calvira.sdk.NetworkClient;
import com.calvira.sdk.ActivityNavigator;
import com.calvira.sdk.R;
import com.calvira.sdk.RequestFactory;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.SdkInitManager;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.activity.XiaoMiPayActivity;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.exception.XJPayException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.callback.ExitCallBack;
import com.calvira.sdk.callback.LoginModeCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.callback.SubmitUserRoleCallBack;
import com.calvira.sdk.callback.XJInitCallBack;
import com.calvira.sdk.entity.GameEventType;
import com.calvira.sdk.entity.PayType;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.floatview.FloatUserActivity;
import com.calvira.sdk.function.login.ui.LoginModeActivity;
import com.calvira.sdk.http.data.request.AuthorizationRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.GameEventInfoRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.common.ToastUtil;

/**
 * Description: SDK入口
 */
public class XJGame {

    private static final String TAG = XJGame.class.getSimpleName();
    /**
     * Set only in onCreate; authorization treats null as onCreate not having run, and
     * onActivityResume passes it to the heartbeat.
     */
    public static Context mContext;

    /**
     * SDK版本号
     * @return SDK版本号
     */
    public static String getSDKVersion() {
        return SdkConfig2.getSdkVersion();
    }

    /**
     * 设置是否打印log
     * @param isDebug true 打印log
     */
    public static void setDebug(boolean isDebug){
        LogUtil.setDebug(isDebug);
    }

    /**
     * 请在Application的onCreate中调用
     * @param application 传入当前的application
     */
    public static void onCreate(Application application) {
        mContext = application.getApplicationContext();
        // Runs before the other components start, because Android requires the WebView data
        // directory suffix to be set before the process creates its first WebView.
        setWebViewProcessSuffix(application);

        EventDispatcher.getInstance().initApplication(application);

        AppSetup.init(application);
        LogUtil.initLog(application);
        CrashHandler.getInstance().init(mContext);

        UserSessionManager.getInstance().initLoginUsers(application);
        AdsManager.getInstance().setApplication(application);
        ContextInitializer.getInstance().init(mContext);
    }

    /**
     * 授权接口
     * @param activity 当前的Activity
     * @param request 授权请求
     * @param initCallBack 授权回调，不能为null
     */
    public static void authorization(Activity activity, AuthorizationRequest request, XJInitCallBack initCallBack){
       // A null activity returns with no callback at all, while a missing network reports code
       // 10002 through initCallBack.
       if(activity == null){
           return;
       }
        LogUtil.getInstall().d(TAG, " authorization开始");
        // Stored before the other checks, so it is registered even on early return; initCallBack
        // must not be null because the network branch calls it directly.
        CallbackRegistry.getInstance().setInitCallBack(initCallBack);
        if(mContext == null){
            ToastUtil.showFailToast("请先在Application中初始化", activity);
            return;
        }
        boolean isNetworkCanUse = CheckUtil.isNetworkAvailable(activity);
        if(!isNetworkCanUse){
            initCallBack.onInitResult(10002, "网络异常，请重试");
            return;
        }
        // Reached only when onCreate has set mContext and a network is available.
        SdkInitManager.getInstance().authorize(activity, request);
    }

    /**
     * 是否授权
     * @return true表示授权成功
     */
    public static boolean hasAuth(){
        return SdkInitManager.getInstance().isAuthorized();
    }

    /**
     * 打开登录页面
     */
    public static void loginMode(Activity activity, LoginModeCallBack callBack){
        if(activity == null){
            return;
        }

        if(!hasAuth()){
            ToastUtil.showFailToast(ResourceHelper.getInstance(activity).getString("xj_auth_first"), activity);
            return;
        }

        if (!hasAuth()) {
            DialogManager.getInstance().showInitFailDialog(activity);
            return;
        }
        // Stored before the network check, so the failure below goes through the registry entry,
        // which is the callback just passed in.
        CallbackRegistry.getInstance().setLoginModeCallBack(callBack);
        boolean isNetworkCanUse = CheckUtil.isNetworkAvailable(activity);
        if(!isNetworkCanUse){
            LoginModeCallBack loginModeCallBack = CallbackRegistry.getInstance().getLoginModeCallBack();
            loginModeCallBack.onLoginModeFail(new XJLoginException(NetworkClient.CODE_CONNECT_ERROR, "网络异常"));
            return;
        }
        // Login continues in LoginModeActivity, launched from the caller's activity.
        Intent intent = LoginModeActivity.createIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * 退出登录
     */
    public static void logoutAccount() {
        LogoutManager.getInstance().logout();
    }

    /**
     * 是否已登录
     * @return boolean
     */
    public static boolean isLogin() {
        // 配置为空时视为已登录
        if (TextUtils.isEmpty(SdkConfig2.userLoginStatus)) {
            return true;
        }
        // Otherwise being logged in means UserSessionManager holds a current user object.
        return UserSessionManager.getInstance().currentUser != null;
    }

    /**
     * 获取到用户当前登录的账号名称
     *
     * @return String
     */
    public static String getUserName() {
        // Returns an empty string rather than null when nobody is logged in.
        if (UserSessionManager.getInstance().currentUser == null) {
            return "";
        }
        return UserSessionManager.getInstance().currentUser.getLoginName();
    }

    /**
     * 点击退出弹出Dialog提示
     *
     * @param activity activity
     */
    public static void showExitTipDialog(Activity activity, ExitCallBack exitCallBack) {
        if (activity == null) {
            return;
        }
        // A dialog cannot be shown on a finishing or destroyed activity; this returns without
        // calling exitCallBack.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        CallbackRegistry.getInstance().setExitCallBack(exitCallBack);
        DialogManager.getInstance().showExitGameDialog(activity);
    }

    /**
     * 发起本地支付
     */
    public static void onStartLocalPay(Activity activity, XJOrderRequest request, PayCallBack payCallBack) {
        // Providers are tried in order and "100" enables one: with both Google and Xiaomi at
        // "100", Google is chosen. If neither is "100", nothing is launched and payCallBack is not
        // called.
        String googlePayStatus = SdkConfig2.sdkConfig.getGooglePayStatus();
        if("100".equals(googlePayStatus)){
            // The Google branch does not store payCallBack in the registry; only the Xiaomi branch
            // does.
            request.setPayType(PayType.GOOGLE.getPayType());
            //本地支付方式
            ActivityNavigator.openGooglePay(activity, request);
            LogUtil.getInstall(false).d("发起google支付，参数："+"内购ID="+request.getProductId()+"  商品名称="+request.getProductName()+"  价格："+request.getAmount());
        } else if("100".equals(SdkConfig2.sdkConfig.xiaomiPayStatus)){
            request.setPayType(PayType.XIAO_MI_PAY.getPayType());
            CallbackRegistry.getInstance().setPayCallBack(payCallBack);
            //本地支付方式
            activity.startActivity(XiaoMiPayActivity.createIntent(activity, request));
            LogUtil.getInstall(false).d("发起小米支付，参数："+"内购ID="+request.getProductId()+"  商品名称="+request.getProductName()+"  价格："+request.getAmount());
        }
    }

    /**
     * 发起支付
     */
    public static void pay(Activity activity, XJOrderRequest request, PayCallBack payCallBack) {
        // No current user or a null activity ends the call silently, without touching payCallBack.
        if (!UserSessionManager.getInstance().hasCurrentUser()) {
            return;
        }
        if(activity == null){
            return;
        }
        // 支付之前必须要绑定账号
        if (!UserSessionManager.getInstance().isNormalUserLoggedIn()) {
            // A user who is not a normal logged-in account gets a toast and the account screen
            // instead of payment; payCallBack is not called.
            ToastUtil.showFailToast(activity.getString(R.string.xj_tip_bind_first), activity);
            Intent intent = FloatUserActivity.createIntent(activity);
            activity.startActivity(intent);
            return;
        }
        // Registered before validation; a validation failure is reported straight to payCallBack
        // as an XJPayException carrying the message.
        CallbackRegistry.getInstance().setPayCallBack(payCallBack);
        LogUtil.getInstall().d("发起H5支付，参数："+"内购ID="+request.getProductId()+"  商品名称="+request.getProductName()+"  价格："+request.getAmount());
        String resultString = CheckUtil.validateOrder(activity, request);
        if (!TextUtils.isEmpty(resultString)) {
            ToastUtil.showFailToast(resultString, activity);
            payCallBack.onFailed(new XJPayException(resultString));
            return;
        }
        // webPayStatus "100" opens the H5 pay page; any other value falls back to the local
        // providers.
        if (SdkConfig2.webPayStatus.equals("100")) {
            ActivityNavigator.openPayPage(activity, request);
        } else {
            onStartLocalPay(activity, request, payCallBack);
        }
        // The "start" order record is submitted after either path, including when onStartLocalPay
        // launched nothing.
        CalviraSdk.InstanceHolder.getInstance().submitOrder("start", new BuildOrderRequest(request));
    }

    /**
     * 注册游戏广告
     * @param adType 广告类型
     * @param key 广告key
     */
    public static void registerAds(Activity activity, XJAdType adType, String key, OnCalviRaAdsListener onCalviRaAdsListener){
        AdsManager.getInstance().loadAdSafely(activity, adType, key, onCalviRaAdsListener);
    }

    /**
     * 显示游戏广告
     * @param adType 广告类型
     * @param key 广告key
     * @param adPosition 广告位置
     */
    public static void showAds(Activity activity, XJAdType adType, String key, XJAdPosition adPosition){
        AdsManager.getInstance().showAd(activity, adType, key, adPosition);
    }

    /**
     * 游戏广告销毁接口
     * @param adType 弹出广告类型
     * @param key  广告key
     */
    public static void hideAds(XJAdType adType, String key){
        AdsManager.getInstance().hideBanner(adType, key);
    }

    /**
     * 游戏提交游戏角色信息
     *
     */
    public static void submitUserGameRole(Context context, UserGameRoleRequest request, SubmitUserRoleCallBack submitUserRoleCallBack) {
        if(context == null) {
            submitUserRoleCallBack.onSubmitFailed();
            return;
        }
        if (!isLogin()) {
            submitUserRoleCallBack.onSubmitFailed();
            LogUtil.getInstall(true).e("请先登录");
            return;
        }
        // The company server fields are copied from the server number and name before validation,
        // so validateRole sees them filled.
        request.setCompanyServerId(request.getServerNum());
        request.setCompanyServerName(request.getServerName());

        String resultMsg = CheckUtil.validateRole(context, request);
        if (!TextUtils.isEmpty(resultMsg)) {
            ToastUtil.showFailToast(resultMsg, context);
            submitUserRoleCallBack.onSubmitFailed();
            return;
        }
        // Registered only after validation; earlier failures call the passed callback directly,
        // which therefore must not be null.
        CallbackRegistry.getInstance().setSubmitUserRoleCallBack(submitUserRoleCallBack);
        boolean isNetworkCanUse = CheckUtil.isNetworkAvailable(context);
        if(!isNetworkCanUse){
            CallbackRegistry.getInstance().getSubmitUserRoleCallBack().onSubmitFailed();
            return;
        }
        // The response handlers read the callback from the registry when the reply arrives, so if
        // another submission replaced it meanwhile, the newer callback gets this result.
        NetworkClient.getInstance().submitUserRole(RequestFactory.buildRoleRequest(request), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                // 仅新建角色时记录
                if (request.isCreateNewRole()) {
                    EventDispatcher.getInstance().reportUserGameRole(context, request);
                }

                LogUtil.getInstall().d(TAG, "提交用户角色成功，用户角色为：" + request.getGamersRole());
                if (CallbackRegistry.getInstance().getSubmitUserRoleCallBack() != null) {
                    CallbackRegistry.getInstance().getSubmitUserRoleCallBack().onSubmitSuccess();
                }
            }

            @Override
            public void onFailure(XJNetworkException e) {
                // The server's error message is shown to the user before the failure callback
                // runs.
                ToastUtil.showFailToast(e.getMessage(),context);
                LogUtil.getInstall().d(TAG, "提交用户角色失败，用户角色为：" + request.getGamersRole());
                if (CallbackRegistry.getInstance().getSubmitUserRoleCallBack() != null) {
                    CallbackRegistry.getInstance().getSubmitUserRoleCallBack().onSubmitFailed();
                }
            }
        });
    }

    /**
     * 提交游戏事件信息
     * @param gameEventType GAME_EVENT_TYPE_LEVEL 角色升级  GAME_EVENT_TYPE_UNLOCK_ACHIEVEMENT 角色解锁成就
     * @param gameEventInfoRequest 提交请求
     * @param submitUserRoleCallBack 返回
     */
    public static void submitGameEventInfo(Context context, GameEventType gameEventType, GameEventInfoRequest gameEventInfoRequest, SubmitUserRoleCallBack submitUserRoleCallBack){
        // Level events go through full role submission, which needs GameEventInfoRequest to be a
        // UserGameRoleRequest; other event types do nothing and call no callback.
        switch (gameEventType){
            case GAME_EVENT_TYPE_LEVEL:
                //触发升级事件 需要动态提交游戏角色信息
                submitUserGameRole(context, gameEventInfoRequest, submitUserRoleCallBack);
                break;
            case GAME_EVENT_TYPE_UNLOCK_ACHIEVEMENT:
                //触发成就事件
                EventDispatcher.getInstance().reportGameEvent(gameEventInfoRequest);
                // Success is reported right after dispatching, without waiting for any server
                // reply, and a null callback is tolerated here, unlike the level path.
                if(submitUserRoleCallBack != null){
                    submitUserRoleCallBack.onSubmitSuccess();
                }
                break;
        }
    }

    /**
     * Activity的OnConfigChange回调接口调用
     * @param newConfig newConfig
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        EventDispatcher.getInstance().onConfigurationChanged();
    }

    /**
     * Activity的OnResume函数调用
     * @param activity activity
     */
    public static void onActivityResume(Activity activity) {
        // The floating menu refresh and resume dispatch always run; only the heartbeat depends on
        // adStatus being "100".
        FloatingMenu.refresh(activity);
        EventDispatcher.getInstance().onActivityResumed(activity);
        if(!"100".equals(SdkConfig2.adStatus)) {
            return;
        }
        // Uses the application context from onCreate, so that must have run first.
        HeartbeatManager.getInstance().startHeartbeat(mContext);
        LogUtil.getInstall().d("调用了XJGame onActivityResume");
    }

    /**
     * Activity的OnDestroy函数调用
     */
    public static void onActivityDestroy() {
        // Dialogs are closed on every destroy; ad cleanup happens only when adStatus is "100".
        DialogManager.getInstance().closeAllDialog();
        if(!"100".equals(SdkConfig2.adStatus)) {
            return;
        }
        AdsManager.getInstance().onDestroy();
        LogUtil.getInstall().d("调用了XJGame onActivityDestroy");
    }

    /**
     * Activity的OnPause函数调用
     */
    public static void onActivityPause() {
        // Stops the heartbeat unconditionally, pairing with the start in onActivityResume; the
        // dispatcher is given null as the activity.
        HeartbeatManager.getInstance().stopHeartbeat();
        EventDispatcher.getInstance().onActivityPaused(null);
    }

    /**
     * 非主进程中为WebView设置单独的数据目录后缀
     */
    private static void setWebViewProcessSuffix(Application context){
        // getProcessName and setDataDirectorySuffix exist only from API 28; a secondary process,
        // whose name differs from the package name, gets its own WebView data directory suffixed
        // with that name, since processes may not share one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String processName = Application.getProcessName();
            if(!context.getPackageName().equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

}
