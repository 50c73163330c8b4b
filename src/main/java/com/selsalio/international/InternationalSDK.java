/*
 * Bridges a Unity game to the XJGame SDK. Unity-side code calls the static methods here to show
 * the authorization page, log in, pay, submit role data, log out and show reward ads. Each SDK
 * callback is turned into a UnitySendMessage on the GameObject named through
 * setUnityGameObjectName. That name must be set first, because callUnityFunc drops every message,
 * including the copies Log sends, while it is empty. showPrivace is the entry step: only its
 * success registers reward ads, and a successful login stores the user info that getUserId reads
 * later.
 */
package com.selsalio.international;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.mod.RewardAd;
import com.unity3d.player.UnityPlayer;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.callback.LoginModeCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.callback.SubmitUserRoleCallBack;
import com.calvira.sdk.callback.XJInitCallBack;
import com.calvira.sdk.entity.IXJUserInfo;
import com.calvira.sdk.entity.XJPlatformType;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.http.data.request.AuthorizationRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.ScreenType;
import com.calvira.sdk.util.common.ToastUtil;

import org.json.JSONObject;

/**
 * 国际sdk交互
 *
 */
public class InternationalSDK {


    private static final String TAG = "XJ_InternationalSdk";

    private Activity mActivity = null;

    // 设备是否是平板
    private boolean isTabletDevice(Context activityContext) {
        // The size bits of screenLayout are masked out and compared as an ordered value, so LARGE
        // and XLARGE screens count as tablets while SMALL and NORMAL do not.
        int screenLayout = activityContext.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    // 获取屏幕
    public DisplayMetrics getScreenMetrics(Context context) {
        // A new DisplayMetrics is filled from the default display of this context's window manager
        // on every call, so callers never share the object.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Both values reach the authorization request as text in showPrivace, e.g. fullScreen true is
     * sent as "true" and the ScreenType constant as its decimal digits.
     */
    public static boolean fullScreen = true;
    public static int screentype = ScreenType.SCREEN_PORTRAIT;
    /**
     * Pid and game name are copied into the authorization request; the name also goes into every
     * role submission.
     */
    private static String GamePid = "YOUR_GAME_PID";
    private static String GameName = "AirPlane Cooking";

    // 当前登录的用户信息
    private static IXJUserInfo m_loginUserInfo;

    /**
     * 功能描述:发起登录
     */
    public static void requestLogin() {
        // Login runs on the current Unity activity and its result arrives later in exactly one of
        // the three callbacks below, each of which answers Unity with a JSON string.
        Log(TAG, "requestLogin");
        XJGame.loginMode(UnityPlayer.currentActivity, new LoginModeCallBack() {


            @Override
            public void onLoginModeSuccess(IXJUserInfo userInfo) {
                //持有IXJUserInfo接口的参数
                Log(TAG, "登录成功" + userInfo.getXJLoginName() + " 是否绑定邮箱：" + userInfo.hasBindEmail());
                // Kept for getUserId; it is replaced on every successful login, left untouched
                // on failure or cancel, and cleared on logout.
                m_loginUserInfo = userInfo;
                JSONObject jsonObject = new JSONObject();
                try {
                    // Null fields become empty strings so every key is present, e.g. a user with
                    // no token yields "userToken":"" rather than a missing key.
                    jsonObject.put("userName", userInfo.getXJLoginName() == null ? "" : userInfo.getXJLoginName());
                    jsonObject.put("userId", userInfo.getXJUserNo() == null ? "" : userInfo.getXJUserNo());
                    jsonObject.put("userToken", userInfo.getXJToken() == null ? "" : userInfo.getXJToken());
                    jsonObject.put("msg", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even if a put above threw, in which case Unity receives only the keys added
                // before the failure.
                callUnityFunc("onLoginSuccess", jsonObject.toString());
            }

            @Override
            public void onLoginModeFail(XJLoginException exception) {
                Log(TAG, "登录失败 " + exception.getMessage());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msg", exception.getMessage());
                } catch (Exception e) {

                }
                // If the exception message is null, put removes the key and Unity receives {}.
                callUnityFunc("onLoginFailed", jsonObject.toString());
            }

            @Override
            public void onLoginModeCancel() {
                Log(TAG, "登录取消");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msg", "cancel");
                } catch (Exception e) {

                }
                // Cancel goes to the same onLoginFailed method as a failure; Unity can tell them
                // apart only by msg being "cancel".
                callUnityFunc("onLoginFailed", jsonObject.toString());
            }
        });
    }

    //调用隐私授权页面，登陆初始化服务器接口
    public static void showPrivace() {

        Log(TAG, "showPrivace");
        AuthorizationRequest authorizationRequest = new AuthorizationRequest();
        authorizationRequest.setFullScreen(fullScreen + "");
        authorizationRequest.setScreentype(screentype + "");

        authorizationRequest.setPid(GamePid);
        authorizationRequest.setGameName(GameName);

        authorizationRequest.setPlatformType(XJPlatformType.XJ_TYPE_PLATFORM_HK.getType());
        // Besides the init result, this callback handles logout, third-party binding, tracking and
        // account-cancellation events, so those reach Unity only once showPrivace has been called.
        XJGame.authorization(UnityPlayer.currentActivity, authorizationRequest, new XJInitCallBack() {
            @Override
            public void onInitResult(int state, String msg) {
                // 10001: 授权成功, 10002: 授权失败
                if (state == 10001) {
                    Log(TAG, "授权成功");
                    // Unity is told before reward ads are registered, so ad callbacks can only
                    // follow a successful authorization; states other than 10001 and 10002 send
                    // nothing to Unity.
                    callUnityFunc("onInitSuccess", "true");
                    registerAds();
                } else if (state == 10002) {
                    Log(TAG, "授权失败Main");
                    callUnityFunc("onInitFailed", "false");
                }
            }

            @Override
            public void onBindThirdPart(IXJUserInfo userInfo) {
                Log(TAG, "游客转普通登录，绑定三方登录成功");
            }

            @Override
            public void onLogout() {
                Log(TAG, "处理退出登录回调");
                m_loginUserInfo = null;
                callUnityFunc("onLogoutSuccess", "success");
            }

            @Override
            public void onTrackEvents(String eventName, String attachValue) {
                // Only attachValue is forwarded; eventName is dropped, so Unity's TrackEvents
                // receives the value without its event name.
                callUnityFunc("TrackEvents", attachValue);
            }

            @Override
            public void onCancellationAccount() {
                Log(TAG, "注销账号成功");
                // Account cancellation is reported to Unity exactly like a logout.
                callUnityFunc("onLogoutSuccess", "success");
            }
        });
    }

    private static void registerAds() {
        String adCode = "";
        // Each listener event maps to one fixed string on RewardAdCallback: LoadSuccess,
        // LoadFailed, DisplaySuccess, DisplayFailed, or Success when the reward is granted.
        XJGame.registerAds(UnityPlayer.currentActivity, XJAdType.AD_TYPE_REWARD_VIDEO, adCode, new OnCalviRaAdsListener() {
            @Override
            public void onLoadSuc(XJRewardItem XJRewardItem) {
                Log.d("XJ_AD", "加载广告成功");
                callUnityFunc("RewardAdCallback", "LoadSuccess");
            }

            @Override
            public void onLoadFailed(AdsException exception) {
                Log.e("XJ_AD", exception.getMessage());
                callUnityFunc("RewardAdCallback", "LoadFailed");
            }

            @Override
            public void onDisplaySuc(XJRewardItem XJRewardItem) {
                Log.d("XJ_AD", "展示广告成功，价格：" + XJRewardItem.amount);
                callUnityFunc("RewardAdCallback", "DisplaySuccess");
            }

            @Override
            public void onDisplayFailed(AdsException exception) {
                Log.e("XJ_AD", exception.getMessage());
                callUnityFunc("RewardAdCallback", "DisplayFailed");
            }

            @Override
            public void onAdReward(XJRewardItem item) {
                // This is the only event reported as "Success"; the display events use their own
                // strings, so a shown ad and an earned reward stay distinct.
                callUnityFunc("RewardAdCallback", "Success");
            }
        });
    }

    //requestPay

    public static void requestPay(long cost, final String orderNo, String roleId, String productName, String serverId, String billIntegrationParams, String serverName, String userId, String level, String productId, int playerAmount, long threeMonthLowestPrice) {
        // The order is built from Unity's arguments and passed to the SDK; every callback echoes
        // the caller's orderNo back as cpOrderId, which is why that parameter is final.
        XJOrderRequest orderData = new XJOrderRequest();
        // The long is narrowed by a plain cast, so values above Integer.MAX_VALUE wrap, e.g.
        // 2147483648 becomes -2147483648.
        orderData.setAmount((int) cost);
        orderData.setCompanyOrderNo(orderNo);
        orderData.setGamersRole(roleId);
        orderData.setProductName(productName);
        orderData.setServerName(serverName);
        orderData.setServerNum(serverId);
        orderData.setGrade(level);
        orderData.setProductId(productId);
        orderData.setExtra(billIntegrationParams);//透传CP的参数
        orderData.setUserNo(userId);//CP游戏内的用户id
        orderData.setGamersRoleId(userId);
        // threeMonthLowestPrice is narrowed the same way as cost.
        orderData.setRmbAmount((int)threeMonthLowestPrice);
        XJGame.pay(UnityPlayer.currentActivity, orderData, new PayCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("支付成功", UnityPlayer.currentActivity);
                JSONObject jsonObject = new JSONObject();
                try {
                    // orderId and extraParam are always empty, so only cpOrderId lets Unity match
                    // a result to its own order.
                    jsonObject.put("orderId", "");
                    jsonObject.put("cpOrderId", orderNo);
                    jsonObject.put("extraParam", "");
                } catch (Exception e) {

                }
                callUnityFunc("onPaySuccess", jsonObject.toString());
            }

            @Override
            public void onFailed(XJBaseException exception) {
                ToastUtil.showToast("支付失败：" + exception.getMessage(), UnityPlayer.currentActivity);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", "");
                    jsonObject.put("cpOrderId", orderNo);
                    jsonObject.put("extraParam", "");
                } catch (Exception e) {

                }
                // Failure and cancel send the same JSON shape as success, so Unity tells the
                // outcomes apart only by the method name.
                callUnityFunc("onPayFailed", jsonObject.toString());
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast("支付取消：", UnityPlayer.currentActivity);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", "");
                    jsonObject.put("cpOrderId", orderNo);
                    jsonObject.put("extraParam", "");
                } catch (Exception e) {

                }
                callUnityFunc("onPayCancel", jsonObject.toString());
            }
        });
        // The order is logged after XJGame.pay has been called, using XJOrderRequest's own
        // toString.
        Log(TAG, "requestPay： " + orderData.toString());
    }

    //requestExit

    public static void requestExit() {
        // Only logs; no dialog is shown and no SDK call is made.
        Log(TAG, "requestExit");
    }

    //requestUpdateRole

    public static void requestUpdateRole(String roleId,
                                         String roleName, String accountId,
                                         String transaction_id, String sequence_id,
                                         String roleType, String roleLevel, String power, String roleAccount,
                                         String roleMemo, String professional, String union, String register,
                                         String vip, String policyNum, String main, String sub, String gameId) {
        // Only roleId, roleName, accountId, transaction_id and roleLevel are used: roleId becomes
        // the server number, roleName the server name, and accountId fills both the login name and
        // the role name.
        Log(TAG, "requestUpdateRole");
        UserGameRoleRequest userGameRoleRequest = new UserGameRoleRequest();
        userGameRoleRequest.setLoginName(accountId);
        userGameRoleRequest.setGamersGrade(roleLevel);//角色等级
        userGameRoleRequest.setGamersRole(accountId);//角色名称
        userGameRoleRequest.setGamersRoleId(transaction_id);//角色id
        userGameRoleRequest.setServerNum(roleId);//服务器id
        userGameRoleRequest.setServerName(roleName); //服务器名
        userGameRoleRequest.setGameName(GameName);//游戏名称
        // The version sent is the fixed text "1.0.0", not a value read from the build.
        userGameRoleRequest.setVersionCode("1.0.0");//客户端的版本号

        // The outcome is only logged, so Unity gets a Log message but no dedicated callback.
        XJGame.submitUserGameRole(UnityPlayer.currentActivity, userGameRoleRequest, new SubmitUserRoleCallBack() {
            @Override
            public void onSubmitSuccess() {
                Log(TAG, "提交成功");
            }

            @Override
            public void onSubmitFailed() {
                Log(TAG, "提交失败");
            }
        });
    }


    //exitGame ,游戏方可能调用这块，退出游戏

    public static void exitGame() {
        Log(TAG, "调用了exitGame()");
        // finish runs first, then System.exit ends the whole process, so nothing the caller does
        // after this call runs.
        UnityPlayer.currentActivity.finish();
        System.exit(0);
    }

    //退出登录
    public static void requestLogout() {
        // onLogoutSuccess is sent as soon as logoutAccount returns; m_loginUserInfo is cleared,
        // so getUserId returns "" until the next login.
        XJGame.logoutAccount();
        m_loginUserInfo = null;
        callUnityFunc("onLogoutSuccess", "success");
        Log(TAG, "requestLogout");
    }

    static public void Log(String tag, String msg) {
        // Log.d and Log.e inside these methods resolve to android.util.Log, not this method, so
        // the error branch in callUnityFunc cannot recurse; the Unity copy is dropped until a
        // GameObject name is set.
        Log.d(tag, "Java:" + msg);
        callUnityFunc("Log", tag + ": Unity： " + msg);
    }

    //与unity 通信 需要传 GameObject 也就是父游戏体
    private static String gameObjectName;

    public static void setUnityGameObjectName(String name) {
        // Passing an empty string or null switches all messages to Unity off again.
        gameObjectName = name;
        Log(TAG, "gameObjectName=" + gameObjectName);
    }

    public static void callUnityFunc(String msg, String param) {
        // Messages are dropped, not queued, while no name is set, so callbacks that arrive earlier
        // are lost.
        if (TextUtils.isEmpty(gameObjectName)) {
            Log.e(TAG, "gameObject is null, please set gameObject first");
            return;
        }
        // Unity invokes the method named msg on that GameObject, with param as its single string
        // argument.
        UnityPlayer.UnitySendMessage(gameObjectName, msg, param);
    }

    public static void MoveTaskToBackTrue() {
        Log(TAG, "MoveTaskToBackTrue ........");
        // With true the task is moved back even when this activity is not its root; with false it
        // moves only when the activity is the root.
        UnityPlayer.currentActivity.moveTaskToBack(true);
    }

    public static void MoveTaskToBackFalse() {
        Log(TAG, "MoveTaskToBackFalse ........");
        UnityPlayer.currentActivity.moveTaskToBack(false);
    }

    public static void ShowRewardAd(int slot) {
        // slot is ignored; the ad is shown through RewardAd.reward, not through the ads registered
        // in registerAds.
        RewardAd.reward(UnityPlayer.currentActivity);
    }

    public static void requestCallSDKShare(String URL, String title, String desc, String imageUrl, String ext1, String ext2, String ext3, String ext4) {

    }

    public static String getUserId() {
        // Returns "" before any successful login and after a logout; after a login, it returns
        // whatever getXJUserNo gives.
        if (m_loginUserInfo == null) {
            return "";
        }
        return m_loginUserInfo.getXJUserNo();
    }

    public static void InstallApk(String url) {
        try {
            // The URL is opened with ACTION_VIEW so the system picks the handler; a malformed or
            // unhandled URL throws into the catch, which only logs.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(intent);
        } catch (Exception e) {
            Log(TAG, "InstallApk Exception ........");
        }
    }
}
