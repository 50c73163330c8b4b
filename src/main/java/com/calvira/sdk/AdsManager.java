/*
 * Chooses one ad network adapter from the loaded SDK configuration and routes load, show, hide and
 * destroy calls to it through a single shared instance. setApplication must run before initialize.
 * initialize picks AdMob, then TopOn, then MAX in that priority, fills an
 * CalviRaAdsAdapterParameters from the matching config fields and initializes the chosen adapter.
 * Every later call returns silently while no adapter is set. Impressions that the adapter reports
 * during loads are forwarded to EventDispatcher with the source type recorded at initialization.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.ICalviRaAdsAdapter;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.CalviRaAdsAdapterParameters;
import com.calvira.sdk.base.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdsManager extends ClassInstantiator {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AdsManager INSTANCE = new AdsManager();
    private Application application;
    /**
     * 当前广告适配器
     */
    private ICalviRaAdsAdapter adapter;

    /**
     * Set together with the adapter and read by the impression callbacks built in loadAd, so
     * reported events carry the source chosen at initialization.
     */
    private XJAdSourceType adSourceType;

    private AdsManager() {
    }

    /**
     * 获取单例实例
     */
    public static AdsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null or empty config gives a fresh empty list without calling JsonHelper; any other text is
     * passed to JsonHelper.parseList unchanged.
     */
    private List<CalviRaAdsAdapterParameters.AdParameter> parseAdParameters(String config) {
        if (TextUtils.isEmpty(config)) {
            return new ArrayList<>();
        } else {
            return JsonHelper.parseList(config, CalviRaAdsAdapterParameters.AdParameter.class);
        }
    }

    /**
     * 是否启用AppLovin 广告
     */
    private boolean isAppLovinEnabled() {
        // Only the exact string "100" enables a network; null, empty or any other status disables
        // it. This reads SdkConfig2.sdkConfig with no null check, so it relies on initialize
        // returning early when that is null.
        return "100".equals(SdkConfig2.sdkConfig.appLovinStatus);
    }


    /**
     * 判断topon
     */
    private boolean isTopOnEnabled() {
        return "100".equals(SdkConfig2.sdkConfig.topOnStatus);
    }

    /**
     * 广告控制
     */
    public void onDestroy() {
        // The adapter is not cleared here, so later ad calls still go to the same adapter object.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }


    public void setApplication(Application application) {
        this.application = application;

    }

    private boolean isGoogleAdsMobEnabled() {
        // AdMob also needs a non-empty placement id. Status "100" with an empty id falls through
        // to the TopOn and MAX checks.
        return "100".equals(SdkConfig2.sdkConfig.googleAdsMobStatus) && !TextUtils.isEmpty(SdkConfig2.sdkConfig.googleAdsMobPlacementId);
    }

    /**
     * Both guards return without error. Calling this before setApplication, or before the config
     * is loaded, leaves adapter unchanged and ads silently off.
     */
    public void initialize(Context appContext) throws AdsException {
        if (application == null) {
            return;
        }
        if (SdkConfig2.sdkConfig == null) {
            return;
        }
        //config adapter parameters
        CalviRaAdsAdapterParameters adapterParameters = new CalviRaAdsAdapterParameters();
        // 是否配置了广告适配器
        boolean configured = false;
        LogUtil.getInstall().d("admob开光：" + SdkConfig2.sdkConfig.googleAdsMobStatus);
        LogUtil.getInstall(false).log("admob 广告位id：" + SdkConfig2.sdkConfig.googleAdsMobPlacementId);

        // The else-if chain picks only one network. For example, with AdMob at "100" plus a
        // placement id and TopOn also at "100", only the AdMob adapter is created and the TopOn
        // settings are ignored.
        if (isGoogleAdsMobEnabled()) {
            LogUtil.getInstall().d("开始加载admob 广告");
            // The inherited createInstance(String) receives the adapter class name, and a null result
            // leads to error 40006 below. For AdMob only the rewarded placement id is filled.
            adapter = createInstance("com.calvira.sdk.ads.admob.XJAdsAdMobAdapter");
            adapterParameters.adRewardedPlacementId = SdkConfig2.sdkConfig.googleAdsMobPlacementId;
            adSourceType = XJAdSourceType.AD_SOURCE_TYPE_ADMOB;
            configured = true;
        } else if (isTopOnEnabled()) {
            LogUtil.getInstall().d("开始加载top on 广告");
            //初始化topon广告
            this.adapter = createInstance("com.calvira.sdk.ads.topon.XJAdsTopOnAdapter");
            // Each TopOn value is trimmed, and null becomes an empty string, so the adapter never
            // gets a null id; " 123 " becomes "123".
            adapterParameters.adAppId = SdkConfig2.sdkConfig.topOnAppId != null ? SdkConfig2.sdkConfig.topOnAppId.trim() : "";
            adapterParameters.adAppKey = SdkConfig2.sdkConfig.topOnAppKey != null ? SdkConfig2.sdkConfig.topOnAppKey.trim() : "";
            adapterParameters.adRewardedPlacementId = SdkConfig2.sdkConfig.topOnRewardedUnitId != null ? SdkConfig2.sdkConfig.topOnRewardedUnitId.trim() : "";
            adapterParameters.adInterstitialPlacementId = SdkConfig2.sdkConfig.topOnInterstitialUnitId != null ? SdkConfig2.sdkConfig.topOnInterstitialUnitId.trim() : "";
            adapterParameters.bannerAdParameter = parseAdParameters(SdkConfig2.sdkConfig.topOnBannerUnits != null ? SdkConfig2.sdkConfig.topOnBannerUnits.trim() : "");
            adSourceType = XJAdSourceType.AD_SOURCE_TYPE_TOPON;
            configured = true;
        } else if (isAppLovinEnabled()) {
            LogUtil.getInstall().d("开始加载max 广告");
            //初始化max广告
            this.adapter = createInstance("com.calvira.sdk.ads.max.XJAdsMaxAdapter");
            // MAX fills adRewardedUnitId rather than adRewardedPlacementId, and its adAppId comes
            // from the Amazon app id field.
            adapterParameters.adRewardedUnitId = SdkConfig2.sdkConfig.appLovinRewardedUnitId != null ? SdkConfig2.sdkConfig.appLovinRewardedUnitId.trim() : "";
            adapterParameters.adAppId = SdkConfig2.sdkConfig.appLovinRewardAmazonAppId != null ? SdkConfig2.sdkConfig.appLovinRewardAmazonAppId.trim() : "";
            adapterParameters.bannerAdParameter = parseAdParameters(SdkConfig2.sdkConfig.appLovinBannerUnits != null ? SdkConfig2.sdkConfig.appLovinBannerUnits.trim() : "");
            adSourceType = XJAdSourceType.AD_SOURCE_TYPE_MAX;
            configured = true;
        }

        // A network was selected but no adapter was obtained: that case throws, while having no
        // network enabled returns quietly. The adapter field is not reset before the chain, so a
        // repeat call with every network disabled re-initializes an adapter set by an earlier
        // call.
        if (this.adapter != null) {
            this.adapter.initialize(adapterParameters, application);
        } else if (configured) {
            throw new AdsException(AdsException.CODE_ERROR_NO_AD_AAR, "未引用对应的广告适配器 aar文件！");
        }
    }

    /**
     * 适配器存在时加载广告
     */
    public void loadAdSafely(Activity activity, XJAdType adType, String adPositionId, OnCalviRaAdsListener listener) {
        if (adapter == null) {
            return;
        }
        // Delegates to loadAd, which repeats the same null-adapter check.
        loadAd(activity, adType, adPositionId, listener);
    }

    /**
     * 显示广告
     */
    public void showAd(Activity activity, XJAdType adType, String adPositionId, XJAdPosition adPosition) {
        if (adapter == null) {
            return;
        }
        // Rewarded and interstitial shows take only the activity; adPositionId and adPosition are
        // used for banners alone. Other types do nothing, and a null adType throws
        // NullPointerException from the switch.
        switch (adType) {
            case AD_TYPE_REWARD_VIDEO:
                adapter.showRewardedAd(activity);
                break;

            case AD_TYPE_BANNER:
                adapter.showBannerAd(activity, adPositionId, adPosition);
                break;
            case AD_TYPE_INTERSTITIAL:
                adapter.showInterstitialAd(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏广告
     */
    public void hideBanner(XJAdType adType, String adPositionId) {
        if (adapter == null) {
            return;
        }
        // Only banners can be hidden; other types are ignored.
        switch (adType) {
            case AD_TYPE_BANNER:
                adapter.hideBannerAd(adPositionId);
                break;
            default:
                break;
        }
    }

    /**
     * 加载广告
     */
    public void loadAd(Activity activity, XJAdType adType, String adPositionId, OnCalviRaAdsListener listener) {
        if (adapter == null) {
            return;
        }
        LogUtil.getInstall().d("XJ_ADS", "开始加载广告:" + adType);
        switch (adType) {
            case AD_TYPE_REWARD_VIDEO:
                // Each load registers an impression callback for EventDispatcher.reportAdEvent. It
                // maps networkPlatform to the platform name, passes unitId, puts placementId in
                // the networkType slot, and sends amount as revenue plus currency. adType comes
                // from this call, and adSourceType is read from the field when the callback fires.
                adapter.loadRewardedAd(activity, listener, impressionData -> {
                    EventDispatcher.getInstance().reportAdEvent(adSourceType, impressionData.networkPlatform, adType, impressionData.unitId, impressionData.placementId, impressionData.amount, impressionData.currency);
                });
                break;
            case AD_TYPE_BANNER:
                adapter.loadBannerAd(activity, adPositionId, listener, impressionData -> {
                    EventDispatcher.getInstance().reportAdEvent(adSourceType, impressionData.networkPlatform, adType, impressionData.unitId, impressionData.placementId, impressionData.amount, impressionData.currency);
                });
                break;
            case AD_TYPE_INTERSTITIAL:
                adapter.loadInterstitialAd(activity, listener, impressionData -> {
                    EventDispatcher.getInstance().reportAdEvent(adSourceType, impressionData.networkPlatform, adType, impressionData.unitId, impressionData.placementId, impressionData.amount, impressionData.currency);
                });
                break;
            default:
                break;
        }
    }

}
