/*
 * Sets up and tears down the shared state for pay tests. Before each test it starts a fresh
 * backend server, empties the Unity message list, resets the Play Store test state, clears the
 * session user and starts the game activity. A test then calls startGame with its pay switches,
 * optionally logIn, and then requestPay. It reads the outcome through count, methods and
 * assertOneResult over UnityPlayer.messages, whose entries are read as object, method and payload.
 * open and openOrderRecords turn the intent the game or user centre started into a running screen,
 * and payPage posts through http so the test sees the H5 page as the WebView does.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.view.ViewGroup;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.calvira.backend.BackendServer;
import com.calvira.sdk.activity.PayViewActivity;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.function.floatview.FloatUserActivity;
import com.calvira.sdk.function.order.OrderRecordListActivity;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.testsupport.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsalio.international.InternationalSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the pay tests share: the game (the Unity stand-in's activity) on the backend stand-in,
 * started with given pay switches, a session user set the way the login code sets it, the game's
 * requestPay, and the stand-in server as the WebView and the user centre see it.
 */
public abstract class PayTestBase {
    /**
     * Names the system property that points the backend at a config file. startGame sets it and
     * tearDown clears it, so one test's pay switches do not carry into the next test.
     */
    private static final String CONFIG_PROPERTY = "calvira.backend.config";

