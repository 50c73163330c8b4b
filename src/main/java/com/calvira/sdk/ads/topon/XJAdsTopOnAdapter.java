/*
 * Adapts the ThinkUp ad SDK to ICalviRaAdsAdapter for rewarded video, interstitial and banner ads.
 * initialize stores the parameters and starts the SDK; every load method returns early until it
 * has run, and onDestroy clears the parameters again. Each load builds a fresh SDK ad object whose
 * listener forwards SDK events to the caller's OnCalviRaAdsListener and OnCalviRaAdsRewardListener.
 * Failures are wrapped as AdsException: 40004 for load errors, 40005 for display errors and 40001
 * for a banner placement with no configuration. Rewarded and interstitial ads are held in single
 * fields, while banners are kept per placement name and shown or hidden by that name.
 */
package com.calvira.sdk.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.thinkup.banner.api.TUBannerExListener;
import com.thinkup.banner.api.TUBannerView;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUNetworkConfirmInfo;
import com.thinkup.core.api.TUSDK;
import com.thinkup.interstitial.api.TUInterstitial;
import com.thinkup.interstitial.api.TUInterstitialListener;
import com.thinkup.rewardvideo.api.TURewardVideoAd;
import com.thinkup.rewardvideo.api.TURewardVideoExListener;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.AdViewUtil;
import com.calvira.sdk.base.ads.ICalviRaAdsAdapter;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.OnCalviRaAdsRewardListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.base.ads.CalviRaAdsAdapterParameters;
import com.calvira.sdk.base.log.LogUtil;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class XJAdsTopOnAdapter implements ICalviRaAdsAdapter {

    private static final String TAG = "XJAdsTopOnAdapter";

    /**
     * Banner views keyed by placement name. Hashtable throws on null keys, so the placement names
     * passed to load, show and hide must be non-null.
     */
    private Map<String, TUBannerView> mBannerAds = new Hashtable<>();

    /**
     * Set by initialize and cleared by onDestroy. While it is null, loadRewardedAd, loadBannerAd
     * and loadInterstitialAd do nothing.
     */
    private CalviRaAdsAdapterParameters mParameters;

    /**
     * Holds only the most recent rewarded ad; each call to initRewardVideoAd with a non-empty
     * placement replaces it.
     */
    private TURewardVideoAd mRewardVideoAd;

    /**
     * Holds only the latest interstitial created by loadInterstitialAd, which showInterstitialAd
     * then shows or reloads.
     */
    private TUInterstitial mInterstitialAd;

    private boolean mHasReady = false;

    private int retryAttempt;

    private boolean mHasInit = false;

    @Override
    public void initialize(CalviRaAdsAdapterParameters parameters, Context context) {
        mParameters = parameters;
        // SDK network debug logging is turned on only when LogUtil logging is open.
        boolean open = LogUtil.getInstall(false).isOpen();
        LogUtil.getInstall().log("thinkup topon:日志打开状态：" + open);
        TUSDK.setNetworkLogDebug(open);
        TUSDK.integrationChecking(context);
        TUSDK.setPersonalizedAdStatus(1);
        // Starts the SDK with the app id and key from the parameters. Because the parameters were
        // stored first, later load calls are no longer skipped.
        TUSDK.init(context, parameters.adAppId, parameters.adAppKey);

    }

    @Override
    public void onDestroy() {
        mHasInit = false;
        // Removing the listener stops further rewarded-ad and interstitial events from reaching
        // the caller's listeners.
        if (null != mRewardVideoAd) {
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd = null;
        }
        if (null != mInterstitialAd) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
        // Each stored banner view is destroyed before the map is cleared, so later show or hide
        // calls for those placements find nothing.
        if (null != mBannerAds && !mBannerAds.isEmpty()) {
            for (String key : mBannerAds.keySet()) {
                TUBannerView adView = mBannerAds.get(key);
                adView.destroy();
            }
            mBannerAds.clear();
        }
        // With the parameters cleared, load calls return early until initialize runs again.
        mParameters = null;
    }

    @Override
    public void loadRewardedAd(Activity activity, OnCalviRaAdsListener onCalviRaAdsListener, OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        if (null == mParameters) {
            return;
        }
        // If the configured placement id is empty, no new ad is built, and any rewarded ad from an
        // earlier call is loaded again instead.
        initRewardVideoAd(activity,mParameters.adRewardedPlacementId, onCalviRaAdsListener, onCalviRaAdsRewardListener);
        if (null != mRewardVideoAd) {
            mRewardVideoAd.load(activity);
        }
    }

    /**
     * 初始化RewardAd
     */
    private void initRewardVideoAd(Activity activity, String placementId, OnCalviRaAdsListener onCalviRaAdsListener, OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        // A new ad object and listener are made on every call, so listeners passed in earlier
        // calls no longer receive events through this field.
        mRewardVideoAd = new TURewardVideoAd(activity,placementId);
        mRewardVideoAd.setAdListener(new TURewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() +  "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo tuNetworkConfirmInfo) {
                Log.i(TAG, "onDownloadConfirm: " + adInfo.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdAgainPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdAgainPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError ade, TUAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdAgainPlayClicked: " + entity.toString());
            }

            @Override
            public void onAgainReward(TUAdInfo entity) {
                Log.i(TAG, "onAgainReward:\n" + entity.getAdNetworkType() + "  info:" + entity.toString());
            }

            @Override
            public void onRewardFailed(TUAdInfo tuAdInfo) {

            }

            @Override
            public void onAgainRewardFailed(TUAdInfo tuAdInfo) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
                // Load success carries no item; only display and reward events pass a mapped
                // XJRewardItem.
                if (null != onCalviRaAdsListener) {
                    onCalviRaAdsListener.onLoadSuc(null);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError ade) {
                Log.i(TAG, "onRewardedVideoAdFailed error:" + ade.getFullErrorInfo());
                if (null != onCalviRaAdsListener) {
                    onCalviRaAdsListener.onLoadFailed(new AdsException(AdsException.CODE_ERROR_LOAD_AD_FAIL, ade.getFullErrorInfo()));
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n " + entity.getAdNetworkType() + entity.toString());
                // The next ad is requested as soon as playback starts, so a later showRewardedAd
                // may find one ready. This reload uses the no-argument load.
                mRewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());

                // Display success is reported when playback ends, not when it starts.
                XJRewardItem item = toRewardItem(entity);
                if (null != onCalviRaAdsListener) {
                    onCalviRaAdsListener.onDisplaySuc(item);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError ade, TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" +  entity.toString());
                if (null != onCalviRaAdsListener) {
                    onCalviRaAdsListener.onDisplayFailed(new AdsException(AdsException.CODE_ERROR_SHOW_AD_FAIL, ade.getFullErrorInfo()));
                }
            }

            @Override
            public void onRewardedVideoAdClosed(TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(TUAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onReward(TUAdInfo entity) {
                Log.e(TAG, "onReward:\n" + entity.toString());
                // The same mapped item goes to both listeners, each only if it is non-null.
                XJRewardItem item = toRewardItem(entity);
                if (null != onCalviRaAdsRewardListener) {
                    onCalviRaAdsRewardListener.onAdReward(item);
                }
                if (null != onCalviRaAdsListener) {
                    onCalviRaAdsListener.onAdReward(item);
                }
            }
        });

    }

    /**
     * TUAdInfo转化
     */
    private XJRewardItem toRewardItem(TUAdInfo entity) {
        XJRewardItem item = new XJRewardItem();
        // amount takes the publisher revenue rather than a reward count, and type and
        // networkPlatform both take the ad network type.
        item.amount = entity.getPublisherRevenue();
        item.ecpm = entity.getEcpm();
        item.currency = entity.getCurrency();
        item.type = entity.getAdNetworkType();
        item.placementId = entity.getNetworkPlacementId();
        item.networkPlatform = entity.getAdNetworkType();
        return item;
    }

    @Override
    public void loadBannerAd(Activity activity, String bannerPlacement, OnCalviRaAdsListener onCalviRaAdsListener, OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        if (null == mParameters) {
            return;
        }
        // The banner view is only created and stored here; its ad request starts in showBannerAd.
        TUBannerView tuBannerView = initBannerAdView(activity, bannerPlacement, onCalviRaAdsListener, onCalviRaAdsRewardListener);
        if (null != tuBannerView) {
            // A later load for the same placement replaces the view stored under that name; the
            // replaced view is taken off the screen and destroyed.
            hideBannerAd(bannerPlacement);
            TUBannerView replaced = mBannerAds.put(bannerPlacement, tuBannerView);
            if (null != replaced) {
                replaced.destroy();
            }
        }
    }

    @Override
    public void showBannerAd(Activity activity, String bannerPlacement, XJAdPosition position) {
        TUBannerView adView = mBannerAds.get(bannerPlacement);
        if (null != adView) {
            // A view can have only one parent, and adding an attached view throws. So the banner
            // is detached from any earlier container before AdViewUtil places it again.
            if (null != adView.getParent()) {
                ((ViewGroup)(adView.getParent())).removeView(adView);
            }
            AdViewUtil.showInActivity(activity, adView, position);
            // A new ad request is made every time the banner is shown, after the view is attached.
            adView.loadAd();
        }
    }

    @Override
    public void hideBannerAd(String bannerPlacement) {
        // Hiding only detaches the view. It stays in mBannerAds so showBannerAd can put it back,
        // and it is destroyed only in onDestroy.
        TUBannerView adView = mBannerAds.get(bannerPlacement);
        if (null != adView) {
            if (null != adView.getParent()) {
                ((ViewGroup)( adView.getParent())).removeView(adView);
            }
        }
    }

    @Override
    public void showRewardedAd(Activity activity) {
        if (null == mRewardVideoAd) {
            return;
        }
        // When no ad is ready, this call starts a load and shows nothing. The caller learns the ad
        // is ready through onLoadSuc on the listener set in initRewardVideoAd.
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity);
        } else {
            mRewardVideoAd.load(activity);
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        if (null == mInterstitialAd) {
            return;
        }
        // As with rewarded ads, an interstitial that is not ready is loaded instead of shown, and
        // a second call is needed to display it.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(activity);
        } else {
            mInterstitialAd.load();
        }
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        if (null == mParameters) {
            return;
        }
        // Without an interstitial placement id, any earlier interstitial and its listener are kept
        // unchanged.
        if (TextUtils.isEmpty(mParameters.adInterstitialPlacementId)) {
            return;
        }
        // Each call replaces the stored interstitial, and a listener is set on the new one. The
        // placement id is kept here, as onDestroy may clear the parameters before a load answers.
        String placementId = mParameters.adInterstitialPlacementId;
        mInterstitialAd = new TUInterstitial(activity, mParameters.adInterstitialPlacementId);
        mInterstitialAd.load();
        mInterstitialAd.setAdListener(new TUInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (null != listener) {
                    // The load result carries only the placement id; revenue fields are filled
                    // only when the video ends.
                    XJRewardItem rewardItem = new XJRewardItem();
                    rewardItem.placementId = placementId;
                    listener.onLoadSuc(rewardItem);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError ade) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + ade.getFullErrorInfo());
                if (null != listener) {
                    listener.onLoadFailed(new AdsException(AdsException.CODE_ERROR_LOAD_AD_FAIL, ade.getFullErrorInfo()));
                }
            }

            @Override
            public void onInterstitialAdClicked(TUAdInfo entity) {

            }

            @Override
            public void onInterstitialAdShow(TUAdInfo entity) {
                // Right after an interstitial is shown, the next one is requested, so
                // showInterstitialAd can display it later.
                if (null != mInterstitialAd) {
                    mInterstitialAd.load();
                }
            }

            @Override
            public void onInterstitialAdClose(TUAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoStart(TUAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(TUAdInfo entity) {
                // Video end counts as both a display and a reward. The general listener gets
                // onDisplaySuc and onAdReward, and the reward listener also gets onAdReward.
                XJRewardItem item = toRewardItem(entity);
                if (null != listener) {
                    listener.onDisplaySuc(item);
                    listener.onAdReward(item);
                }
                if (null != onCalviRaAdsRewardListener) {
                    onCalviRaAdsRewardListener.onAdReward(item);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError ade) {
                Log.e(TAG, "onInterstitialAdVideoError:" + ade.getFullErrorInfo());
                if (null != listener) {
                    listener.onDisplayFailed(new AdsException(AdsException.CODE_ERROR_SHOW_AD_FAIL, ade.getFullErrorInfo()));
                }
            }
        });
    }

    /**
     * 创建adview
     */
    private TUBannerView initBannerAdView(Activity activity, String placeName, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        // Finds the banner configuration whose placeName matches. The loop has no break, so if
        // names repeat, the last entry wins. placeName must be non-null because equals is called
        // on it.
        List<CalviRaAdsAdapterParameters.AdParameter> bannerParameters = mParameters.bannerAdParameter;
        CalviRaAdsAdapterParameters.AdParameter adParameter = null;
        if (null != bannerParameters) {
            for (CalviRaAdsAdapterParameters.AdParameter parameter : bannerParameters) {
                if (placeName.equals(parameter.placeName)) {
                    adParameter = parameter;
                }
            }
        }
        // An unconfigured placement is reported as a display failure with code 40001 even though
        // no load was tried. Null is returned, so loadBannerAd stores nothing.
        if (null == adParameter) {
            if (null != listener) {
                listener.onDisplayFailed(new AdsException(AdsException.CODE_ERROR_SERVER_CONFIG, "页面服务开关未配置banner广告position：" + placeName));
            }
            return null;
        }

        TUBannerView tuBannerView = new TUBannerView(activity);
        tuBannerView.setPlacementId(adParameter.adUnitId);
        // Registers placeName as the ad scenario for this unit id.
        TUBannerView.entryAdScenario(adParameter.adUnitId, placeName);
        tuBannerView.setVisibility(View.VISIBLE);
        tuBannerView.setBannerAdListener(new TUBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isDeeplink, TUAdInfo adInfo, boolean isSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() +  "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo tuNetworkConfirmInfo) {
                Log.i(TAG, "onDownloadConfirm:" + adInfo.toString() + " networkConfirmInfo:" + tuNetworkConfirmInfo);
            }

            @Override
            public void onBannerLoaded() {
                Log.i(TAG, "onBannerLoaded");
                if (null != listener) {
                    listener.onLoadSuc(null);
                }
            }

            @Override
            public void onBannerFailed(AdError error) {
                Log.i(TAG, "onBannerFailed: " + error.getFullErrorInfo());
                if (null != listener) {
                    listener.onLoadFailed(new AdsException(AdsException.CODE_ERROR_LOAD_AD_FAIL, error.getFullErrorInfo()));
                }
            }

            @Override
            public void onBannerClicked(TUAdInfo entity) {
                Log.i(TAG, "onBannerClicked:" + entity.toString());
            }

            @Override
            public void onBannerShow(TUAdInfo entity) {
                Log.i(TAG, "onBannerShow:" + entity.toString());
            }

            // A banner close is what reports onDisplaySuc with the mapped item; onBannerShow only
            // logs.
            @Override
            public void onBannerClose(TUAdInfo entity) {
                Log.i(TAG, "onBannerClose:" + entity.toString());
                XJRewardItem item = toRewardItem(entity);
                if (null != listener){
                    listener.onDisplaySuc(item);
                }

            }

            @Override
            public void onBannerAutoRefreshed(TUAdInfo tuAdInfo) {
                // Auto-refresh successes and failures are only logged and never reach the caller's
                // listener.
                Log.i(TAG, "onBannerAutoRefreshed:" + tuAdInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError ade) {
                Log.i(TAG, "onBannerAutoRefreshFail: " + ade.getFullErrorInfo());
            }
        });

        // The view fills its parent and has a transparent background; AdViewUtil.showInActivity
        // decides where it sits from the XJAdPosition.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tuBannerView.setLayoutParams(params);
        tuBannerView.setBackgroundColor(activity.getColor(android.R.color.transparent));
        return tuBannerView;
    }

    @Override
    public String getAdapterVersion() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

}
