/*
 * Holds the SDK's process-wide settings and session values as public static fields that any class
 * can read or assign. Many start from StringHelper.decode, evaluated once when the class
 * initializes; final ones keep that result, and the others are only initial values. Channel flags
 * are derived once from channelName, and getSwitchVector and getSwitchKey choose between the
 * loaded sdkConfig and stored fallbacks.
 */
package com.calvira.sdk;

import android.text.TextUtils;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.EncryptionType;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.LoginTypeInfo;
import com.calvira.sdk.util.common.ScreenType;

import java.util.ArrayList;
import java.util.List;

/**
 * Static SDK configuration and runtime values.
 */
public class SdkConfig2 {
    /**
     * Final, so each is decoded once during class initialization and can never be reassigned
     * afterwards.
     */
    public static final String encryptKey = StringHelper.decode("", "");
    public static final String signKey = StringHelper.decode("", "");
    public static final String apiHost = StringHelper.decode("", "");
    public static final String logUrl = StringHelper.decode("", "");
    public static final String uploadUrl = StringHelper.decode("", "");
    public static final String payUrl = StringHelper.decode("", "");
    public static final String loginUrl = StringHelper.decode("", "");
    public static final String registerUrl = StringHelper.decode("", "");
    public static final String reportUrl = StringHelper.decode("", "");
    public static final String agreementUrl = StringHelper.decode("", "");
    public static final String privacyUrl = StringHelper.decode("", "");

    /**
     * Null until some other code assigns it; the switch getters test for null before reading it.
     */
    public static Config sdkConfig;
    /**
     * Starts false; nothing in this class changes it.
     */
    public static boolean isEmulator = false;

    /**
     * Static fields are set in declaration order, so this is assigned before the channel flags
     * further down, and those flags see this starting value.
     */
    public static String channelName = AppConfig.primaryToken;
    public static String gameVersion = StringHelper.decode("", "");

    public static String heartbeatStatus;
    public static String onlineTimeLimitStatus;
    public static boolean fullScreen = true;
    /**
     * Starts portrait, and fullScreen starts true; neither is final, so both can be replaced at
     * runtime.
     */
    public static int screenOrientation = ScreenType.SCREEN_PORTRAIT;

    /**
     * Asks DeviceUtil on every call instead of caching, so the result follows whatever DeviceUtil
     * returns at that time.
     */
    public static String currentDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    public static String webPayUrl = "";

    /**
     * These flags are final and computed once at class initialization from channelName as it is
     * then; a later assignment to channelName leaves them unchanged. While channelName still
     * equals AppConfig.primaryToken, this flag and the next two are false. If primaryToken were
     * null, channelName would be null and equals would throw, failing initialization of the class.
     */
    public static final boolean hasCustomChannel = !SdkConfig2.channelName.equals(AppConfig.primaryToken);
    public static final boolean hasLoginTip = !SdkConfig2.channelName.equals(AppConfig.primaryToken);
    public static final boolean hasPayTip = !SdkConfig2.channelName.equals(AppConfig.primaryToken);

    /**
     * The exact negation of the other channel flags, so it is true exactly when they are false.
     */
    public static final boolean isDefaultChannel = SdkConfig2.channelName.equals(AppConfig.primaryToken);
    public static final boolean hasBindPhone = !SdkConfig2.channelName.equals(AppConfig.primaryToken);

    /**
     * String fields initialized with an empty literal rather than a decode call start empty and
     * stay so until some class assigns them.
     */
    public static String appName = StringHelper.decode("", "");
    public static String appVersion = "";
    public static String packageName = StringHelper.decode("", "");
    public static String appId = StringHelper.decode("", "");
    public static String actionCodeStatus = StringHelper.decode("", "");

    public static String actionCodeCaptchaId = "";
    public static String gameName = StringHelper.decode("", "");
    public static String serverId = "";
    public static String customServiceStatus = StringHelper.decode("", "");
    public static String roleId = StringHelper.decode("", "");
    public static String roleName = StringHelper.decode("", "");
    public static String roleLevel = StringHelper.decode("", "");
    public static String vipLevel = StringHelper.decode("", "");
    public static String partnerId = StringHelper.decode("", "");

