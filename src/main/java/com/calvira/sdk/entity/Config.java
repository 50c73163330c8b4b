/*
 * Holds the settings the SDK reads at run time, grouped by feature: switches for login,
 * registration, captcha, feedback logging, customer service, certification and payment, plus ids,
 * keys and URLs for several analytics and ad integrations. The class only stores values. Nothing
 * here parses, validates or links one field to another, so every caller interprets each status
 * value itself. Most fields are private behind getter and setter pairs, but many are public, and
 * some public ones have no accessor at all. Code can therefore reach the same data either way.
 */
package com.calvira.sdk.entity;

/**
 * Mutable bean with only the implicit default constructor. A new instance has every String field
 * null and every int field 0 until a setter or a direct field write fills it.
 */
public class Config {
    private String noticeStatus;
    private String smsCodeStatus;
    private String smsVoiceCodeShowStatus;
    private String pictureCodeStatus;
    private String actionCodeStatus;
    /**
     * Independent of actionCodeStatus. Setting one never changes the other, so a caller that needs
     * both values must set both.
     */
    private String actionCodeStatusCaptchaId;
    /*修改密码发送验证码校验*/
    private String changePasswordActionCodeStatus;
    /**
     * Pairs with changePasswordActionCodeStatus the same way the plain action-code pair does. The
     * two fields are stored and read separately.
     */
    private String changePasswordActionCodeStatusCaptchaId;
    private String phoneRegisterStatus;
    private String wxRegisterStatus;
    private String qqRegisterStatus;
    private String wxLoginStatus;
    private String qqLoginStatus;
    private String noPhoneRegisterStatus;
    private String noPhoneLoginStatus;
    /**
     * Both universal-link fields are opaque strings. Nothing in this class checks that they are
     * non-empty or well-formed.
     */
    private String qqUniversalLink;
    private String wxUniversalLink;
    /*Google 渠道*/
    private int googleLoginStatus;
    private String fbLoginStatus;
    private String mobileFeedbackButtonStatus;
    private String mobileFeedbackWriteLogStatus;
    private String mobileFeedbackUploadLogStatus;
    private String mobileFeedbackLastDayUploadLogStatus;
    private String mobileFeedbackUploadLogDate;
    /**
     * Public, with no getter or setter, so it is reached only by direct field access on a Config
     * instance.
     */
    public String mobileFeedbackErrorLogStatus;

    /**
     * The field this accessor pair uses is declared further down. Java resolves fields regardless
     * of declaration order, so moving fields or accessors within the class changes nothing.
     */
    public String getMobileFeedbackUploadLogUserInfo() {
        return mobileFeedbackUploadLogUserInfo;
    }

    public void setMobileFeedbackUploadLogUserInfo(String mobileFeedbackUploadLogUserInfo) {
        this.mobileFeedbackUploadLogUserInfo = mobileFeedbackUploadLogUserInfo;
    }

    private String mobileFeedbackUploadLogUserInfo;
    private String mobileFeedbackLogStatus;
    private String customServiceStatus;
    /**
     * Public and also wrapped by getCustomServiceStatusInfo and setCustomServiceStatusInfo. Direct
     * writes and setter writes land in the same field, so either path sees the other's value.
     */
    public String customServiceStatusInfo;
    private String customServiceStatusIM;
    private String customServiceStatusTelephone;
    private String customServiceStatusEmail;

    public String getCustomServiceStatusQQUrl() {
        return customServiceStatusQQUrl;
    }

    public void setCustomServiceStatusQQUrl(String customServiceStatusQQUrl) {
        this.customServiceStatusQQUrl = customServiceStatusQQUrl;
    }

    private String customServiceStatusQQUrl;

    public String getiOSVisitorLoginStatus() {
        return iOSVisitorLoginStatus;
    }

    public void setiOSVisitorLoginStatus(String iOSVisitorLoginStatus) {
        this.iOSVisitorLoginStatus = iOSVisitorLoginStatus;
    }

