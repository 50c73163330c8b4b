/*
 * Runs the SDK's start-up: it gathers app, device and locale data into static fields of
 * SdkConfig2, then asks the server for configuration and applies the answer. authorize sets the
 * platform, calls initData, and then calls initDeviceInfo, which reads the channel and pid that
 * initData stored. initDeviceInfo loads or creates persisted identifiers and queues the config and
 * web-game-config requests. Their responses arrive in callbacks. A successful config response goes
 * to applyConfig, which copies the server switches into SdkConfig2, builds the login-type list,
 * activates the device once, starts the dependent modules and reports the result through the
 * registered init callback. The authorized flag follows only the latest config attempt.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calvira.sdk.base.AppSharedPreferences;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.baseutil.jni.EmulatorDetectUtil;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.LoginTypeInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.ActNumRequest;
import com.calvira.sdk.http.data.request.AuthorizationRequest;
import com.calvira.sdk.http.data.request.DeviceActiveRequest;
import com.calvira.sdk.http.data.request.WebGameConfigRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.GetOAIDHelper;
import com.calvira.sdk.util.common.OnGetOAIDResultListener;
import com.calvira.sdk.util.common.TelephoneUtil;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * sdk授权初始化
 */
public class SdkInitManager {

    /**
     * Eager singleton. The private constructor makes this the only instance, so the two flags
     * below are shared by every caller of getInstance.
     */
    private static SdkInitManager instance = new SdkInitManager();
    /**
     * Set to false each time fetchConfig starts and set to true only inside applyConfig after
     * checkLoginConfig passes. It therefore stays false when the request fails, when the response
     * data is null, or when a resource check fails.
     */
    private boolean authorized = false;
    /**
     * Set to true at the end of initDeviceInfo, right after the two requests are queued. That is
     * before either response has arrived.
     */
    private boolean initialized = false;


    private SdkInitManager() {

    }

    /**
     * Reports only the latest config attempt. It returns false while a fetchConfig request is
     * still in flight, even if an earlier attempt succeeded.
     */
    public boolean isAuthorized(){
        return authorized;
    }

    public static SdkInitManager getInstance() {
        return instance;
    }

    /**
     * Fills SdkConfig2 from the request and the device, and must run before initDeviceInfo,
     * because that method reads the channel and pid stored here. It throws RuntimeException when
     * the channel lookup fails or when both pid and gameId are empty, so nothing after it in
     * authorize runs.
     */
    public void initData(Context context, AuthorizationRequest authorizationRequest) {
        LogUtil.getInstall().d("开始初始化数据");
        //初始化OAID
        fetchOaid(context, authorizationRequest);
        //初始化渠道
        try {
            // The channel is read with DeviceUtil.channelKey and kept in SdkConfig2.channel.
            // It is later sent as "introduction" in the config log, in activation and in the
            // act-num report.
            SdkConfig2.channel = ChannelUtil.getChannel(context, DeviceUtil.channelKey);
            LogUtil.getInstall(false).d("获取到当前渠道号为：" + SdkConfig2.channel);
        } catch (Exception e) {
            LogUtil.getInstall().e("获取到当前渠道号异常：" + e.getMessage());
            // Any lookup failure is wrapped and rethrown, so initialization stops here before the
            // pid checks.
            throw new RuntimeException(e);
        }
        String pid = authorizationRequest.getPid();
        // When pid is empty, gameId is used instead. For example, pid "" with gameId "123" gives
        // pid "123". If both are empty, the next check throws.
        if (TextUtils.isEmpty(authorizationRequest.getPid())) {
            pid = authorizationRequest.getGameId();
        }
        if (TextUtils.isEmpty(pid)) {
            throw new RuntimeException("授权接口需要设置PID参数");
        }
        // The same pid goes into two fields. SdkConfig2.pid is the one later passed as pid to
        // initDeviceInfo, activateDevice and reportActNum, and it is also part of the text that
        // loadOrCreateContent encrypts.
        SdkConfig2.gamePid = pid;
        SdkConfig2.pid = pid;
        // parseBoolean yields true only for "true" in any letter case. Every other value,
        // including null, gives false.
        SdkConfig2.fullScreen = Boolean.parseBoolean(authorizationRequest.getFullScreen());
        // parseInt throws NumberFormatException when the screen type is null or not numeric, and
        // that exception escapes initData.
        SdkConfig2.screenOrientation = Integer.parseInt(authorizationRequest.getScreentype());
        // Holds the app's version name, or "" when it cannot be read. activateDevice later sends
        // it as the game version.
        SdkConfig2.gameVersion = getVersionName(context);
        SdkConfig2.appPackageName = context.getPackageName();
        SdkConfig2.authGameName = authorizationRequest.getGameName();
        initLanguage(context);
        SdkConfig2.deviceModel = TelephoneUtil.getDeviceModel();
        SdkConfig2.systemVersion = TelephoneUtil.getSystemVersion();

        // These two values are the same ones fetchOaid passes to GetOAIDHelper.
        SdkConfig2.oaidAssetFile = authorizationRequest.getAssetFileName();
        SdkConfig2.oaidLibrary = authorizationRequest.getOaidLibraryString();
        //是否模拟器
        SdkConfig2.isEmulator = EmulatorDetectUtil.isEmulator(context);
        // The emulator result stored just above is later sent to the server as "100" or "101" in
        // the activation request.
        LogUtil.getInstall().d("模拟器判定:" + SdkConfig2.isEmulator);
        LogUtil.getInstall().d("introduction====>" + SdkConfig2.channel);
    }

