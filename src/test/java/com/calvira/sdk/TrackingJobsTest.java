/*
 * Exercises the SDK's reporting paths after start-up. It covers role updates and game events, and
 * how one event fans out to the server, Adjust, SolarEngine and the tracking endpoint. It also
 * covers the install report, heartbeat and stored-order retries tied to pause and resume, remote
 * config and the crash handler. setUp clears each recorder, starts the server, runs the game
 * through onInitSuccess and then switches in a user, so every test begins after log-in. Tests read
 * results through the submitted counters and the unity, adjustSent and trackingSent lookups. Sends
 * that reach the server are awaited, while some tracker-only sends are checked at once.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calvira.backend.TrackEndpoints;
import com.calvira.sdk.callback.SubmitUserRoleCallBack;
import com.calvira.sdk.entity.GameEventType;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.GameEventInfoRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;
import com.calvira.sdk.testsupport.Backend;
import com.calvira.sdk.util.XJGame;
import com.google.gson.JsonObject;
import com.reyun.solar.engine.SolarEngineManager;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Role and game-event reports, the event fan-out, the tracking service, heartbeat, lifecycle hooks,
 * remote config and crash capture, from the game's calls against the backend and tracker stand-ins.
 * Each test starts behind the log-in: the session holds a user as a finished log-in leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    private Application app;
    private ActivityController<UnityPlayerActivity> game;
    private Activity activity;
    private Thread.UncaughtExceptionHandler installedHandler;
    /**
     * Index 0 counts onSubmitSuccess and index 1 counts onSubmitFailed. JUnit builds a new
     * instance for each test, so both start at zero.
     */
    private final int[] submitted = new int[2];
    private final SubmitUserRoleCallBack callBack = new SubmitUserRoleCallBack() {
        @Override
        public void onSubmitSuccess() {
            submitted[0]++;
        }

        @Override
        public void onSubmitFailed() {
            submitted[1]++;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Records the installed handler before removing it, because the crash test calls it
        // directly.
        installedHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The recorders are static lists, cleared so each test sees only its own events.
        // Adjust.resumed is reset for the pause and resume test.
        Adjust.events.clear();
        Adjust.resumed = false;
        SolarEngineManager.getInstance().events.clear();
        TrackEndpoints.roles.clear();
        TrackEndpoints.heartbeats.clear();
        TrackEndpoints.events.clear();
        UnityPlayer.messages.clear();
        Backend.start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = game.get();
        // Names the Unity object before showPrivace so the init result is delivered, and waits for
        // onInitSuccess before logging in.
        InternationalSDK.setUnityGameObjectName("GameManager");
        InternationalSDK.showPrivace();
        assertTrue(Backend.await(() -> unity("onInitSuccess") != null));
        XJUserInfo user = new XJUserInfo();
        user.setUserNo("u1001");
        user.setLoginName("player1");
        user.setToken("t-1001");
        // Switches in a fixed user after init. Heartbeats and Unity payloads in later checks carry
        // u1001.
        UserSessionManager.getInstance().switchLoginUser(app, user);
    }

    @After
    public void tearDown() {
        HeartbeatManager.getInstance().stopHeartbeat();
        InternationalSDK.setUnityGameObjectName(null);
        Backend.stop();
    }

    /**
     * Returns the payload of the first message with that method, or null if there is none; later
     * messages with the same method are not seen.
     */
    private static String unity(String method) {
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) return message[2];
        }
        return null;
    }

    private static boolean adjustSent(String token) {
        for (AdjustEvent event : Adjust.events) {
            if (token.equals(event.eventToken)) return true;
        }
        return false;
    }

    /**
     * Matches tracking events on their event field, for example point_role or point_install.
     */
    private static boolean trackingSent(String name) {
        for (JsonObject event : TrackEndpoints.events) {
            if (name.equals(event.get("event").getAsString())) return true;
        }
        return false;
    }

    /**
     * Fills the shared role fields into either request type, with createNewRole set to true.
     * Passing a new GameEventInfoRequest here means it extends UserGameRoleRequest, which is why
     * callers cast the result back.
     */
    private static UserGameRoleRequest role(UserGameRoleRequest request, String roleId) {
        request.setServerNum("s1");
        request.setServerName("Server One");
        request.setGamersRole("Knight");
        request.setGamersRoleId(roleId);
        request.setGamersGrade("12");
        request.setCreateNewRole(true);
        return request;
    }

    @Test
    public void unityRoleUpdateReachesServer() {
        // Only three values are checked at the server: r-77, s7 and 15, given as the fourth, first
        // and seventh arguments.
        InternationalSDK.requestUpdateRole("s7", "Server Seven", "player1", "r-77", "", "", "15",
                "", "", "", "", "", "", "", "", "", "", "");
        assertTrue(Backend.await(() -> TrackEndpoints.roles.size() == 1));
        JsonObject sent = TrackEndpoints.roles.get(0);
        assertEquals("r-77", sent.get("gamersRoleId").getAsString());
        assertEquals("s7", sent.get("serverNum").getAsString());
        assertEquals("15", sent.get("gamersGrade").getAsString());
    }

    @Test
    public void newRoleGoesToServerThenToEveryTracker() {
        // A new role succeeds at the server once. It then reaches the tracking endpoint as
        // point_role, Adjust under token submit and SolarEngine as appRoleCreate.
        XJGame.submitUserGameRole(activity, role(new UserGameRoleRequest(), "r-1"), callBack);
        assertTrue(Backend.await(() -> submitted[0] == 1 && trackingSent("point_role")));
        assertEquals(1, TrackEndpoints.roles.size());
        assertTrue(adjustSent("submit"));
        assertTrue(SolarEngineManager.getInstance().events.contains("appRoleCreate"));
    }

    @Test
    public void roleRefusedWhenIncompleteOrLoggedOut() {
        // Two refusals: a role with an empty server number, and a full role sent while the login
        // switch is "100" and no user is in session. Each must call onSubmitFailed, making 2, and
        // neither reaches the server. The switch is restored in finally.
        UserGameRoleRequest noServer = role(new UserGameRoleRequest(), "r-2");
        noServer.setServerNum("");
        XJGame.submitUserGameRole(activity, noServer, callBack);
        String loginSwitch = SdkConfig2.userLoginStatus;
        SdkConfig2.userLoginStatus = "100";
        UserSessionManager.getInstance().clearCurrentUser();
        try {
            XJGame.submitUserGameRole(activity, role(new UserGameRoleRequest(), "r-3"), callBack);
        } finally {
            SdkConfig2.userLoginStatus = loginSwitch;
        }
        assertEquals(2, submitted[1]);
        assertTrue(TrackEndpoints.roles.isEmpty());
    }

    @Test
    public void achievementGoesToTrackersAndLevelUpToServer() {
        // An achievement goes only to the trackers, and its success is counted synchronously. A
        // level event goes to the server, so it is awaited.
        XJGame.submitGameEventInfo(activity, GameEventType.GAME_EVENT_TYPE_UNLOCK_ACHIEVEMENT,
                (GameEventInfoRequest) role(new GameEventInfoRequest(), "r-4"), callBack);
        assertEquals(1, submitted[0]);
        assertTrue(adjustSent("unlock"));
        assertTrue(SolarEngineManager.getInstance().events.contains("appUnlockAchievement"));
        assertTrue(TrackEndpoints.roles.isEmpty());

        XJGame.submitGameEventInfo(activity, GameEventType.GAME_EVENT_TYPE_LEVEL,
                (GameEventInfoRequest) role(new GameEventInfoRequest(), "r-4"), callBack);
        assertTrue(Backend.await(() -> submitted[0] == 2));
        assertEquals(1, TrackEndpoints.roles.size());
    }

    @Test
    public void logoutFansOutToUnityAsTrackEvent() {
        // Logging out sends Unity a TrackEvents message whose JSON carries the session user's
        // number.
        InternationalSDK.requestLogout();
        String json = unity("TrackEvents");
        assertTrue(json != null && json.contains("\"userNo\":\"u1001\""));
    }

    @Test
    public void trackingServiceSendsInstallAtStart() {
        // point_install must be the first tracking event recorded, and it must carry the app key
        // and channel id checked below.
        assertTrue(Backend.await(() -> trackingSent("point_install")));
        JsonObject install = TrackEndpoints.events.get(0);
        assertEquals("standin-track-app", install.get("appKey").getAsString());
        assertEquals("standin-channel", install.get("channelId").getAsString());
    }

    @Test
    public void eachTrackerStaysOffWhileItsSwitchIsNot100() throws Exception {
        // A tracker switch set to "101" is one that is not "100", so that tracker stays off. The
        // server still takes the role, and the one-second sleep gives late tracker sends time to
        // appear before the checks that none happened.
        SdkConfig2.adjustStatus = "101";
        SdkConfig2.sdkConfig.solarEngineStatus = "101";
        SdkConfig2.trackingCloudStatus = "101";
        XJGame.submitUserGameRole(activity, role(new UserGameRoleRequest(), "r-5"), callBack);
        assertTrue(Backend.await(() -> submitted[0] == 1));
        Thread.sleep(1000);
        assertFalse(adjustSent("submit"));
        assertFalse(SolarEngineManager.getInstance().events.contains("appRoleCreate"));
        assertFalse(trackingSent("point_role"));
    }

    @Test
    public void missingEventTokenSkipsOnlyAdjust() {
        // An empty Adjust event code skips only the Adjust send: no Adjust event carries
        // gameRoleId r-6, yet SolarEngine still records appRoleCreate.
        SdkConfig2.adjustSubmitRoleEventCode = "";
        XJGame.submitUserGameRole(activity, role(new UserGameRoleRequest(), "r-6"), callBack);
        assertTrue(Backend.await(() -> submitted[0] == 1));
        assertTrue(Adjust.events.stream().noneMatch(e -> "r-6".equals(e.callbackParameters.get("gameRoleId"))));
        assertTrue(SolarEngineManager.getInstance().events.contains("appRoleCreate"));
    }

    @Test
    public void orderReportReachesEveryTrackerEvenWithAPriceThatIsNoNumber() {
        // An order report must reach Adjust under token purcha and SolarEngine as appPurchase:101
        // synchronously. This holds for amount 600 and for the non-numeric amount six.
        BuildOrderRequest order = new BuildOrderRequest();
        order.setCompanyOrderNo("c-1");
        order.setAmount("600");
        EventDispatcher.getInstance().reportBuildOrder(app, order);
        assertTrue(adjustSent("purcha") && SolarEngineManager.getInstance().events.contains("appPurchase:101"));

        Adjust.events.clear();
        SolarEngineManager.getInstance().events.clear();
        order.setAmount("six");
        EventDispatcher.getInstance().reportBuildOrder(app, order);
        assertTrue(adjustSent("purcha") && SolarEngineManager.getInstance().events.contains("appPurchase:101"));
    }

    @Test
    public void heartbeatAndOrderRetriesRunWhileResumed() throws Exception {
        // Pauses the game and then stores a paid order. The order reporter's last check time and
        // the heartbeat's last report time are set to 0 by reflection, so the next resume finds
        // both due.
        game.pause();
        assertFalse(Adjust.resumed);
        Thread.sleep(1200);
        BuildOrderRequest paid = new BuildOrderRequest();
        paid.setIsNative(100);
        paid.setGoogleOrderId("GPA.9");
        paid.setPurchaseToken("pt-9");
        paid.setCompanyOrderNo("c-9");
        paid.setAmount("600");
        OrderDatabase.insertOrder(app, paid);
        Field check = OrderReporter.class.getDeclaredField("lastCheckTime");
        check.setAccessible(true);
        check.setLong(OrderReporter.getInstance(), 0L);
        Field last = HeartbeatManager.class.getDeclaredField("lastReportTime");
        last.setAccessible(true);
        last.setLong(HeartbeatManager.getInstance(), 0L);
        int before = TrackEndpoints.heartbeats.size();
        // Resume must set Adjust.resumed, send exactly one heartbeat carrying the session user's
        // number, and retry the stored order, which shows up as an Adjust purcha event. After
        // another 2.5 seconds there must still be only one heartbeat.
        game.resume();
        assertTrue(Adjust.resumed);
        assertTrue(Backend.await(() -> TrackEndpoints.heartbeats.size() == before + 1 && adjustSent("purcha")));
        assertEquals("u1001", TrackEndpoints.heartbeats.get(before).get("userNo").getAsString());
        Thread.sleep(2500);
        assertEquals(before + 1, TrackEndpoints.heartbeats.size());

        // After a second pause, the report time is reset to 0 and the test waits 2.5 seconds. No
        // heartbeat may follow, so heartbeats run only while the game is resumed.
        game.pause();
        Thread.sleep(1200);
        last.setLong(HeartbeatManager.getInstance(), 0L);
        Thread.sleep(2500);
        assertEquals(before + 1, TrackEndpoints.heartbeats.size());
    }

    @Test
    public void remoteConfigHandsOverItsValues() {
        AtomicReference<Map<String, String>> values = new AtomicReference<>();
        // values is read as soon as fetchAndActivate returns, so the callback must have run by
        // then; daily_reward must be "100".
        ConfigManager.getInstance().fetchAndActivate(activity, values::set);
        assertEquals("100", values.get().get("daily_reward"));
    }

    @Test
    public void crashIsWrittenAndSessionClearedWithoutEndingTheProcess() throws Exception {
        assertTrue(installedHandler instanceof CrashHandler);
        // The security manager allows everything except exit, which it turns into a
        // SecurityException. The handler's attempt to end the process is therefore caught instead
        // of stopping the JVM, and fail runs only if the handler returns normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            installedHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in game"));
            fail("the crash handler should end the process");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // After the crash the session user must be null, and the storage subdirectory must hold
        // exactly one log file containing the exception message.
        assertNull(UserSessionManager.getInstance().currentUser);
        File[] logs = new File(StoragePaths.ensureSubDir(app)).listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("boom in game"));
    }
}