    private String iOSVisitorLoginStatus;
    private String termsServiceStatus;
    /**
     * Each terms-of-service language variant is a separate field, with no fallback between them.
     * For example, after only termsServiceStatus and termsServiceStatus_zh_CN are set,
     * getTermsServiceStatus_EN still returns null.
     */
    private String termsServiceStatus_zh_CN;
    private String termsServiceStatus_zh_TW;
    public String getTermsServiceStatus_EN() {
        return termsServiceStatus_EN;
    }

    public void setTermsServiceStatus_EN(String termsServiceStatus_EN) {
        this.termsServiceStatus_EN = termsServiceStatus_EN;
    }

    public String getTermsServiceStatus_zh_CN() {
        return termsServiceStatus_zh_CN;
    }

    public void setTermsServiceStatus_zh_CN(String termsServiceStatus_zh_CN) {
        this.termsServiceStatus_zh_CN = termsServiceStatus_zh_CN;
    }

    public String getTermsServiceStatus_zh_TW() {
        return termsServiceStatus_zh_TW;
    }

    public void setTermsServiceStatus_zh_TW(String termsServiceStatus_zh_TW) {
        this.termsServiceStatus_zh_TW = termsServiceStatus_zh_TW;
    }

    private String termsServiceStatus_EN;
    /**
     * Kept as a String like the other version switches. Its URL and its login and register
     * variants are separate fields with their own accessors.
     */
    private String sdkVersionStatus;
    public String getSdkVersionUrl() {
        return sdkVersionUrl;
    }

    public void setSdkVersionUrl(String sdkVersionUrl) {
        this.sdkVersionUrl = sdkVersionUrl;
    }

    private String sdkVersionUrl;

    private String sdkVersionUserLoginStatus;
    private String sdkVersionUserRegisterStatus;
    private String userCertificationStatus;
    /**
     * Public, yet also exposed through getUserCertificationStatusUrl and
     * setUserCertificationStatusUrl, which read and write this same field.
     */
    public String userCertificationStatusUrl;
    private String payCertificationStatus;
    private String qqCertificationStatus;
    private String wxCertificationStatus;
    private String visitorCertificationStatus;
    private String loginCertificationStatus;
    private String googlePayStatus;
    /**
     * Held exactly as given. This class does no Base64 decoding or key parsing, so consumers
     * receive the raw string and must handle null when it was never set.
     */
    private String googlePayStatusBase64PublicKey;
    /**
     * These int switches are public and have no accessors. They default to 0 when never assigned,
     * so an absent value cannot be told apart from an explicit 0.
     */
    public int accountInfoSaveStatus;
    public int visitorAccountInfoSaveStatus;
    public int accountLoginStatus;
    public int amazonLoginStatus;
    public int visitorLoginStatus;
    public int phoneLoginStatus;
    public int emailLoginStatus;

    private String hotCloudStatisticsStatus;
    private String hotCloudStatisticsStatusAndroidAppKey;
    /**
     * The Toutiao values are four separate Strings with accessors. Nothing enforces that the id,
     * app name and channel are set together with the status.
     */
    private String toutiaoStatisticsStatus;
    private String toutiaoStatisticsStatusAid;
    private String toutiaoStatisticsStatusAppName;
    private String toutiaoStatisticsStatusChannel;
    private String orderAmountLimitStatus;