    public static String productId = StringHelper.decode("", "");
    public static String orderId = StringHelper.decode("", "");
    public static String callbackUrl = StringHelper.decode("", "");
    public static String noticeUrl = StringHelper.decode("", "");
    public static String updateUrl = StringHelper.decode("", "");
    public static String feedbackUrl = StringHelper.decode("", "");

    /**
     * Contact details start empty; this class never fills them.
     */
    public static String customServiceEmail = "";
    public static String customServiceIm = "";
    public static String customServiceTelephone = "";

    public static String locationTag = "";
    public static String termsServiceZhCn = "";
    public static String termsServiceZhTw = "";
    /** 英文服务条款（termsServiceStatus_EN） */
    public static String termsServiceEn = "";
    public static String fbLoginStatus = StringHelper.decode("", "");
    public static String googleLoginStatus = StringHelper.decode("", "");
    public static String amazonLoginStatus = StringHelper.decode("", "");
    public static String webPayStatus = StringHelper.decode("", "");
    public static String googlePayStatus = StringHelper.decode("", "");
    public static String googlePayPublicKey = "";

    /**
     * Session state starts logged out, with the normal login type and no user number, name or
     * token.
     */
    public static boolean isLogged = false;
    /**
     * Holds the int from LoginType.NORMAL.getLoginType(), not the enum constant, so comparisons
     * against it are on ints.
     */
    public static int loginType = LoginType.NORMAL.getLoginType();
    public static boolean isSwitchAccount = false;
    public static String userNo = "";
    public static String loginName = "";
    public static String loginToken = "";
    public static String changePasswordActionCodeStatus = StringHelper.decode("", "");
    public static String changePasswordActionCodeCaptchaId = StringHelper.decode("", "");
    public static String trackingCloudStatus = StringHelper.decode("", "");
    /**
     * Only the tracking-cloud status is decoded; the channel id, app id, secret and URL start
     * empty.
     */
    public static String trackingCloudChannelId = "";
    public static String trackingCloudAppId = "";
    public static String trackingCloudAppSecret = "";
    public static String trackingCloudUrl = "";

    public static String adjustStatus = StringHelper.decode("", "");
    /**
     * Every Adjust token and event code starts empty, while adjustStatus is decoded.
     */
    public static String adjustAppToken = "";
    public static String adjustActiveEventCode = "";
    public static String adjustRegisterEventCode = "";
    public static String adjustLoginEventCode = "";
    public static String adjustSubmitRoleEventCode = "";
    public static String adjustPrePurchaseEventCode = "";
    public static String adjustPurchaseEventCode = "";
    public static String adjustPayConsumeEventCode = "";
    public static String adjustUnlockAchievementCode = "";
    public static String adjustPayUserCountCode = "";
    public static String googleAnalyticsStatus = "";

