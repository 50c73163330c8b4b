/*
 * Robolectric tests that drive the SDK's ads through XJGame and the Unity bridge, against a
 * BackendServer started for each test on the API host read from the app's meta-data. Most tests
 * first call authorize, which blocks until the init callback reports and then requires state
 * 10001; only after that do they register, show or hide ads. Listener calls are recorded as
 * strings in Heard and compared in order, and onTrackEvents names collect in tracked. Asynchronous
 * work is pushed forward by idling the main looper, and waitFor also sleeps between rounds so
 * background threads can answer.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.calvira.backend.BackendServer;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.callback.XJInitCallBack;
import com.calvira.sdk.entity.IXJUserInfo;
import com.calvira.sdk.entity.XJPlatformType;
import com.calvira.sdk.http.data.request.AuthorizationRequest;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.ScreenType;
import com.reyun.solar.engine.SolarEngineManager;
import com.selsalio.international.InternationalSDK;
import com.thinkup.banner.api.TUBannerView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Ads: set-up from the config, register / show / hide / release, the Unity bridge's reward ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /** The banner placement of the backend stand-in's config (topOnBannerUnits). */
    private static final String BANNER = "home_bottom";
    private BackendServer server;
    private Activity activity;
    /**
     * Stays 0 until onInitResult fires; authorize's waitFor polls for that change.
     */
    private int initState;
    /**
     * Names from onTrackEvents, checked for "ta_ads" after an ad is shown.
     */
    private final List<String> tracked = new ArrayList<>();

    /** What a game's ad listener hears, in order; failures with their codes. */
    private static class Heard implements OnCalviRaAdsListener {
        /**
         * Entries are appended in the order the SDK calls the listener. Failures include their
         * code, for example "loadFailed 40004".
         */
        final List<String> events = new ArrayList<>();
        /**
         * Item from the latest onLoadSuc, read later for its placementId.
         */
        XJRewardItem loaded;

        public void onLoadSuc(XJRewardItem item) { events.add("load"); loaded = item; }
        public void onLoadFailed(AdsException e) { events.add("loadFailed " + e.getErrorCode()); }
        public void onDisplaySuc(XJRewardItem item) { events.add("display"); }
        public void onDisplayFailed(AdsException e) { events.add("displayFailed " + e.getErrorCode()); }
        public void onAdReward(XJRewardItem item) { events.add("reward"); }
    }

    @Before
    public void startBackend() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null); // the SDK's crash handler would end the test process
        // The server listens where the SDK will send requests: the host stored under
        // NetworkClient.API_HOST_KEY in the application's meta-data.
        server = BackendServer.start(MetaDataUtil.getMetaData(RuntimeEnvironment.getApplication(), NetworkClient.API_HOST_KEY));
        // setup() takes the activity through create, start and resume, so its content frame exists
        // for the banner checks.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        // The heartbeat is stopped before the server so its singleton does not keep sending to a
        // backend that has stopped.
        HeartbeatManager.getInstance().stopHeartbeat();
        server.stop();
    }

    /** The game's start: XJGame.authorization, answered by the backend's config. */
    private void authorize() {
        AuthorizationRequest request = new AuthorizationRequest();
        request.setPid("1001");
        request.setGameName("AirPlane Cooking");
        request.setFullScreen("true");
        // The screen type is passed as decimal text, "1" for portrait.
        request.setScreentype(ScreenType.SCREEN_PORTRAIT + "");
        request.setPlatformType(XJPlatformType.XJ_TYPE_PLATFORM_HK.getType());
        XJGame.authorization(activity, request, new XJInitCallBack() {
            public void onInitResult(int state, String msg) { initState = state; }
            public void onBindThirdPart(IXJUserInfo userInfo) { }
            public void onLogout() { }
            public void onTrackEvents(String eventName, String attachValue) { tracked.add(eventName); }
            public void onCancellationAccount() { }
        });
        // The init result can arrive only after network round trips, so the looper is pumped until
        // the state leaves 0.
        waitFor(() -> initState != 0);
        assertEquals(10001, initState);
    }

    private static void waitFor(BooleanSupplier done) {
        // Each round idles the main looper and then sleeps 10 ms. After 1000 rounds, roughly ten
        // seconds of sleeping, the loop gives up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked again after the loop, so a timeout fails the test here instead
        // of returning silently.
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Runs only the main-looper tasks already due, with no sleeping, for work the SDK posts to
        // the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Heard register(XJAdType type, String key) {
        Heard heard = new Heard();
        XJGame.registerAds(activity, type, key, heard);
        // Idling lets a load callback posted to the main looper reach heard before the caller
        // asserts.
        idle();
        return heard;
    }

    private static TUBannerView bannerIn(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children of the content frame are scanned; null means no banner is attached
        // there.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TUBannerView) return (TUBannerView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void rewardedVideoAfterSetUpLoadsShowsRewardsAndReportsRevenue() {
        authorize();
        // Full-screen types are registered with an empty key, while banners use their placement
        // name.
        Heard heard = register(XJAdType.AD_TYPE_REWARD_VIDEO, "");
        // Registering a reward video loads it at once, so exactly one load is heard before any
        // show.
        assertEquals(List.of("load"), heard.events);
        // Cleared after the load so the checks below see only what the show produced.
        Adjust.adRevenues.clear();
        SolarEngineManager.getInstance().events.clear();

        XJGame.showAds(activity, XJAdType.AD_TYPE_REWARD_VIDEO, "", null);
        idle();
        // play start asks for the next ad at once, so a second load follows the display and reward
        assertEquals(List.of("display", "reward"), heard.events.subList(1, 3));
        // the revenue goes through the event fan-out: Adjust, SolarEngine and the game's callback
        assertEquals("topon_sdk", Adjust.adRevenues.get(0).source);
        // A prefix match is enough: any recorded event starting with appAdImpression passes.
        assertTrue(SolarEngineManager.getInstance().events.stream().anyMatch(e -> e.startsWith("appAdImpression")));
        assertTrue(tracked.contains("ta_ads"));
    }

    @Test
    public void interstitialLoadsWithItsPlacementAndShowsAsDisplayAndReward() {
        authorize();
        Heard heard = register(XJAdType.AD_TYPE_INTERSTITIAL, "");
        assertEquals(List.of("load"), heard.events);
        // The loaded placement must equal the configured interstitial unit id with surrounding
        // whitespace trimmed.
        assertEquals(SdkConfig2.sdkConfig.topOnInterstitialUnitId.trim(), heard.loaded.placementId);

        XJGame.showAds(activity, XJAdType.AD_TYPE_INTERSTITIAL, "", null);
        idle();
        // subList(1, 3) skips the registration load; any later load after the reward is not
        // checked.
        assertEquals(List.of("display", "reward"), heard.events.subList(1, 3));
        assertTrue(tracked.contains("ta_ads"));
    }

    @Test
    public void bannerShowsAtItsPositionLoadsClosesAndHides() {
        authorize();
        Heard heard = register(XJAdType.AD_TYPE_BANNER, BANNER);
        // Registering a banner loads nothing, so the listener stays silent until the first show.
        assertTrue(heard.events.isEmpty());

        XJGame.showAds(activity, XJAdType.AD_TYPE_BANNER, BANNER, XJAdPosition.AD_POSITION_BOTTOM);
        idle();
        TUBannerView banner = bannerIn(activity);
        // AD_POSITION_BOTTOM becomes bottom, horizontally centred gravity in the banner's
        // FrameLayout params.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner's load is reported only after showAds, unlike the full-screen types, which
        // load at registration.
        assertEquals(List.of("load"), heard.events);

        XJGame.hideAds(XJAdType.AD_TYPE_BANNER, BANNER);
        // hideAds detaches the view at once, with no looper idle needed before the check.
        assertNull(bannerIn(activity));
        XJGame.showAds(activity, XJAdType.AD_TYPE_BANNER, BANNER, XJAdPosition.AD_POSITION_TOP);
        idle();
        // Showing again, even at another position, reattaches the same view instance instead of
        // building a new one.
        assertSame(banner, bannerIn(activity));
        // the player closes the banner: that is its display report
        clickClose(banner);
        // The close click detaches the banner from the content frame as well.
        assertNull(bannerIn(activity));
        assertEquals("display", heard.events.get(heard.events.size() - 1));
    }

    private static void clickClose(ViewGroup banner) {
        // Only direct children are searched, and the first one with a click listener is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            if (child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
        }
        fail("no close button on the banner");
    }

    @Test
    public void activityDestroyReleasesTheAds() {
        authorize();
        register(XJAdType.AD_TYPE_BANNER, BANNER);
        XJGame.showAds(activity, XJAdType.AD_TYPE_BANNER, BANNER, XJAdPosition.AD_POSITION_BOTTOM);
        Heard reward = register(XJAdType.AD_TYPE_REWARD_VIDEO, "");
        // an interstitial whose load answers only after the destroy
        XJGame.registerAds(activity, XJAdType.AD_TYPE_INTERSTITIAL, "", new Heard());

        // No idle runs between the interstitial's registerAds and this destroy, so its load answer
        // is still pending when the ads are released.
        XJGame.onActivityDestroy();
        // Destroy detaches the banner without waiting for the looper.
        assertNull(bannerIn(activity));
        XJGame.showAds(activity, XJAdType.AD_TYPE_REWARD_VIDEO, "", null);
        idle();
        // After release, the show adds nothing to the listener: only the load from registration
        // remains.
        assertEquals(List.of("load"), reward.events);
    }

    @Test
    public void adCallsBeforeSetUpReturnQuietly() throws Exception {
        // The private adapter field of the shared AdsManager instance is cleared by reflection. No
        // authorize runs, so every call below meets a null adapter.
        java.lang.reflect.Field adapter = AdsManager.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        adapter.set(AdsManager.getInstance(), null); // as in a fresh process: no config yet
        Heard heard = register(XJAdType.AD_TYPE_REWARD_VIDEO, "");
        XJGame.showAds(activity, XJAdType.AD_TYPE_REWARD_VIDEO, "", null);
        XJGame.hideAds(XJAdType.AD_TYPE_BANNER, "any");
        idle();
        // Register, show and hide neither throw nor reach the listener, even after idling.
        assertTrue(heard.events.isEmpty());
    }

    @Test
    public void unityBridgeRegistersTheRewardVideoAfterInitAndShowRewardAdReportsToUnity() {
        // UnityPlayer.messages is static, so it is cleared to keep only this test's messages.
        UnityPlayer.messages.clear();
        InternationalSDK.setUnityGameObjectName("SDKObject");
        InternationalSDK.showPrivace();
        // The reward video's load is awaited because its registration follows the init result
        // asynchronously.
        waitFor(() -> unity().contains("RewardAdCallback LoadSuccess"));
        List<String> heard = unity();
        // Both messages must be present, and init success must reach Unity before the reward-ad
        // load success.
        assertTrue(heard.indexOf("onInitSuccess true") < heard.indexOf("RewardAdCallback LoadSuccess"));

        InternationalSDK.ShowRewardAd(1); // the game's reward-ad code shows the registered video
        idle();
        // containsAll ignores order and any extra messages; both the display and the success
        // messages must have reached Unity.
        assertTrue(unity().containsAll(List.of("RewardAdCallback DisplaySuccess", "RewardAdCallback Success")));
    }

    private static List<String> unity() {
        List<String> heard = new ArrayList<>();
        // Elements 1 and 2 of each recorded message are joined by a space, for example
        // "RewardAdCallback LoadSuccess"; element 0 is not compared.
        for (String[] m : UnityPlayer.messages) heard.add(m[1] + " " + m[2]);
        return heard;
    }

    // ---- the rules the jobs rest on

    @Test
    public void theConfigSwitchesChooseTheNetwork() throws Exception {
        authorize();
        // AdMob comes first, but only with its placement id; without it TopOn stays the choice
        SdkConfig2.sdkConfig.googleAdsMobStatus = "100";
        SdkConfig2.sdkConfig.googleAdsMobPlacementId = "";
        // initialize is called again directly, so the changed switches take effect without another
        // authorize.
        AdsManager.getInstance().initialize(activity);
        assertEquals(List.of("load"), register(XJAdType.AD_TYPE_REWARD_VIDEO, "").events);

        SdkConfig2.sdkConfig.googleAdsMobPlacementId = "ca-app-pub-1";
        try {
            AdsManager.getInstance().initialize(activity);
            // Reaching this line means initialize returned normally. The test requires an
            // AdsException with CODE_ERROR_NO_AD_AAR once the placement id is set.
            fail("AdMob's adapter is not in this build");
        } catch (AdsException e) {
            assertEquals(AdsException.CODE_ERROR_NO_AD_AAR, e.getErrorCode());
        }
    }

    @Test
    public void bannerPlacementWithoutConfigurationFailsWith40001() {
        authorize();
        Heard heard = register(XJAdType.AD_TYPE_BANNER, "no-such-place");
        // An unconfigured banner placement fails at registration with displayFailed 40001, with no
        // load and no show needed.
        assertEquals(List.of("displayFailed 40001"), heard.events);
    }

    @Test
    public void loadErrorReachesTheListenerWith40004() throws Exception {
        authorize();
        SdkConfig2.sdkConfig.topOnAppKey = ""; // the network refuses an app without its key
        // Re-initialising picks up the emptied key, so the next registration's load fails and the
        // listener hears only loadFailed 40004.
        AdsManager.getInstance().initialize(activity);
        assertEquals(List.of("loadFailed 40004"), register(XJAdType.AD_TYPE_REWARD_VIDEO, "").events);
    }

    @Test
    public void displayErrorReachesTheListenerWith40005() {
        authorize();
        Heard heard = register(XJAdType.AD_TYPE_INTERSTITIAL, "");
        // Finishing the activity after a successful load makes the later show fail, so
        // displayFailed 40005 follows the load.
        activity.finish();
        XJGame.showAds(activity, XJAdType.AD_TYPE_INTERSTITIAL, "", null);
        idle();
        assertEquals(List.of("load", "displayFailed 40005"), heard.events);
    }
}