    /**
     * Every agreement field except the guardianship URL is public. Of these, agreementStatus,
     * agreementStatusUrl and agreementStatusPrivacyPolicyUrl also have accessors.
     */
    public String agreementStatus;
    public String agreementStatusUrl;
    public String agreementStatusPrivacyPolicyUrl;
    /**
     * Public with no getter or setter, so it is read and written only as a field.
     */
    public String agreementStatusServiceAgreementUrl;
    private String agreementStatusGuardianshipUrl;
    public String accountCancellationProtocolUrl;
    /*Adjust*/
    public String adjustStatus;
    /**
     * All Adjust settings are public fields with no accessors. The token and event codes stay
     * plain strings, and nothing here ties them to adjustStatus.
     */
    public String adjustAppToken;
    public String adjustRegisterEventCode;
    public String adjustLoginEventCode;
    public String adjustActiveEventCode;
    public String adjustPayUserCountCode;
    public String adjustUnlockAchievement;
    public String adjustPayConsumeEventCodeV2;
    public String adjustPurchaseEventCodeV2;
    public String adjustPrePurchaseEventCode;

    public String adjustSubmitRoleEventCodeV2;
    /**
     * A String rather than a number. Any caller that needs a numeric step must parse it and handle
     * null or non-numeric text itself.
     */
    private String FCMStatusStep;
    //GA是否开启
    public String googleAnalyticsStatus;
    public String firebaseRemoteConfigStatus;

    /**
     * Reached through getFCMLoginSynStatus and setFCMLoginSynStatus, which keep the capitalised
     * FCM prefix exactly as the field is named.
     */
    private String FCMLoginSynStatus;
    public String getFCMLoginSynStatus() {
        return FCMLoginSynStatus;
    }

    public void setFCMLoginSynStatus(String FCMLoginSynStatus) {
        this.FCMLoginSynStatus = FCMLoginSynStatus;
    }

    public String getFCMStatusStep() {
        return FCMStatusStep;
    }

    public void setFCMStatusStep(String FCMStatusStep) {
        this.FCMStatusStep = FCMStatusStep;
    }

    /*XiaoMi*/
    public String xiaomiPayStatus;
    /*appsFlyer*/
    public String appsFlyerStatus;
    public String appsFlyerDevKey;
    /*AppLovin*/
    public String appLovinStatus;
    public String appLovinRewardedUnitId;
    /**
     * A single String. If it carries several unit ids, splitting them is left to whoever reads it.
     */
    public String appLovinBannerUnits;
    public String appLovinRewardAmazonAppId;


    /*TopOn*/
    public String topOnStatus;
    public String topOnAppId;
    public String topOnAppKey;
    public String topOnRewardedUnitId;
    /**
     * Same as the other banner field: one String, with no list handling here.
     */
    public String topOnBannerUnits;
    public String topOnInterstitialUnitId;

    /*Google AdMob*/
    public String googleAdsMobStatus;
    public String googleAdsMobPlacementId;

    /*SolarEngine*/
    public String solarEngineStatus;
    public String solarEngineAppkey;
    public String solarEngineUserId;

    /*TrackingCloud*/
    public String trackingcloudStatus;
    /**
     * The TrackingCloud settings, including the URL, app id, channel and burying-point switch, are
     * public fields without accessors.
     */
    public String trackingcloudStatusUrl;
    public String trackingcloudStatusAppId;
    public String trackingcloudStatusAppSecret;
    public String trackingcloudStatusChannelId;
    public String trackingcloudBuryingPointStatus;

    /**
     * The list is kept as one String. Its format is decided by whoever fills and reads it, not by
     * this class.
     */
    public String suspendedBallList;
    /**
     * An int switch, so it defaults to 0 when never assigned, unlike the String switches, which
     * default to null.
     */
    public int suspendedBallStatus;
    public String exclusiveMallUrl;
    public String faceBookFansUrl;
    public int gameActivationCodeStatus;
    public String mobileAreaCodes;
    public String switchKey;
    public String switchVector;
    public String workOrderSystemEntryStatus;
    public String workOrderSystemEntryUrl;


    /**
     * These four are public and also covered by the accessor pairs below. Both Step values are
     * Strings, so an interval or limit must be parsed by the caller.
     */
    public String loginHeartStatus;
    public String loginHeartStatusStep;
    public String onlinetimeLimitStatus;
    public String onlinetimeLimitStatusStep;