    // Fallback vector and key used when the loaded config does not provide them
    public static String switchVectorFallback = StringHelper.decode("", "");
    /**
     * Uses the config's vector whenever sdkConfig is non-null and its switchKey is non-empty;
     * otherwise returns switchVectorFallback. The check reads switchKey, not switchVector, so a
     * config with a key and a null vector yields null here.
     */
    public static String getSwitchVector() {
        return (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.switchKey))
                ? sdkConfig.switchVector
                : switchVectorFallback;
    }

    public static String switchKeyFallback = StringHelper.decode("", "");
    /**
     * Mirrors getSwitchVector: the config's switchKey is returned when its switchVector is
     * non-empty, otherwise switchKeyFallback. With sdkConfig null, both getters fall back
     * together.
     */
    public static String getSwitchKey() {
        return (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.switchVector))
                ? sdkConfig.switchKey
                : switchKeyFallback;
    }

    /**
     * Hard-coded and private, so getSdkVersion can only report this value.
     */
    private static final String SDK_VERSION = "2.3.3.11";

    /**
     * SDK的版本号（不是配置里的 sdkVersion 字段）
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** 广告开关："100" 表示配置里开启了某个广告平台 */
    public static String adStatus = "";

    /**
     * Decodes again on every call rather than storing the result.
     */
    public static String getFallbackString() {
        return StringHelper.decode("", "");
    }

    /**
     * Decoded at class initialization but not final, so any class can replace it.
     */
    public static String cipherTransformation = StringHelper.decode("", "");
    public static String customServiceQqUrl = "";
    public static String hotCloudStatus = StringHelper.decode("", "");
    public static String hotCloudAppKey = StringHelper.decode("", "");
    public static String toutiaoStatus = StringHelper.decode("", "");

    public static String toutiaoAppName = "";
    public static String toutiaoChannel = "";
    public static String toutiaoAid = "";
    public static String visitorLoginStatus = "";
    public static String userRegisterStatus = "";
    public static String userLoginStatus = "";
    public static String sdkUpdateUrl = "";
    public static String sdkUpdateStatus = "";
    public static String feedbackLogStatus = "";
    public static String feedbackWriteLogStatus = "";
    public static String feedbackLastDayUploadLogStatus = "";
    public static String feedbackUploadLogStatus = "";
    public static String feedbackUploadLogDate = "";
    public static String feedbackUploadLogUserInfo = "";
    public static String feedbackButtonStatus = "";
    public static String feedbackErrorLogStatus = "";

    public static String gismStatus = StringHelper.decode("", "");
    public static String gismAppName = StringHelper.decode("", "");
    public static String gismChannel = StringHelper.decode("", "");
    public static String gismAppId = StringHelper.decode("", "");
    public static String userAgreementUrl = "";
    public static String certificationUrl = "";

    public static String certificationStatus = StringHelper.decode("", "");
    public static String loginCertificationStatus = StringHelper.decode("", "");
    public static String guardianshipUrl = "";
    public static String antiAddictionUrl = "";
    /**
     * Starts at 1; because it is not final, it can be overwritten with a different interval.
     */
    public static int onlineTimeLimitInterval = 1;

    public static String smsCodeStatus = "";
    public static String privacyPolicyUrl = "";
    public static String visitorCertificationStatus = "";
    public static String noPhoneLoginStatus = "";
    public static String contentType = StringHelper.decode("", "");
    public static String authorization = StringHelper.decode("", "");
    public static String overseaIpStatus = "";
    public static String noPhoneRegisterStatus = "";

    public static String trackingCloudBuryingPointStatus = StringHelper.decode("", "");
    public static String hashSalt = StringHelper.decode("", "");
    public static String signature = StringHelper.decode("", "");
    public static String timestamp = StringHelper.decode("", "");
    public static String extraData = StringHelper.decode("", "");
    public static String extraTag = StringHelper.decode("", "");
    public static String extraKey = StringHelper.decode("", "");
    public static String extraValue = "";
    public static String loginState = StringHelper.decode("", "");

    public static int heartbeatInterval = 1;
    /**
     * isEnabled starts true and errorCode starts at 0.
     */
    public static boolean isEnabled = true;
    public static int errorCode = 0;
    /**
     * Device identifiers start empty; this class never fills them.
     */
    public static String oaid = "";
    public static String oaidAssetFile = "";
    public static String oaidLibrary = "";
    public static String guid = "";
    public static String providerId = "";
    public static String virtualImei = "";
    public static String imei = "";
    public static String deviceModel = "";

    public static String systemVersion = "";
    public static String gamePid = "";
    public static String pid = "";
    public static String macAddress = "";
    public static String authGameName = "";
    public static String channel = "";
    public static String appPackageName = "";

    /**
     * defaultLanguage is decoded, while androidId starts empty.
     */
    public static String defaultLanguage = StringHelper.decode("", "");
    public static String androidId = "";

    /**
     * Final, so the encryption type stays DES3 for the life of the process.
     */
    public static final EncryptionType encryptionType = EncryptionType.DES3;
    /**
     * Starts as an empty, mutable list; because the field is public and static, every caller
     * shares the same instance and may change it.
     */
    public static List<LoginTypeInfo> loginTypeList = new ArrayList<>();
}
