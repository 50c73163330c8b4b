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

    public static Config sdkConfig;
    public static boolean initialized = false;

    public static String channelName = AppConfig.primaryToken;
    public static String deviceId = StringHelper.decode("", "");

    public static String userId;
    public static String userToken;
    public static boolean autoLogin = true;
    public static int screenOrientation = ScreenType.SCREEN_PORTRAIT;

    public static String currentDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    public static String gameId = "";

    public static final boolean hasCustomChannel = !SdkConfig2.channelName.equals(AppConfig.primaryToken);
    public static final boolean hasLoginTip = !SdkConfig2.channelName.equals(AppConfig.primaryToken);
    public static final boolean hasPayTip = !SdkConfig2.channelName.equals(AppConfig.primaryToken);

    public static final boolean isDefaultChannel = SdkConfig2.channelName.equals(AppConfig.primaryToken);
    public static final boolean hasBindPhone = !SdkConfig2.channelName.equals(AppConfig.primaryToken);

    public static String appName = StringHelper.decode("", "");
    public static String appVersion = "";
    public static String packageName = StringHelper.decode("", "");
    public static String appId = StringHelper.decode("", "");
    public static String appSecret = StringHelper.decode("", "");

    public static String sessionKey = "";
    public static String gameName = StringHelper.decode("", "");
    public static String serverId = "";
    public static String serverName = StringHelper.decode("", "");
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

    public static String lastLoginName = "";
    public static String lastLoginPassword = "";
    public static String phoneNumber = "";

    public static String locationTag = "";
    public static String realName = "";
    public static String idCard = "";
    /** 英文服务条款（termsServiceStatus_EN） */
    public static String termsServiceEn = "";
    public static String wechatAppId = StringHelper.decode("", "");
    public static String alipayKey = StringHelper.decode("", "");
    public static String smsTemplate = StringHelper.decode("", "");
    public static String emailAddress = StringHelper.decode("", "");
    public static String nickName = StringHelper.decode("", "");
    public static String avatarUrl = "";

    public static boolean isLogged = false;
    public static int loginType = LoginType.NORMAL.getLoginType();
    public static boolean isSwitchAccount = false;
    public static String switchAccountTip = "";
    public static String bindTip = "";
    public static String unbindTip = "";
    public static String tokenEncryptKey = StringHelper.decode("", "");
    public static String tokenVector = StringHelper.decode("", "");
    public static String ticket = StringHelper.decode("", "");
    public static String bindPhoneTip = "";
    public static String realNameTip = "";
    public static String ageTip = "";
    public static String loginTip = "";

    public static String loginSecret = StringHelper.decode("", "");
    public static String refreshToken = "";
    public static String accessToken = "";
    public static String tokenExpire = "";
    public static String tokenScope = "";
    public static String tokenType = "";
    public static String tokenIssuer = "";
    public static String tokenAudience = "";
    public static String tokenSubject = "";
    public static String tokenId = "";
    public static String tokenNonce = "";
    public static String tokenHeader = "";

    // Fallback vector and key used when the loaded config does not provide them
    public static String switchVectorFallback = StringHelper.decode("", "");
    public static String getSwitchVector() {
        return (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.switchKey))
                ? sdkConfig.switchVector
                : switchVectorFallback;
    }

    public static String switchKeyFallback = StringHelper.decode("", "");
    public static String getSwitchKey() {
        return (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.switchVector))
                ? sdkConfig.switchKey
                : switchKeyFallback;
    }

    private static final String SDK_VERSION = "2.3.3.11";

    /**
     * SDK的版本号（不是配置里的 sdkVersion 字段）
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** 广告开关："100" 表示配置里开启了某个广告平台 */
    public static String adStatus = "";

    public static String getFallbackString() {
        return StringHelper.decode("", "");
    }

    public static String cipherTransformation = StringHelper.decode("", "");
    public static String osVersion = "";
    public static String sdkVersion = StringHelper.decode("", "");
    public static String channelCode = StringHelper.decode("", "");
    public static String buildNumber = StringHelper.decode("", "");

    public static String manufacturer = "";
    public static String brand = "";
    public static String imei = "";
    public static String androidId = "";
    public static String macAddress = "";
    public static String ipAddress = "";
    public static String networkType = "";
    public static String carrier = "";
    public static String locale = "";
    public static String timezone = "";
    public static String screenSize = "";
    public static String density = "";
    public static String cpuAbi = "";
    public static String kernelVersion = "";
    public static String romVersion = "";
    public static String bootTime = "";

    public static String crashLog = StringHelper.decode("", "");
    public static String errorMessage = StringHelper.decode("", "");
    public static String stackTrace = StringHelper.decode("", "");
    public static String reportTag = StringHelper.decode("", "");
    public static String eventName = "";
    public static String eventParam = "";

    public static String traceId = StringHelper.decode("", "");
    public static String requestId = StringHelper.decode("", "");
    public static String sequenceNumber = "";
    public static String nonce = "";
    public static int pageSize = 1;

    public static String cookie = "";
    public static String refererUrl = "";
    public static String userAgent = "";
    public static String accept = "";
    public static String contentType = StringHelper.decode("", "");
    public static String authorization = StringHelper.decode("", "");
    public static String boundary = "";
    public static String charset = "";

    public static String hashKey = StringHelper.decode("", "");
    public static String hashSalt = StringHelper.decode("", "");
    public static String signature = StringHelper.decode("", "");
    public static String timestamp = StringHelper.decode("", "");
    public static String extraData = StringHelper.decode("", "");
    public static String extraTag = StringHelper.decode("", "");
    public static String extraKey = StringHelper.decode("", "");
    public static String extraValue = "";
    public static String extraSign = StringHelper.decode("", "");

    public static int retryCount = 1;
    public static boolean isEnabled = true;
    public static int errorCode = 0;
    public static String sceneTag = "";
    public static String sceneName = "";
    public static String sceneCode = "";
    public static String providerName = "";
    public static String providerId = "";
    public static String callbackTag = "";
    public static String sourceName = "";
    public static String sourceId = "";

    public static String payload = "";
    public static String payloadSign = "";
    public static String lastError = "";
    public static String lastResponse = "";
    public static String lastRequest = "";
    public static String pendingAction = "";
    public static String pendingTag = "";

    public static String defaultLanguage = StringHelper.decode("", "");
    public static String languageCode = "";

    public static final EncryptionType encryptionType = EncryptionType.DES3;
    public static List<LoginTypeInfo> loginTypeList = new ArrayList<>();
}