    public String getLoginHeartStatus() {
        return loginHeartStatus;
    }

    public void setLoginHeartStatus(String loginHeartStatus) {
        this.loginHeartStatus = loginHeartStatus;
    }

    public String getLoginHeartStatusStep() {
        return loginHeartStatusStep;
    }

    public void setLoginHeartStatusStep(String loginHeartStatusStep) {
        this.loginHeartStatusStep = loginHeartStatusStep;
    }

    public String getOnlinetimeLimitStatus() {
        return onlinetimeLimitStatus;
    }

    public void setOnlinetimeLimitStatus(String onlinetimeLimitStatus) {
        this.onlinetimeLimitStatus = onlinetimeLimitStatus;
    }

    public String getOnlinetimeLimitStatusStep() {
        return onlinetimeLimitStatusStep;
    }

    public void setOnlinetimeLimitStatusStep(String onlinetimeLimitStatusStep) {
        this.onlinetimeLimitStatusStep = onlinetimeLimitStatusStep;
    }


    /**
     * Reads customerService, which is a field separate from all the customServiceStatus fields.
     * Setting one never affects the others.
     */
    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    /**
     * Declared after its accessors and public, so it can be set either directly or through
     * setCustomerService.
     */
    public String customerService;

    public String getNoticeStatus() {
        return noticeStatus;
    }

