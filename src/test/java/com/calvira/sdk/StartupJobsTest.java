/*
 * Checks the SDK from application creation through start-up. It covers the application wiring,
 * authorization against the backend and the SdkConfig2 values it sets, and the failure dialog with
 * its retry. It also covers the Unity bridge before and after it has an object name, log and toast
 * handling, locale, a repeated config, a missing pid, missing optional settings and no network.
 * setUp records and then removes the crash handler, starts the server and builds the game
 * activity. tearDown cancels requests, closes dialogs, stops the heartbeat and clears the bridge
 * name and the config property. Tests that depend on the server wait through Backend.await.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.calvira.backend.BackendServer;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.callback.XJInitCallBack;
import com.calvira.sdk.entity.IXJUserInfo;
import com.calvira.sdk.http.data.request.AuthorizationRequest;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.testsupport.Backend;
import com.calvira.sdk.util.XJGame;
import com.selsalio.international.GameApplication;
import com.selsalio.international.InternationalSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up jobs as the game runs them: Android creates GameApplication from the manifest, the
 * Unity stand-in's activity starts, and the game calls the bridge, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * Names the same property PayTestBase uses. One test sets it to a missing file so the init
     * request fails; tearDown clears it.
     */
    private static final String CONFIG_PROPERTY = "calvira.backend.config";

    private BackendServer backend;
    private Application app;
    private Activity activity;
    /**
     * Holds the handler the application installed, captured before setUp removes it so
     * appStartJoinsEverySdkPart can still check it.
     */
    private Thread.UncaughtExceptionHandler installedHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // XJGame.onCreate installed the CrashHandler, which ends the process on any uncaught
        // exception: keep it for the start-up check only, never for the run of a test.
        installedHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        backend = Backend.start();
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cancels requests still pending before the server is stopped.
        NetworkClient.getInstance().cancelAll();
        DialogManager.getInstance().closeAllDialog();
        HeartbeatManager.getInstance().stopHeartbeat();
        InternationalSDK.setUnityGameObjectName(null);
        System.clearProperty(CONFIG_PROPERTY);
        Backend.stop();
    }

    /** Methods of the messages Unity received, in order. */
    private static List<String> unityMethods() {
        List<String> methods = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            methods.add(message[1]);
        }
        return methods;
    }

    /** Runs the main looper until Unity receives the method (the stand-in answers on its own thread). */
    private static void awaitUnity(String method) {
        // On failure, the message lists every method Unity received, so a missing result shows
        // which messages came instead.
        assertTrue("Unity got no " + method + ": " + unityMethods(), Backend.await(() -> unityMethods().contains(method)));
    }

    private void startGame() {
        // Follows the game's order: name the Unity object, then call showPrivace, which starts
        // authorization. It then blocks until onInitSuccess arrives.
        InternationalSDK.setUnityGameObjectName("GameManager");
        InternationalSDK.showPrivace();
        awaitUnity("onInitSuccess");
    }

    @Test
    public void appStartJoinsEverySdkPart() {
        // Requires four things: the manifest's application class was created and handed to XJGame,
        // the installed default handler was the CrashHandler singleton, and DeviceUtil.dataDir is
        // the files directory path followed by a slash.
        assertTrue(app instanceof GameApplication);
        assertSame(app, XJGame.mContext);
        assertSame(CrashHandler.getInstance(), installedHandler);
        assertEquals(app.getFilesDir().getAbsolutePath() + "/", DeviceUtil.dataDir);
    }

    @Test
    public void showPrivaceAuthorizesAgainstTheBackend() {
        // After start-up, pid and channel come from the server config and the login types are
        // filled in. The H5 status and the xj_sdk device_active flag can arrive after
        // onInitSuccess, so they are awaited rather than read once.
        startGame();
        assertTrue(XJGame.hasAuth());
        assertEquals("YOUR_GAME_PID", SdkConfig2.pid);
        assertEquals("0", SdkConfig2.channel);
        assertFalse(SdkConfig2.loginTypeList.isEmpty());
        // the web-game-config answer switched H5 pay on with the page's address
        assertTrue(Backend.await(() -> "100".equals(SdkConfig2.webPayStatus)));
        assertTrue(SdkConfig2.webPayUrl.startsWith(backend.baseUrl()));
        assertTrue(Backend.await(() -> app.getSharedPreferences("xj_sdk", Context.MODE_PRIVATE).getBoolean("device_active", false)));
    }

    @Test
    public void serverErrorShowsInitFailDialogAndRetryClosesIt() {
        // Pointing the config at a missing file makes authorization fail. The failure dialog must
        // then be showing, with no auth recorded.
        System.setProperty(CONFIG_PROPERTY, "no-such-config.json");
        InternationalSDK.setUnityGameObjectName("GameManager");
        InternationalSDK.showPrivace();
        assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(XJGame.hasAuth());

        // The property is cleared before the retry click so the retry authorizes against the
        // normal config. After the click, onInitSuccess must reach Unity and the dialog must
        // close.
        System.clearProperty(CONFIG_PROPERTY);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitUnity("onInitSuccess");
        assertFalse(dialog.isShowing());
        assertTrue(XJGame.hasAuth());
    }

    @Test
    public void unityBridgeDropsMessagesUntilNamedAndOpensApkOnce() {
        // Without an object name the bridge sends nothing to Unity. Once named, requestExit logs
        // itself as a Log message addressed to that object.
        InternationalSDK.requestExit();
        assertTrue(UnityPlayer.messages.isEmpty());

        InternationalSDK.setUnityGameObjectName("GameManager");
        InternationalSDK.requestExit();
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("GameManager", last[0]);
        assertEquals("Log", last[1]);
        assertTrue(last[2].contains("requestExit"));

        // InstallApk must start one ACTION_VIEW intent for the given address. The null check that
        // follows proves no second activity was started.
        InternationalSDK.InstallApk("http://127.0.0.1/game.apk");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/game.apk", view.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // getScreenMetrics reads the display through the given activity; a width above zero shows
        // it returned real metrics.
        assertTrue(new InternationalSDK().getScreenMetrics(activity).widthPixels > 0);
    }

    @Test
    public void debugSwitchesAndToastsUseSavedStateAndResources() {
        // With debug off, logging starts closed. changeLogState followed by initLog opens it, so
        // the open state comes from saved state rather than the debug flag. The second
        // changeLogState and setDebug(true) restore both settings.
        XJGame.setDebug(false);
        assertFalse(LogUtil.getInstall().isOpen());
        LogUtil.changeLogState(app);
        LogUtil.initLog(app);
        assertTrue(LogUtil.getInstall(false).isOpen());
        LogUtil.changeLogState(app);
        XJGame.setDebug(true);

        // the login screen while authorization waits for the config: a failure toast with the
        // text found by name
        InternationalSDK.showPrivace();
        // showPrivace is not awaited, so loginMode runs before authorization finishes. The toast
        // it shows must hold the xj_auth_first string in its tv_content view.
        XJGame.loginMode(activity, null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals(app.getString(R.string.xj_auth_first), text.getText().toString());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void localeGivesTheLanguageCode() {
        startGame();
        assertEquals("1011", SdkConfig2.defaultLanguage);
    }

    @Test
    public void secondConfigRebuildsLoginTypesWithoutDuplicates() {
        // A second showPrivace rebuilds the login type list. Its size must match the first run, so
        // entries are replaced, not appended.
        startGame();
        int count = SdkConfig2.loginTypeList.size();
        UnityPlayer.messages.clear();
        InternationalSDK.showPrivace();
        awaitUnity("onInitSuccess");
        assertEquals(count, SdkConfig2.loginTypeList.size());
    }

    @Test
    public void missingPidStopsAuthorization() {
        // A request with only the screen type set must throw a RuntimeException whose message
        // contains PID.
        AuthorizationRequest request = new AuthorizationRequest();
        request.setScreentype("1");
        final List<Integer> results = new ArrayList<>();
        try {
            XJGame.authorization(activity, request, new RecordingInitCallBack(results));
            fail("authorization without pid went on");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("PID"));
        }
        // Idling the main looper runs any work still posted, so a result posted before the throw
        // would show up in results.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void startAndAuthorizationGoOnWithoutOptionalSettings() throws Exception {
        // a game without the Adjust app key in its manifest
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("adjustAppKey");
        app.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("", SdkConfig2.adjustAppToken);

        // an OAID library name that does not load on this device
        AuthorizationRequest request = new AuthorizationRequest();
        request.setPid("YOUR_GAME_PID");
        request.setScreentype("1");
        // An OAID library name that does not load must not stop authorization; the callback must
        // still receive state 10001.
        request.setOaidLibraryString("no_such_oaid");
        final List<Integer> results = new ArrayList<>();
        XJGame.authorization(activity, request, new RecordingInitCallBack(results));
        assertTrue(Backend.await(() -> results.contains(10001)));
    }

    @Test
    public void noNetworkGivesInitFailed() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, onInitFailed is checked right after showPrivace with no wait, so
        // it must be sent synchronously, with no onInitSuccess among the messages.
        shadowOf(cm).setActiveNetworkInfo(null);
        InternationalSDK.setUnityGameObjectName("GameManager");
        InternationalSDK.showPrivace();
        assertTrue(unityMethods().contains("onInitFailed"));
        assertFalse(unityMethods().contains("onInitSuccess"));
    }

    /**
     * Records each init state passed to onInitResult, in order; the other callbacks do nothing.
     */
    private static class RecordingInitCallBack implements XJInitCallBack {
        private final List<Integer> results;

        RecordingInitCallBack(List<Integer> results) {
            this.results = results;
        }

        @Override
        public void onInitResult(int state, String msg) {
            results.add(state);
        }

        @Override
        public void onBindThirdPart(IXJUserInfo userInfo) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onTrackEvents(String eventName, String attachValue) {
        }

        @Override
        public void onCancellationAccount() {
        }
    }
}