    /**
     * Order matters here. The platform is set first, initData then stores the channel and pid, and
     * initDeviceInfo reads those fields. If initData throws, no network request is queued.
     */
    public void authorize(Activity activity, AuthorizationRequest authorizationRequest) {
        DeviceUtil.initPlatform(activity, authorizationRequest.getPlatformType());
        //初始化数据
        initData(activity, authorizationRequest);
        handlePid(authorizationRequest.getRemark());
        initDeviceInfo(activity, SdkConfig2.channel, SdkConfig2.pid);
    }

    /**
     * Skips initData and reuses the channel and pid already held in SdkConfig2. It is meant to
     * follow an earlier authorize; otherwise it passes whatever those fields currently hold.
     */
    public void init(Activity activity) {
        initDeviceInfo(activity, SdkConfig2.channel, SdkConfig2.pid);
    }

    private void handlePid(String remark) {

    }

    /**
     * Collects device identifiers into SdkConfig2, then queues the config and web-game-config
     * requests. The two requests are independent, and neither waits for the other.
     */
    private void initDeviceInfo(Activity activity, String introduction, String pid) {
        String imei = TelephoneUtil.getIMEI(activity);
        // An IMEI value longer than 60 characters is replaced by HashUtil.hash of a fresh getIMEI
        // result. Shorter values are stored as read.
        if (imei.length() > 60) {
            imei = HashUtil.hash(TelephoneUtil.getIMEI(activity));
        }
        SdkConfig2.imei = imei;
        SdkConfig2.androidId = TelephoneUtil.getAndroidId(activity);
        initVirtualImei(activity);
        SdkConfig2.macAddress = TelephoneUtil.getLocalMacAddress(activity);
        // The return value is ignored. What matters is the side effect on SdkConfig2.guid,
        // which activateDevice sends as the guid. It is set here, before the config response can
        // trigger activation.
        loadOrCreateGuid(activity);
        // Both calls only enqueue requests. Results arrive later in callbacks, so this method
        // returns before any configuration is applied.
        fetchConfig(activity, introduction, pid);
        fetchWebGameConfig(activity);
        initialized = true;
    }

    /**
     * Rebuilds SdkConfig2.loginTypeList from the config, so a repeated config response does not
     * duplicate entries. Entries appear in the order of the checks: email, phone, account,
     * visitor, Facebook, Google, Amazon. Each one is added only when its status equals 100.
     */
    private void setupLoginTypes(Activity activity, Config config) {
        SdkConfig2.loginTypeList.clear();
        if (config.emailLoginStatus == 100) {
            //邮箱登录
            LoginTypeInfo loginTypeInfo = new LoginTypeInfo();
            loginTypeInfo.loginType = LoginType.EMAIL;
            loginTypeInfo.iconDrawableId = R.drawable.xj_login_type_email_selector;
            loginTypeInfo.name = activity.getString(R.string.xj_email);
            SdkConfig2.loginTypeList.add(loginTypeInfo);
        }

        if (config.phoneLoginStatus == 100) {
            //手机登录
            LoginTypeInfo loginTypeInfo = new LoginTypeInfo();
            loginTypeInfo.loginType = LoginType.PHONE;
            loginTypeInfo.iconDrawableId = R.drawable.xj_login_type_phone_selector;
            SdkConfig2.loginTypeList.add(loginTypeInfo);
            // The name is set after the entry is added, but the list holds the same object, so the
            // stored entry still gets its name.
            loginTypeInfo.name = activity.getString(R.string.xj_phone);
        }

        if (config.accountLoginStatus == 100) {
            //普通账号
            LoginTypeInfo loginTypeInfo = new LoginTypeInfo();
            loginTypeInfo.loginType = LoginType.NORMAL;
            loginTypeInfo.iconDrawableId = R.drawable.xj_login_type_account_selector;
            SdkConfig2.loginTypeList.add(loginTypeInfo);
            loginTypeInfo.name = activity.getString(R.string.xj_account);
        }

        if (config.visitorLoginStatus == 100) {
            //游客
            LoginTypeInfo loginTypeInfo = new LoginTypeInfo();
            loginTypeInfo.loginType = LoginType.VISITOR;
            loginTypeInfo.iconDrawableId = R.drawable.xj_ic_login_visitor;
            SdkConfig2.loginTypeList.add(loginTypeInfo);
            loginTypeInfo.name = activity.getString(R.string.xj_login_visitor);
        }

        // The Facebook status is a String, unlike the int fields, so it is null-checked and
        // compared with "100" as text.
        if (config.getFbLoginStatus() != null) {
            if (config.getFbLoginStatus().equals("100")) {
                //Facebook
                LoginTypeInfo loginTypeInfo = new LoginTypeInfo();
                loginTypeInfo.loginType = LoginType.FB;
                loginTypeInfo.iconDrawableId = R.drawable.xj_login_type_fb_selector;
                SdkConfig2.loginTypeList.add(loginTypeInfo);
                loginTypeInfo.name = activity.getString(R.string.xj_login_fb);
            }
        }

        if (config.getGoogleLoginStatus() == 100) {
            //Google
            LoginTypeInfo loginTypeInfo = new LoginTypeInfo();
            loginTypeInfo.loginType = LoginType.GOOGLE;
            loginTypeInfo.iconDrawableId = R.drawable.xj_login_type_gg_selector;
            SdkConfig2.loginTypeList.add(loginTypeInfo);
            loginTypeInfo.name = activity.getString(R.string.xj_login_gb);
        }
        if (config.amazonLoginStatus == 100) {
            LoginTypeInfo loginTypeInfo = new LoginTypeInfo();
            loginTypeInfo.loginType = LoginType.AMAZON;
            loginTypeInfo.iconDrawableId = R.drawable.xj_login_type_amazon_selector;
            SdkConfig2.loginTypeList.add(loginTypeInfo);
            loginTypeInfo.name = activity.getString(R.string.xj_login_amazon);
        }

    }