    protected Application app;
    protected BackendServer backend;
    protected Activity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Removes the default uncaught-exception handler the SDK installed at application start,
        // so a stray exception fails only the test that threw it.
        Thread.setDefaultUncaughtExceptionHandler(null);
        backend = Backend.start();
        // Clears state kept in statics between tests: the recorded Unity messages, the Play Store
        // test state and the session user. Without this, count and assertOneResult would also see
        // earlier tests' messages.
        UnityPlayer.messages.clear();
        PlayStoreTestAccess.reset();
        UserSessionManager.getInstance().clearCurrentUser();
        // Takes the game activity through its start-up lifecycle. open later reads the next intent
        // started from this instance.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Closes dialogs and stops the heartbeat before the server stops. PlayStoreTestAccess is
        // reset here as well as in setUp.
        DialogManager.getInstance().closeAllDialog();
        HeartbeatManager.getInstance().stopHeartbeat();
        InternationalSDK.setUnityGameObjectName(null);
        System.clearProperty(CONFIG_PROPERTY);
        PlayStoreTestAccess.reset();
        Backend.stop();
    }

    // ---- the game's side -------------------------------------------------------------------

    /**
     * Starts the SDK with the config's pay switches; h5 tells whether the server has an H5 pay
     * page for the game (its web-game-config answer).
     */
    protected void startGame(boolean h5, String googlePayStatus, String xiaomiPayStatus) throws Exception {
        // Reads the base config from stubs/backend/config.json and overrides only the two pay
        // switches. The result goes to a temp file that is deleted at JVM exit, and its path is
        // published through CONFIG_PROPERTY for the backend to read.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/config.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        config.addProperty("googlePayStatus", googlePayStatus);
        config.addProperty("xiaomiPayStatus", xiaomiPayStatus);
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(CONFIG_PROPERTY, file.getPath());
        // When h5 is false, the web-game-config route answers with an error, and the wait below
        // then expects webPayStatus to be "101".
        if (!h5) {
            backend.route(RequestFactory.Paths.WEB_GAME_CONFIG, request -> {
                throw new BackendServer.Failure(BackendServer.ERROR, "no H5 pay page for this game");
            });
        }
        // Cleared first so the wait cannot succeed on a value left by an earlier test. The wait
        // needs both onInitSuccess at Unity and the status the web-game-config answer should set:
        // "100" when h5 is true, "101" otherwise.
        SdkConfig2.webPayStatus = "";
        // The object name must be set before showPrivace. Until it is, messages to Unity are
        // dropped, so onInitSuccess would never be counted.
        InternationalSDK.setUnityGameObjectName("GameManager");
        InternationalSDK.showPrivace();
        assertTrue(Backend.await(() -> count("onInitSuccess") > 0 && (h5 ? "100" : "101").equals(SdkConfig2.webPayStatus)));
    }

    /** The session user, set the way the login code sets it. */
    protected static void logIn(int visitor) {
        // The user fields are fixed and only the visitor flag varies per test. Going through
        // switchLoginUser puts the user in the session the same way the login code does.
        XJUserInfo user = new XJUserInfo();
        user.setUserNo("u1001");
        user.setLoginName("player1001");
        user.setToken("token1001");
        user.setVisitor(visitor);
        UserSessionManager.getInstance().switchLoginUser(RuntimeEnvironment.getApplication(), user);
    }

    protected static void requestPay(String orderNo, long cents) {
        // Passes cents both as the amount and as the last argument, with fixed role, server and
        // product values. orderNo comes back in the result payload as cpOrderId, which
        // assertOneResult checks.
        InternationalSDK.requestPay(cents, orderNo, "role1", "60 gems", "s1", "extra1", "Server 1", "cp-user", "10",
                "gems60", 1, cents);
    }

    protected static int count(String method) {
        // Counts messages by method name only, whatever object they were sent to.
        int n = 0;
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) n++;
        }
        return n;
    }

    protected static String methods() {
        StringBuilder methods = new StringBuilder();
        // Builds the method names in arrival order, separated by spaces. It is used as the failure
        // message, so a wrong count shows what Unity actually got.
        for (String[] message : UnityPlayer.messages) methods.append(message[1]).append(' ');
        return methods.toString();
    }

    /** The pay result the game got: exactly one, for its own order. */
    protected static void assertOneResult(String method, String orderNo) {
        // Success, failure and cancel results together must total exactly one, so either a
        // duplicate or two different results fails here. Then the first message of the expected
        // method must contain the order's cpOrderId as JSON text; for example, order "o1" needs
        // "cpOrderId":"o1" in its payload.
        int results = count("onPaySuccess") + count("onPayFailed") + count("onPayCancel");
        assertEquals(methods(), 1, results);
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) {
                assertTrue(message[2].contains("\"cpOrderId\":\"" + orderNo + "\""));
                return;
            }
        }
        throw new AssertionError("no " + method);
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // Takes the next intent the game started, so each call uses up one intent. After the class
        // name check, the screen is built from that same intent, extras included.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    // ---- the stand-in server, as the WebView and the user centre see it --------------------

    static String http(String url, String form) throws Exception {
        // Sends form as the body when it is given, because setDoOutput makes the request a POST;
        // otherwise it sends a GET. The whole response is read as UTF-8, and an error status makes
        // getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    protected static String link(String html, String id) {
        // Finds the first anchor whose id attribute is followed directly by href, then turns the
        // escaped ampersands back into plain ones. For example, id="pay" href="/p?a=1&amp;b=2"
        // gives /p?a=1&b=2.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** The H5 pay page for the order the screen posted, as its WebView gets it. */
    protected String payPage(PayViewActivity screen) throws Exception {
        // Reads the screen's private rBody field and sends it as the single form field to
        // webPayUrl, the address the H5 status answer set.
        String rBody = ReflectionHelpers.getField(screen, "rBody");
        return http(SdkConfig2.webPayUrl, "rBody=" + rBody);
    }


    /** The user centre's order records item, tapped. */
    protected OrderRecordListActivity openOrderRecords() {
        // Opens the user centre and clicks every menu row labelled Orders in English or in
        // Chinese. It then requires that the next intent the centre started opens the order
        // records list, and builds that screen from the intent.
        Activity centre = Robolectric.buildActivity(FloatUserActivity.class, FloatUserActivity.createIntent(game)).setup().get();
        ViewGroup menu = centre.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            String name = ((TextView) menu.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
            if (name.equals("Orders") || name.equals("订单记录")) menu.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(OrderRecordListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderRecordListActivity.class, intent).setup().get();
    }
}