    /**
     * Like every setter in this class, it stores the argument unchanged, including null or an
     * empty string. No trimming or validation happens.
     */
    public void setNoticeStatus(String noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public String getSmsCodeStatus() {
        return smsCodeStatus;
    }

    public void setSmsCodeStatus(String smsCodeStatus) {
        this.smsCodeStatus = smsCodeStatus;
    }

    public String getSmsVoiceCodeShowStatus() {
        return smsVoiceCodeShowStatus;
    }

    public void setSmsVoiceCodeShowStatus(String smsVoiceCodeShowStatus) {
        this.smsVoiceCodeShowStatus = smsVoiceCodeShowStatus;
    }

    public String getPictureCodeStatus() {
        return pictureCodeStatus;
    }

    public void setPictureCodeStatus(String pictureCodeStatus) {
        this.pictureCodeStatus = pictureCodeStatus;
    }

    public String getActionCodeStatus() {
        return actionCodeStatus;
    }

    public void setActionCodeStatus(String actionCodeStatus) {
        this.actionCodeStatus = actionCodeStatus;
    }

    public String getActionCodeStatusCaptchaId() {
        return actionCodeStatusCaptchaId;
    }

    public void setActionCodeStatusCaptchaId(String actionCodeStatusCaptchaId) {
        this.actionCodeStatusCaptchaId = actionCodeStatusCaptchaId;
    }

    public String getChangePasswordActionCodeStatus() {
        return changePasswordActionCodeStatus;
    }

    public void setChangePasswordActionCodeStatus(String changePasswordActionCodeStatus) {
        this.changePasswordActionCodeStatus = changePasswordActionCodeStatus;
    }

    public String getChangePasswordActionCodeStatusCaptchaId() {
        return changePasswordActionCodeStatusCaptchaId;
    }

    public void setChangePasswordActionCodeStatusCaptchaId(String changePasswordActionCodeStatusCaptchaId) {
        this.changePasswordActionCodeStatusCaptchaId = changePasswordActionCodeStatusCaptchaId;
    }

    public String getPhoneRegisterStatus() {
        return phoneRegisterStatus;
    }

    public void setPhoneRegisterStatus(String phoneRegisterStatus) {
        this.phoneRegisterStatus = phoneRegisterStatus;
    }

    public String getWxRegisterStatus() {
        return wxRegisterStatus;
    }

    public void setWxRegisterStatus(String wxRegisterStatus) {
        this.wxRegisterStatus = wxRegisterStatus;
    }

    public String getQqRegisterStatus() {
        return qqRegisterStatus;
    }

    public void setQqRegisterStatus(String qqRegisterStatus) {
        this.qqRegisterStatus = qqRegisterStatus;
    }

    public String getWxLoginStatus() {
        return wxLoginStatus;
    }

    public void setWxLoginStatus(String wxLoginStatus) {
        this.wxLoginStatus = wxLoginStatus;
    }

    public String getQqLoginStatus() {
        return qqLoginStatus;
    }

    public void setQqLoginStatus(String qqLoginStatus) {
        this.qqLoginStatus = qqLoginStatus;
    }

    public String getNoPhoneRegisterStatus() {
        return noPhoneRegisterStatus;
    }

    public void setNoPhoneRegisterStatus(String noPhoneRegisterStatus) {
        this.noPhoneRegisterStatus = noPhoneRegisterStatus;
    }

    public String getNoPhoneLoginStatus() {
        return noPhoneLoginStatus;
    }

    public void setNoPhoneLoginStatus(String noPhoneLoginStatus) {
        this.noPhoneLoginStatus = noPhoneLoginStatus;
    }

    public String getQqUniversalLink() {
        return qqUniversalLink;
    }

    public void setQqUniversalLink(String qqUniversalLink) {
        this.qqUniversalLink = qqUniversalLink;
    }

    public String getWxUniversalLink() {
        return wxUniversalLink;
    }

    public void setWxUniversalLink(String wxUniversalLink) {
        this.wxUniversalLink = wxUniversalLink;
    }

    /**
     * Returns the raw int, which is 0 when the field was never set.
     */
    public int getGoogleLoginStatus() {
        return googleLoginStatus;
    }

    public void setGoogleLoginStatus(int googleLoginStatus) {
        this.googleLoginStatus = googleLoginStatus;
    }

    public String getFbLoginStatus() {
        return fbLoginStatus;
    }

    public void setFbLoginStatus(String fbLoginStatus) {
        this.fbLoginStatus = fbLoginStatus;
    }

    public String getMobileFeedbackButtonStatus() {
        return mobileFeedbackButtonStatus;
    }

    public void setMobileFeedbackButtonStatus(String mobileFeedbackButtonStatus) {
        this.mobileFeedbackButtonStatus = mobileFeedbackButtonStatus;
    }

    public String getMobileFeedbackWriteLogStatus() {
        return mobileFeedbackWriteLogStatus;
    }

    public void setMobileFeedbackWriteLogStatus(String mobileFeedbackWriteLogStatus) {
        this.mobileFeedbackWriteLogStatus = mobileFeedbackWriteLogStatus;
    }

    public String getMobileFeedbackUploadLogStatus() {
        return mobileFeedbackUploadLogStatus;
    }

    public void setMobileFeedbackUploadLogStatus(String mobileFeedbackUploadLogStatus) {
        this.mobileFeedbackUploadLogStatus = mobileFeedbackUploadLogStatus;
    }

    public String getMobileFeedbackLastDayUploadLogStatus() {
        return mobileFeedbackLastDayUploadLogStatus;
    }

    public void setMobileFeedbackLastDayUploadLogStatus(String mobileFeedbackLastDayUploadLogStatus) {
        this.mobileFeedbackLastDayUploadLogStatus = mobileFeedbackLastDayUploadLogStatus;
    }

    public String getMobileFeedbackUploadLogDate() {
        return mobileFeedbackUploadLogDate;
    }

    public void setMobileFeedbackUploadLogDate(String mobileFeedbackUploadLogDate) {
        this.mobileFeedbackUploadLogDate = mobileFeedbackUploadLogDate;
    }

    public String getMobileFeedbackLogStatus() {
        return mobileFeedbackLogStatus;
    }

    public void setMobileFeedbackLogStatus(String mobileFeedbackLogStatus) {
        this.mobileFeedbackLogStatus = mobileFeedbackLogStatus;
    }

    public String getCustomServiceStatus() {
        return customServiceStatus;
    }

    public void setCustomServiceStatus(String customServiceStatus) {
        this.customServiceStatus = customServiceStatus;
    }

    public String getCustomServiceStatusInfo() {
        return customServiceStatusInfo;
    }

    public void setCustomServiceStatusInfo(String customServiceStatusInfo) {
        this.customServiceStatusInfo = customServiceStatusInfo;
    }

    public String getCustomServiceStatusIM() {
        return customServiceStatusIM;
    }

    public void setCustomServiceStatusIM(String customServiceStatusIM) {
        this.customServiceStatusIM = customServiceStatusIM;
    }

    public String getCustomServiceStatusTelephone() {
        return customServiceStatusTelephone;
    }

    public void setCustomServiceStatusTelephone(String customServiceStatusTelephone) {
        this.customServiceStatusTelephone = customServiceStatusTelephone;
    }

    public String getCustomServiceStatusEmail() {
        return customServiceStatusEmail;
    }

    public void setCustomServiceStatusEmail(String customServiceStatusEmail) {
        this.customServiceStatusEmail = customServiceStatusEmail;
    }

    public String getTermsServiceStatus() {
        return termsServiceStatus;
    }

    public void setTermsServiceStatus(String termsServiceStatus) {
        this.termsServiceStatus = termsServiceStatus;
    }

    public String getSdkVersionStatus() {
        return sdkVersionStatus;
    }

    public void setSdkVersionStatus(String sdkVersionStatus) {
        this.sdkVersionStatus = sdkVersionStatus;
    }

    public String getSdkVersionUserLoginStatus() {
        return sdkVersionUserLoginStatus;
    }

    public void setSdkVersionUserLoginStatus(String sdkVersionUserLoginStatus) {
        this.sdkVersionUserLoginStatus = sdkVersionUserLoginStatus;
    }

    public String getSdkVersionUserRegisterStatus() {
        return sdkVersionUserRegisterStatus;
    }

    public void setSdkVersionUserRegisterStatus(String sdkVersionUserRegisterStatus) {
        this.sdkVersionUserRegisterStatus = sdkVersionUserRegisterStatus;
    }

    public String getUserCertificationStatus() {
        return userCertificationStatus;
    }

    public void setUserCertificationStatus(String userCertificationStatus) {
        this.userCertificationStatus = userCertificationStatus;
    }

    public String getPayCertificationStatus() {
        return payCertificationStatus;
    }

    public void setPayCertificationStatus(String payCertificationStatus) {
        this.payCertificationStatus = payCertificationStatus;
    }

    public String getQqCertificationStatus() {
        return qqCertificationStatus;
    }

    public void setQqCertificationStatus(String qqCertificationStatus) {
        this.qqCertificationStatus = qqCertificationStatus;
    }

    public String getWxCertificationStatus() {
        return wxCertificationStatus;
    }

    public void setWxCertificationStatus(String wxCertificationStatus) {
        this.wxCertificationStatus = wxCertificationStatus;
    }

    public String getVisitorCertificationStatus() {
        return visitorCertificationStatus;
    }

    public void setVisitorCertificationStatus(String visitorCertificationStatus) {
        this.visitorCertificationStatus = visitorCertificationStatus;
    }

    public String getLoginCertificationStatus() {
        return loginCertificationStatus;
    }

    public void setLoginCertificationStatus(String loginCertificationStatus) {
        this.loginCertificationStatus = loginCertificationStatus;
    }

    /**
     * Equivalent to reading the public userCertificationStatusUrl field directly.
     */
    public String getUserCertificationStatusUrl() {
        return userCertificationStatusUrl;
    }

    public void setUserCertificationStatusUrl(String userCertificationStatusUrl) {
        this.userCertificationStatusUrl = userCertificationStatusUrl;
    }

    public String getGooglePayStatus() {
        return googlePayStatus;
    }

    public void setGooglePayStatus(String googlePayStatus) {
        this.googlePayStatus = googlePayStatus;
    }

    public String getGooglePayStatusBase64PublicKey() {
        return googlePayStatusBase64PublicKey;
    }

    public void setGooglePayStatusBase64PublicKey(String googlePayStatusBase64PublicKey) {
        this.googlePayStatusBase64PublicKey = googlePayStatusBase64PublicKey;
    }

    /**
     * Public with no accessor, although it sits among the accessor methods.
     */
    public String rechargePlatformUrl;

    public String getHotCloudStatisticsStatus() {
        return hotCloudStatisticsStatus;
    }

    public void setHotCloudStatisticsStatus(String hotCloudStatisticsStatus) {
        this.hotCloudStatisticsStatus = hotCloudStatisticsStatus;
    }

    public String getHotCloudStatisticsStatusAndroidAppKey() {
        return hotCloudStatisticsStatusAndroidAppKey;
    }

    public void setHotCloudStatisticsStatusAndroidAppKey(String hotCloudStatisticsStatusAndroidAppKey) {
        this.hotCloudStatisticsStatusAndroidAppKey = hotCloudStatisticsStatusAndroidAppKey;
    }

    public String getToutiaoStatisticsStatus() {
        return toutiaoStatisticsStatus;
    }

    public void setToutiaoStatisticsStatus(String toutiaoStatisticsStatus) {
        this.toutiaoStatisticsStatus = toutiaoStatisticsStatus;
    }

    public String getToutiaoStatisticsStatusAid() {
        return toutiaoStatisticsStatusAid;
    }

    public void setToutiaoStatisticsStatusAid(String toutiaoStatisticsStatusAid) {
        this.toutiaoStatisticsStatusAid = toutiaoStatisticsStatusAid;
    }

    public String getToutiaoStatisticsStatusAppName() {
        return toutiaoStatisticsStatusAppName;
    }

    public void setToutiaoStatisticsStatusAppName(String toutiaoStatisticsStatusAppName) {
        this.toutiaoStatisticsStatusAppName = toutiaoStatisticsStatusAppName;
    }

    public String getToutiaoStatisticsStatusChannel() {
        return toutiaoStatisticsStatusChannel;
    }

    public void setToutiaoStatisticsStatusChannel(String toutiaoStatisticsStatusChannel) {
        this.toutiaoStatisticsStatusChannel = toutiaoStatisticsStatusChannel;
    }

    public String getOrderAmountLimitStatus() {
        return orderAmountLimitStatus;
    }

    public void setOrderAmountLimitStatus(String orderAmountLimitStatus) {
        this.orderAmountLimitStatus = orderAmountLimitStatus;
    }

    public String getAgreementStatus() {
        return agreementStatus;
    }

    public void setAgreementStatus(String agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public String getAgreementStatusUrl() {
        return agreementStatusUrl;
    }

    public void setAgreementStatusUrl(String agreementStatusUrl) {
        this.agreementStatusUrl = agreementStatusUrl;
    }

    public String getAgreementStatusPrivacyPolicyUrl() {
        return agreementStatusPrivacyPolicyUrl;
    }

    public void setAgreementStatusPrivacyPolicyUrl(String agreementStatusPrivacyPolicyUrl) {
        this.agreementStatusPrivacyPolicyUrl = agreementStatusPrivacyPolicyUrl;
    }

    /**
     * The guardianship URL is the only private agreement field, so this getter is the sole way for
     * outside code to read it.
     */
    public String getAgreementStatusGuardianshipUrl() {
        return agreementStatusGuardianshipUrl;
    }

    public void setAgreementStatusGuardianshipUrl(String agreementStatusGuardianshipUrl) {
        this.agreementStatusGuardianshipUrl = agreementStatusGuardianshipUrl;
    }
}