    /**
     * Maps the current locale to a language code in SdkConfig2.defaultLanguage. It builds
     * "language-COUNTRY" and tests it in order. For example, zh_CN with script Hant gives "1002",
     * zh_CN with no script gives "1001", en_GB gives "1000", ko_KR gives "1011", and an unmatched
     * locale such as fr_FR falls back to "1000".
     */
    private static void initLanguage(Context context) {
        Locale local = context.getResources().getConfiguration().locale;
        String lang = local.getLanguage() + "-" + local.getCountry();
        if (lang.equals("zh-CN")) {
            // Locale.getScript returns an empty string when no script is set, so a plain zh-CN
            // locale goes to the else branch.
            String script = local.getScript().toLowerCase();
            if (script.equals("hant")) {
                SdkConfig2.defaultLanguage = "1002";
            } else {
                SdkConfig2.defaultLanguage = "1001";
            }
        } else if (lang.equals("zh-TW")) {
            SdkConfig2.defaultLanguage = "1002";
        } else if (lang.startsWith("en-")) {
            SdkConfig2.defaultLanguage = "1000";
        } else if (lang.equals("zh-HK")) {
            SdkConfig2.defaultLanguage = "1003";
        } else if (lang.toLowerCase().startsWith("ru-")) {
            SdkConfig2.defaultLanguage = "1010";
        } else if (lang.toLowerCase().startsWith("ko-")) {
            SdkConfig2.defaultLanguage = "1011";
        } else {
            SdkConfig2.defaultLanguage = "1000";
        }
    }

    /**
     * Reads the stored "guid". Only when it is empty does it generate a 50-character random string
     * and save it, so later calls reuse the stored value.
     */
    private static String loadOrCreateGuid(Context context) {
        SdkConfig2.guid = AppSharedPreferences.getInstance(context).loadKey("guid");
        if (TextUtils.isEmpty(SdkConfig2.guid)) {
            SdkConfig2.guid = RandomStringUtil.generate(50);
            AppSharedPreferences.getInstance(context).saveKey("guid", SdkConfig2.guid);
        }
        return SdkConfig2.guid;
    }

    /**
     * Same load-or-create pattern under "v_imei". A random UUID has 36 characters; removing its 4
     * dashes leaves 32 characters, which are then upper-cased.
     */
    private static void initVirtualImei(Context context) {
        SdkConfig2.virtualImei = AppSharedPreferences.getInstance(context).loadKey("v_imei");
        if (TextUtils.isEmpty(SdkConfig2.virtualImei)) {
            SdkConfig2.virtualImei = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            AppSharedPreferences.getInstance(context).saveKey("v_imei", SdkConfig2.virtualImei);
        }
        LogUtil.getInstall(false).i("获取虚拟IMEI： " + SdkConfig2.virtualImei);
    }


    /**
     * Sends the one-time activation request built from SdkConfig2 values. Only a successful
     * response saves "device_active" as true. After an error nothing is saved, so applyConfig
     * tries again on its next successful config.
     */
    private static void activateDevice(Context context, String introduction, String pid) {
        final DeviceActiveRequest request = new DeviceActiveRequest();
        request.setTime(DateDiffUtil.getTimestamp());
        String content = loadOrCreateContent(context, request.getTime());
        request.setIntroduction(introduction);
        request.setPid(pid);
        request.setMessage(content);
        request.setGuid(SdkConfig2.guid);
        request.setDeviceModel(SdkConfig2.deviceModel);
        request.setSystemVersion(String.valueOf(TelephoneUtil.getSystemVersion()));
        request.setGamePid(pid);
        // The emulator flag from initData is sent as "100" when true and "101" when false.
        request.setIsSimulator(SdkConfig2.isEmulator ? "100" : "101");
        request.setSdkVersion(XJGame.getSDKVersion());
        request.setGameVersion(SdkConfig2.gameVersion);
        request.setGameName(SdkConfig2.authGameName);
        NetworkClient.getInstance().enqueue(RequestFactory.createDeviceActiveCall(request), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                AppSharedPreferences.getInstance(context).saveBooleanKey("device_active", true);
            }

            @Override
            public void onError(XJNetworkException e) {

            }
        });
    }

    /**
     * Clears the authorized flag first, so isAuthorized stays false until applyConfig accepts this
     * response. introduction and pid are only logged; the config call itself takes no arguments.
     */
    public void fetchConfig(final Activity activity, String introduction, String pid) {
        authorized = false;
        LogUtil.getInstall().d("开始获取配置信息（getConfig）： introduction = " + introduction + ", pid = " + pid);
        NetworkClient.getInstance().enqueue(RequestFactory.createConfigCall(), new NetworkClient.ResponseCallback<DataResponse<Config>>() {
            @Override
            public void onSuccess(DataResponse<Config> response) {
                applyConfig(response.data, activity);
            }

            @Override
            public void onError(XJNetworkException e) {
                // On failure the init-fail dialog is shown. A later successful response closes it
                // again at the start of applyConfig.
                DialogManager.getInstance().showInitFailDialog(activity);
                LogUtil.getInstall().e(e.getMessage());
            }
        });
    }

    /**
     * Records the outcome in SdkConfig2.webPayStatus: "100" on success, with the response data
     * stored in webPayUrl, and "101" on error. On error webPayUrl keeps its earlier value.
     */
    private static void fetchWebGameConfig(final Context context) {
        NetworkClient.getInstance().enqueue(RequestFactory.createWebGameConfigCall(new WebGameConfigRequest()), new NetworkClient.ResponseCallback<DataResponse<String>>() {
            @Override
            public void onSuccess(DataResponse<String> response) {
                SdkConfig2.webPayStatus = "100";
                SdkConfig2.webPayUrl = response.data;
            }

            @Override
            public void onError(XJNetworkException e) {
                SdkConfig2.webPayStatus = "101";
            }
        });
    }

    /**
     * Returns "" both when the package lookup throws NameNotFoundException and when versionName is
     * null, so callers never receive null.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName != null ? versionName : "";
    }

    /**
     * Applies a config response. Each map key below is copied only when present, so a key missing
     * from a later response leaves the earlier SdkConfig2 value in place. A null config shows the
     * fail dialog and returns early, leaving authorized false and skipping the init callback.
     */
    private void applyConfig(Config config, Activity activity) {
        // Closes the dialog from an earlier failed attempt before this response is judged. The
        // null check below reopens it if needed.
        DialogManager.getInstance().closeInitFailDialog();
        // The map form allows the lookups by field name below; the typed config is used directly
        // for the remaining fields.
        Map<String, String> values = JsonParser.toMap(config);
        if (config == null) {
            DialogManager.getInstance().showInitFailDialog(activity);
            return;
        }
        SdkConfig2.sdkConfig = config;

        // Login types are rebuilt before the switch copies below, so they depend only on the typed
        // config fields.
        setupLoginTypes(activity, config);

        //DES加密
        if (!TextUtils.isEmpty(config.switchKey)) {
            // A missing key or vector is only logged, and the fallback fields keep whatever they
            // held before.
            SdkConfig2.switchKeyFallback = config.switchKey;
        } else {
            LogUtil.getInstall().e("請先配置Des加密key");
        }

        if (!TextUtils.isEmpty(config.switchVector)) {
            SdkConfig2.switchVectorFallback = config.switchVector;
        } else {
            LogUtil.getInstall().e("請先配置Des加密矢量");
        }

        handleConfig(config);
        // Tracking-cloud values are copied only when the status is non-empty.
        if (!TextUtils.isEmpty(config.trackingcloudStatus)) {
            SdkConfig2.trackingCloudStatus = config.trackingcloudStatus;
            SdkConfig2.trackingCloudChannelId = config.trackingcloudStatusChannelId;
            SdkConfig2.trackingCloudAppId = config.trackingcloudStatusAppId;
            SdkConfig2.trackingCloudAppSecret = config.trackingcloudStatusAppSecret;
            SdkConfig2.trackingCloudUrl = config.trackingcloudStatusUrl;
            LogUtil.getInstall(false).d(" 心迹云开关 = " + SdkConfig2.trackingCloudStatus + ", channelId = " + SdkConfig2.trackingCloudChannelId + ", appId = " + SdkConfig2.trackingCloudAppId
                    + ", baseUrl = " + SdkConfig2.trackingCloudUrl + ", introduction = " + SdkConfig2.channel);
        }

        if (!TextUtils.isEmpty(config.adjustStatus)) {
            SdkConfig2.adjustStatus = config.adjustStatus;
            SdkConfig2.adjustAppToken = config.adjustAppToken;
            SdkConfig2.adjustActiveEventCode = config.adjustActiveEventCode;
            SdkConfig2.adjustRegisterEventCode = config.adjustRegisterEventCode;
            SdkConfig2.adjustLoginEventCode = config.adjustLoginEventCode;
            SdkConfig2.adjustSubmitRoleEventCode = config.adjustSubmitRoleEventCodeV2;
            SdkConfig2.adjustPrePurchaseEventCode = config.adjustPrePurchaseEventCode;
            SdkConfig2.adjustPurchaseEventCode = config.adjustPurchaseEventCodeV2;
            SdkConfig2.adjustPayConsumeEventCode = config.adjustPayConsumeEventCodeV2;
            SdkConfig2.adjustPayUserCountCode = config.adjustPayUserCountCode;
            // The unlock-achievement code is trimmed; an empty or null value becomes "".
            SdkConfig2.adjustUnlockAchievementCode = TextUtils.isEmpty(config.adjustUnlockAchievement) ? "" : config.adjustUnlockAchievement.trim();
            LogUtil.getInstall(false).d(" adjust开关 = " + SdkConfig2.adjustStatus + ", ADJUST_APP_TOKEN = " + SdkConfig2.adjustAppToken + ", ADJUST_ACTIVE_EVENT = "
                    + SdkConfig2.adjustActiveEventCode + ", ADJUST_REGISTER_EVENT = " + SdkConfig2.adjustRegisterEventCode + ", ADJUST_LOGIN_EVENT = " + SdkConfig2.adjustLoginEventCode
                    + ", ADJUST_SUBMIT_ROLE_EVENT = " + SdkConfig2.adjustSubmitRoleEventCode + ", ADJUST_PRE_PURCHASE_EVENT = " + SdkConfig2.adjustPrePurchaseEventCode
                    + ", ADJUST_PURCHASE_EVENT = " + SdkConfig2.adjustPurchaseEventCode + ", ADJUST_PAY_CONSUME_EVENT = " + SdkConfig2.adjustPayConsumeEventCode
                    + ", ADJUST_PAY_USER_COUNT = " + SdkConfig2.adjustPayUserCountCode);
        }
        if (!TextUtils.isEmpty(config.googleAnalyticsStatus)) {
            SdkConfig2.googleAnalyticsStatus = config.googleAnalyticsStatus;
            LogUtil.getInstall(false).d(" Firebase开关 = " + SdkConfig2.googleAnalyticsStatus);
        }

        if (values.containsKey("actionCodeStatusCaptchaId"))
            SdkConfig2.actionCodeCaptchaId = values.get("actionCodeStatusCaptchaId");
        if (values.containsKey("actionCodeStatus"))
            SdkConfig2.actionCodeStatus = values.get("actionCodeStatus");
        if (values.containsKey("customServiceStatus"))
            SdkConfig2.customServiceStatus = values.get("customServiceStatus");
        if (values.containsKey("customServiceStatusEmail"))
            SdkConfig2.customServiceEmail = values.get("customServiceStatusEmail");
        if (values.containsKey("customServiceStatusIM"))
            SdkConfig2.customServiceIm = values.get("customServiceStatusIM");
        if (values.containsKey("customServiceStatusTelephone"))
            SdkConfig2.customServiceTelephone = values.get("customServiceStatusTelephone");
        if (values.containsKey("termsServiceStatus_EN"))
            SdkConfig2.termsServiceEn = values.get("termsServiceStatus_EN");
        if (values.containsKey("termsServiceStatus_zh_CN"))
            SdkConfig2.termsServiceZhCn = values.get("termsServiceStatus_zh_CN");
        if (values.containsKey("termsServiceStatus_zh_TW"))
            SdkConfig2.termsServiceZhTw = values.get("termsServiceStatus_zh_TW");

        // The Facebook switch is stored in fbLoginStatus, which checkLoginConfig compares with "100"
        // to decide whether the Facebook resources are required.
        if (values.containsKey("fbLoginStatus"))
            SdkConfig2.fbLoginStatus = values.get("fbLoginStatus");
        if (values.containsKey("googleLoginStatus"))
            SdkConfig2.googleLoginStatus = values.get("googleLoginStatus");

        if (values.containsKey("googlePayStatus"))
            SdkConfig2.googlePayStatus = values.get("googlePayStatus");
        if (values.containsKey("googlePayStatusBase64PublicKey"))
            SdkConfig2.googlePayPublicKey = values.get("googlePayStatusBase64PublicKey");
        if (values.containsKey("changePasswordActionCodeStatus"))
            SdkConfig2.changePasswordActionCodeStatus = values.get("changePasswordActionCodeStatus");
        if (values.containsKey("changePasswordActionCodeStatusCaptchaId"))
            SdkConfig2.changePasswordActionCodeCaptchaId = values.get("changePasswordActionCodeStatusCaptchaId");
        if (values.containsKey("customServiceStatusQQUrl"))
            SdkConfig2.customServiceQqUrl = values.get("customServiceStatusQQUrl");

        if (values.containsKey("hotCloudStatisticsStatus"))
            SdkConfig2.hotCloudStatus = values.get("hotCloudStatisticsStatus");

        if (values.containsKey("hotCloudStatisticsStatusAndroidAppKey"))
            SdkConfig2.hotCloudAppKey = values.get("hotCloudStatisticsStatusAndroidAppKey");

        if (values.containsKey("toutiaoStatisticsStatus"))
            SdkConfig2.toutiaoStatus = values.get("toutiaoStatisticsStatus");
        if (values.containsKey("toutiaoStatisticsStatusAppName"))
            SdkConfig2.toutiaoAppName = values.get("toutiaoStatisticsStatusAppName");
        if (values.containsKey("toutiaoStatisticsStatusChannel"))
            SdkConfig2.toutiaoChannel = values.get("toutiaoStatisticsStatusChannel");
        if (values.containsKey("toutiaoStatisticsStatusAid"))
            SdkConfig2.toutiaoAid = values.get("toutiaoStatisticsStatusAid");
        if (values.containsKey("visitorLoginStatus"))
            SdkConfig2.visitorLoginStatus = values.get("visitorLoginStatus");

        if (values.containsKey("sdkVersionUserLoginStatus")) {
            SdkConfig2.userLoginStatus = values.get("sdkVersionUserLoginStatus");
            LogUtil.getInstall().e("==>sdkVersionUserLoginStatus==" + SdkConfig2.userLoginStatus);
        }

        if (values.containsKey("sdkVersionUserRegisterStatus")) {
            SdkConfig2.userRegisterStatus = values.get("sdkVersionUserRegisterStatus");
            LogUtil.getInstall().e("==>userRegisterStatus==" + SdkConfig2.userRegisterStatus);
        }


        if (values.containsKey("sdkVersionUrl"))
            SdkConfig2.sdkUpdateUrl = values.get("sdkVersionUrl");
        //判断版本更新
        if (values.containsKey("sdkVersionStatus")) {
            SdkConfig2.sdkUpdateStatus = values.get("sdkVersionStatus");
            LogUtil.getInstall().d("SDK_VERSION_STATUS(版本控制，用于升级):" + SdkConfig2.sdkUpdateStatus);
        }
        // The update dialog opens only when the stored status is exactly "100" and the update URL
        // is non-empty. Either value may come from an earlier response if this one omitted its
        // key.
        if (!TextUtils.isEmpty(SdkConfig2.sdkUpdateStatus) && "100".equals(SdkConfig2.sdkUpdateStatus) && !TextUtils.isEmpty(SdkConfig2.sdkUpdateUrl)) {
            DialogManager.getInstance().showUpdateDialog(activity);
        }
        if (values.containsKey("mobileFeedbackLogStatus"))
            SdkConfig2.feedbackLogStatus = values.get("mobileFeedbackLogStatus");
        if (values.containsKey("mobileFeedbackWriteLogStatus"))
            SdkConfig2.feedbackWriteLogStatus = values.get("mobileFeedbackWriteLogStatus");
        if (values.containsKey("mobileFeedbackLastDayUploadLogStatus"))
            SdkConfig2.feedbackLastDayUploadLogStatus = values.get("mobileFeedbackLastDayUploadLogStatus");
        if (values.containsKey("mobileFeedbackUploadLogStatus"))
            SdkConfig2.feedbackUploadLogStatus = values.get("mobileFeedbackUploadLogStatus");
        if (values.containsKey("mobileFeedbackUploadLogDate"))
            SdkConfig2.feedbackUploadLogDate = values.get("mobileFeedbackUploadLogDate");
        if (values.containsKey("mobileFeedbackUploadLogUserInfo"))
            SdkConfig2.feedbackUploadLogUserInfo = values.get("mobileFeedbackUploadLogUserInfo");
        if (values.containsKey("mobileFeedbackButtonStatus"))
            SdkConfig2.feedbackButtonStatus = values.get("mobileFeedbackButtonStatus");

        if (!TextUtils.isEmpty(config.mobileFeedbackErrorLogStatus)) {
            SdkConfig2.feedbackErrorLogStatus = config.mobileFeedbackErrorLogStatus;
            LogUtil.getInstall(false).d("开关 = " + SdkConfig2.googleAnalyticsStatus);
        }

        //GisM开关字段
        if (values.containsKey("gismStatisticsStatus"))
            SdkConfig2.gismStatus = values.get("gismStatisticsStatus");

        //GisMAppId:初始化时赋值
        if ("100".equals(SdkConfig2.gismStatus)) {

            // These three values are read only when the switch equals "100". The switch may hold a
            // value from an earlier response if the key is absent here.
            if (values.containsKey("gismStatisticsAId"))
                SdkConfig2.gismAppId = values.get("gismStatisticsAId");
            if (values.containsKey("gismStatisticsAppName"))
                SdkConfig2.gismAppName = values.get("gismStatisticsAppName");
            if (values.containsKey("gismStatisticsChannel"))
                SdkConfig2.gismChannel = values.get("gismStatisticsChannel");
        }

        // The agreement URL is taken only when its status is "100" in this same response.
        if (values.containsKey("agreementStatus") && "100".equals(values.get("agreementStatus"))) {
            if (values.containsKey("agreementStatusUrl")) {
                SdkConfig2.userAgreementUrl = values.get("agreementStatusUrl");
            }
        }

        if (values.containsKey("userCertificationStatus")) {
            SdkConfig2.certificationStatus = values.get("userCertificationStatus"); //实名开关
        }
        if (values.containsKey("userCertificationStatusUrl")) {
            SdkConfig2.certificationUrl = values.get("userCertificationStatusUrl"); //实名地址
        }

        if (values.containsKey("loginCertificationStatus")) {
            SdkConfig2.loginCertificationStatus = values.get("loginCertificationStatus");  //登录前实名
        }
        if (values.containsKey("agreementStatusGuardianshipUrl")) {
            // The same URL is stored in two fields, so both stay in step.
            SdkConfig2.guardianshipUrl = values.get("agreementStatusGuardianshipUrl");  //防沉迷地址
            SdkConfig2.antiAddictionUrl = values.get("agreementStatusGuardianshipUrl");  //防沉迷地址
        }
        if (values.containsKey("onlinetimeLimitStatus")) {
            SdkConfig2.onlineTimeLimitStatus = values.get("onlinetimeLimitStatus"); //在线时长开关
        }
        if (values.containsKey("onlinetimeLimitStatusStep")) {
            // parseInt throws NumberFormatException on a non-numeric step. That would end
            // applyConfig inside the callback, before device activation and the init callback.
            SdkConfig2.onlineTimeLimitInterval = Integer.parseInt(values.get("onlinetimeLimitStatusStep")); //在线时长间隔
        }
        if (values.containsKey("loginHeartStatus")) {
            SdkConfig2.heartbeatStatus = values.get("loginHeartStatus");  //心跳登录开关
        }
        if (values.containsKey("loginHeartStatusStep")) {
            // Same parsing rule as the online-time step above.
            SdkConfig2.heartbeatInterval = Integer.parseInt(values.get("loginHeartStatusStep")); //心跳登录间隔
        }

        if (values.containsKey("smsCodeStatus")) {
            SdkConfig2.smsCodeStatus = values.get("smsCodeStatus");//点验证码是否显示验证码
        }

        if (values.containsKey("agreementStatusPrivacyPolicyUrl")) {
            SdkConfig2.privacyPolicyUrl = values.get("agreementStatusPrivacyPolicyUrl");//添加隐私协议地址
        }
        if (values.containsKey("visitorCertificationStatus")) {
            SdkConfig2.visitorCertificationStatus = values.get("visitorCertificationStatus");//试用实名认证
        }
        if (values.containsKey("noPhoneLoginStatus")) {
            SdkConfig2.noPhoneLoginStatus = values.get("noPhoneLoginStatus");//判断是否是手机登陆
        }
        if (values.containsKey("overseaIpStatus")) {
            SdkConfig2.overseaIpStatus = values.get("overseaIpStatus"); //海外
        }
        if (values.containsKey("noPhoneRegisterStatus")) {
            SdkConfig2.noPhoneRegisterStatus = values.get("noPhoneRegisterStatus");
        }
        if (!TextUtils.isEmpty(config.trackingcloudBuryingPointStatus)) {
            SdkConfig2.trackingCloudBuryingPointStatus = config.trackingcloudBuryingPointStatus;
            LogUtil.getInstall(false).d(" 心迹云埋点 = " + SdkConfig2.trackingCloudBuryingPointStatus + ", channelId = " + SdkConfig2.trackingCloudChannelId + ", appId = " + SdkConfig2.trackingCloudAppId
                    + ", baseUrl = " + SdkConfig2.trackingCloudUrl + ", introduction = " + SdkConfig2.channel);
        }

        if (!TextUtils.isEmpty(config.solarEngineStatus)) {
            LogUtil.getInstall().d("热力开关：" + config.solarEngineStatus);
            if ("100".equals(config.solarEngineStatus)) {
                LogUtil.getInstall(false).d("热力配置信息：" + "appKey:" + config.solarEngineAppkey + "  userId:" + config.solarEngineUserId);
            }
        }


        // Stored as text only when the status is above 0, for example 100 becomes "100". With 0,
        // amazonLoginStatus keeps its previous value. checkLoginConfig compares this text with "100".
        if (config.amazonLoginStatus > 0) {
            SdkConfig2.amazonLoginStatus = config.amazonLoginStatus + "";
            LogUtil.getInstall(false).d("亚马逊登录开关 = " + SdkConfig2.amazonLoginStatus);
        }

        // 广告开关：任一广告平台开启即为"100"（XJGame的页面生命周期回调据此生效）
        SdkConfig2.adStatus = "100".equals(config.googleAdsMobStatus) || "100".equals(config.topOnStatus)
                || "100".equals(config.appLovinStatus) ? "100" : "101";

        //设备激活，只执行一次
        boolean deviceActive = AppSharedPreferences.getInstance(activity).loadBooleanKey("device_active", false);
        // Activation is skipped once "device_active" has been saved, which happens only after a
        // successful activation response.
        if (!deviceActive) {
            activateDevice(activity, SdkConfig2.channel, SdkConfig2.pid);
        }
        // Modules start before the resource check, so they are initialized even when the result
        // below is false.
        initSdkModules(activity,config);
        boolean result = checkLoginConfig(activity);
        if (result) {
            // Set before the callback fires, so isAuthorized already returns true inside
            // onInitResult.
            authorized = true;
            //已授权
            if (CallbackRegistry.getInstance().getInitCallBack() != null) {
                //回调初始化成功
                CallbackRegistry.getInstance().getInitCallBack().onInitResult(10001, "成功！");
                // The success code 10001 is passed to the init callback only when a callback is
                // registered; otherwise only this log line records the result.
                LogUtil.getInstall().d("授权成功！================================================================================================================");
            }
        } else {
            // A failed resource check reports code 10002, and authorized stays false.
            if (CallbackRegistry.getInstance().getInitCallBack() != null) {
                CallbackRegistry.getInstance().getInitCallBack().onInitResult(10002, "请检测string.xml配置文件是否正确");
            }
            LogUtil.getInstall().e("请检测string.xml配置文件是否正确");
        }
        // The act-num report is sent after every non-null config, whether or not the resource
        // check passed.
        reportActNum(activity, SdkConfig2.channel, SdkConfig2.pid);
    }

    /**
     * Checks that the required resource strings exist for the enabled login switches. With
     * fbLoginStatus "100", both facebook_app_id and fb_login_protocol_scheme must be non-empty. With
     * amazonLoginStatus "100", application_id must be non-empty. Example: the Facebook switch is "100",
     * the id is set and the scheme is empty, so the method returns false and applyConfig reports
     * 10002.
     */
    private boolean checkLoginConfig(Context context) {
        String fbId = ResourceHelper.getInstance(context).getStringByName("facebook_app_id");
        String fbScheme = ResourceHelper.getInstance(context).getStringByName("fb_login_protocol_scheme");
        ResourceHelper.getInstance(context).getStringByName("adjust_app_key");
        String amazonId = ResourceHelper.getInstance(context).getStringByName("application_id");

        // 开关为 真，并且 bul全为空，返回false
        if (SdkConfig2.fbLoginStatus.equals("100")) {
            if (TextUtils.isEmpty(fbId)) {
                return false;
            }
            if (TextUtils.isEmpty(fbScheme)) {
                return false;
            }
        }
        if (SdkConfig2.amazonLoginStatus.equals("100")) {
            if (TextUtils.isEmpty(amazonId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the act-num report on every successful config. On success the request is handed to
     * EventDispatcher.reportActNum; errors are ignored.
     */
    private static void reportActNum(Context context, String introduction, String pid) {
        final ActNumRequest request = new ActNumRequest();
        request.setTime(DateDiffUtil.getTimestamp());
        String content = loadOrCreateContent(context, request.getTime());
        request.setIntroduction(introduction);
        request.setPid(pid);
        request.setMessage(content);

        NetworkClient.getInstance().enqueue(RequestFactory.createActNumCall(request), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                EventDispatcher.getInstance().reportActNum(context, request);

            }

            @Override
            public void onError(XJNetworkException e) {

            }
        });
    }

    /**
     * Builds the message text only once. The first call encrypts pid + time + IMEI and stores it
     * under "content"; later calls return the stored value. The message therefore stays fixed
     * while each request's time changes. For pid "123" and time T, the text is "123" followed by T
     * and the IMEI.
     */
    private static String loadOrCreateContent(Context context, String time) {
        String content = AppSharedPreferences.getInstance(context).loadKey("content");
        if (TextUtils.isEmpty(content)) {
            String text = SdkConfig2.pid + time + TelephoneUtil.getIMEI(context);
            content = CryptoManager.getInstance().encrypt(text);
            AppSharedPreferences.getInstance(context).saveKey("content", content);
        }
        return content;
    }

    /**
     * Fetches the OAID only when SdkConfig2.oaid is still empty. The result arrives in a
     * callback, so initData carries on before it is known. The result is stored whatever the
     * isLimited flag says.
     */
    private void fetchOaid(Context context, AuthorizationRequest authorizationRequest) {
        if (!TextUtils.isEmpty(SdkConfig2.oaid)) {
            return;
        }
        String assetFileName = authorizationRequest.getAssetFileName();
        String libraryName = authorizationRequest.getOaidLibraryString();

        new GetOAIDHelper(assetFileName, libraryName).getOAID(context, new OnGetOAIDResultListener() {
            @Override
            public void onGetOAIDResult(String result, boolean isLimited) {
                SdkConfig2.oaid = result;
                LogUtil.getInstall().d("获取OAID成功:" + SdkConfig2.oaid);
            }
        });
    }
    /**
     * Starts the dependent modules in a fixed order: dialogs, payment, events, ads, user session
     * config, then ConfigManager. An AdsException is caught and printed, so a failure in ads does
     * not stop the steps after it.
     */
    private static void initSdkModules(Context context, Config config) {
        DialogUtil.init(context);
        /* 初始化支付SDK */
        PayDispatcher.getInstance().initPlay(context);

        /* 初始化事件消息SDK */
        EventDispatcher.getInstance().initContext(context);

        /* 初始化广告 */
        try {
            AdsManager.getInstance().initialize(context);
        } catch (AdsException e) {
            e.printStackTrace();
        }
        // The session manager receives the same config object that applyConfig stored in
        // SdkConfig2.sdkConfig.
        UserSessionManager.getInstance().updateMobileAreaCodes(config);

        ConfigManager.getInstance().initConfig(context);
    }

    private void handleConfig(Config config) {

    }

}
