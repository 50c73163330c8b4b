/*
 * Robolectric tests that drive the SDK's on-screen features the way the game reaches them: the
 * floating button, the user centre and every screen it opens, the support, chat, terms,
 * account-card and web pages, the game centre and the exit dialog. setUp starts the backend,
 * builds the game activity, clears SdkConfig2.sdkConfig and calls showPrivace, then waits until
 * the config is back and XJGame reports auth, so each test starts initialized. Tests log a user in
 * locally through login, and some rebuild screens from the intents that earlier screens started.
 * The SDK's singletons (floating menu, dialogs, heartbeat, session) outlive a test, so tearDown
 * resets each of them and stops the backend.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.activity.ScreenShotsActivity;
import com.calvira.sdk.activity.SupportActivity;
import com.calvira.sdk.activity.TermOfServiceActivity;
import com.calvira.sdk.activity.XJWebViewActivity;
import com.calvira.sdk.activity.YXWebGameCenterActivity;
import com.calvira.sdk.base.AppSharedPreferences;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.LoginTypeInfo;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.function.floatview.FloatUserActivity;
import com.calvira.sdk.function.login.ui.BindEmailActivity;
import com.calvira.sdk.function.login.ui.LoginModeActivity;
import com.calvira.sdk.function.order.OrderRecordListActivity;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.testsupport.Backend;
import com.calvira.sdk.util.XJGame;
import com.selsalio.international.InternationalSDK;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The floating button, the user centre and the screens it opens, and the exit dialog, as the game
 * reaches them: the game authorizes through the bridge against the backend stand-in, a user is in
 * the session, and the game's activity tells XJGame it resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {
    private Application app;
    /**
     * Kept as a controller, not just the activity, so tests can pause and resume the same game
     * activity to make the floating button re-check whether it should show.
     */
    private ActivityController<UnityPlayerActivity> gameRun;
    private Activity game;
    /**
     * Backend base URL; tests append paths such as ui/page and ui/game-center to it, so it is
     * expected to end in a slash.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The JVM is shared across tests, so this clears any default uncaught-exception handler
        // left over from an earlier one.
        Thread.setDefaultUncaughtExceptionHandler(null);
        base = Backend.start().baseUrl();
        gameRun = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = gameRun.get();
        // Nulling the config first means the await below passes only once this test's own
        // initialization has fetched a new one, not on a value left by a previous test.
        SdkConfig2.sdkConfig = null;
        InternationalSDK.showPrivace();
        // Backend.await idles the main looper, where the callbacks arrive, for up to 10 s; if it
        // runs out, setUp fails here instead of the test failing later with an unclear cause.
        assertTrue(Backend.await(() -> SdkConfig2.sdkConfig != null && XJGame.hasAuth()));
    }

    @After
    public void tearDown() {
        // Static state is reset here so that a floating button, dialog, heartbeat or logged-in
        // user from this test cannot leak into the next; the backend is stopped last.
        FloatingMenu.close();
        DialogManager.getInstance().closeAllDialog();
        HeartbeatManager.getInstance().stopHeartbeat();
        UserSessionManager.getInstance().clearCurrentUser();
        Backend.stop();
    }

    /**
     * Makes the user current through switchLoginUser, with no network login; setVisitor gets 100
     * for a guest and 101 otherwise. Later assertions check the fixed values: userNo in web
     * parameters, and the password in the account card's extras.
     */
    private XJUserInfo login(boolean guest) {
        XJUserInfo user = new XJUserInfo();
        user.setUserNo("u1001");
        user.setLoginName("player1");
        user.setLoginPwd("secret1");
        user.setToken("t1");
        user.setVisitor(guest ? 100 : 101);
        UserSessionManager.getInstance().switchLoginUser(app, user);
        return user;
    }

    /**
     * Advances the paused main looper's clock by millis, running every task posted to fire within
     * that window, such as the button's half-hide timer.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends a single-pointer event whose down time and event time are both now, with no meta
     * state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses the button at (x, y), holds it a second, drags it to (toX, toY) and lets go. */
    private static void drag(FloatingMenu menu, float x, float y, float toX, float toY) {
        // The one-second idle between press and move lets timed work posted on the press run
        // before the move. The move and the release then land on the same target point.
        touch(menu, MotionEvent.ACTION_DOWN, x, y);
        idle(1000);
        touch(menu, MotionEvent.ACTION_MOVE, toX, toY);
        touch(menu, MotionEvent.ACTION_UP, toX, toY);
    }

    /** The game's activity goes to the background and comes back (it tells XJGame). */
    private static FloatingMenu resumeGame(ActivityController<UnityPlayerActivity> run) {
        // Pausing and then resuming runs the game activity's lifecycle callbacks; the 100 ms idle
        // lets work those callbacks post run before the menu is read.
        run.pause().resume();
        idle(100);
        return FloatingMenu.getInstance(run.get());
    }

    /**
     * Matches each child's tv_name text exactly. If no child matches, it throws an AssertionError
     * naming the label, so a missing entry fails with a readable message; every child must contain
     * a tv_name view.
     */
    private static View item(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void floatingButtonShowsForLoggedInUserAndTapOpensUserCentre() {
        // With no user logged in, resuming the game must not attach the button.
        assertFalse(resumeGame(gameRun).isAttached());
        login(false);
        FloatingMenu menu = resumeGame(gameRun);
        assertTrue(menu.isAttached());

        // A press and release at the same point with no time between them counts as a tap and
        // opens the user centre from the game activity.
        touch(menu, MotionEvent.ACTION_DOWN, 10, 10);
        touch(menu, MotionEvent.ACTION_UP, 10, 10);
        Intent centre = shadowOf(game).getNextStartedActivity();
        assertEquals(FloatUserActivity.class.getName(), centre.getComponent().getClassName());
        // Started from an activity, the intent needs no new-task flag. Started from the
        // application context, as createIntent(app) is on the next line, Android requires
        // FLAG_ACTIVITY_NEW_TASK, which the test expects createIntent to add.
        assertEquals(0, centre.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue((FloatUserActivity.createIntent(app).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Logging out detaches the button at once, with no resume needed.
        InternationalSDK.requestLogout();
        assertFalse(menu.isAttached());
        login(false);
        // A suspendedBallStatus of 101 in the server config keeps the button hidden even for a
        // logged-in user.
        SdkConfig2.sdkConfig.suspendedBallStatus = 101;
        assertFalse(resumeGame(gameRun).isAttached());
    }

    @Test
    public void dropSnapsToNearestSideSavesSpotAndHalfHides() {
        login(false);
        FloatingMenu menu = resumeGame(gameRun);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(app);

        // The drop at width-10 is past the middle, so the button snaps to the right edge (x =
        // width). The snapped spot is saved under float_location_x and float_location_y.
        drag(menu, 20, height / 2f, width - 10, height / 2f + 40);
        assertEquals(width, menu.layoutParams.x);
        assertEquals(width, prefs.loadIntKey("float_location_x", -1));
        assertEquals(menu.layoutParams.y, prefs.loadIntKey("float_location_y", -1));
        idle(1100);
        // After about a second of rest the button half-hides, which shows as an animation set on
        // its first child.
        assertNotNull(menu.getChildAt(0).getAnimation());

        // A drop at x = 30 lies in the left half, so the button snaps to x = 0.
        drag(menu, width - 10, height / 2f, 30, height / 2f + 40);
        assertEquals(0, menu.layoutParams.x);

        // A drop at y = 60 is near the top, so it snaps to the top edge (y = 0) and x is not
        // snapped. x becomes the old x (0) plus the drag distance: for a width of 480, 0 + (240 +
        // 5 - 30) = 215.
        drag(menu, 30, height / 2f, width / 2f + 5, 60);
        assertEquals(0, menu.layoutParams.y);
        assertEquals((int) (width / 2f + 5 - 30), menu.layoutParams.x);

        // a drag straight across moves the button too, and is no tap
        drag(menu, 30, height / 2f, width - 10, height / 2f);
        // A drag across the screen both moves the button and opens no screen, even though press
        // and release come in a single sequence.
        assertEquals(width, menu.layoutParams.x);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void savedSpotIsRestoredAndUnsavedStartsLeftMiddle() {
        // Robolectric gives each test empty shared preferences, so no saved spot exists yet and
        // the button starts at the left edge, half-way down.
        login(false);
        int height = app.getResources().getDisplayMetrics().heightPixels;
        FloatingMenu menu = resumeGame(gameRun);
        assertEquals(0, menu.layoutParams.x);
        assertEquals(height / 2, menu.layoutParams.y);

        // a spot a drop left: snapped to the right side
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // Saves the spot a right-edge drop would leave. A new game activity is built so the button
        // is placed afresh from these values.
        AppSharedPreferences.getInstance(app).saveIntKey("float_location_x", width);
        AppSharedPreferences.getInstance(app).saveIntKey("float_location_y", 120);
        menu = resumeGame(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        assertTrue(menu.isAttached());
        assertEquals(width, menu.layoutParams.x);
        assertEquals(120, menu.layoutParams.y);
    }

    @Test
    public void userCentreShowsAccountBindsGuestSwitchesAndOpensMenuItems() {
        XJUserInfo user = login(true);
        // a guest account must bind before it pays: pay sends it to the centre
        XJGame.pay(game, new XJOrderRequest(), null);
        Intent fromPay = shadowOf(game).getNextStartedActivity();
        FloatUserActivity centre = Robolectric.buildActivity(FloatUserActivity.class, fromPay).setup().get();
        assertEquals("player1", ((TextView) centre.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(app.getString(R.string.xj_not_bound), ((TextView) centre.findViewById(R.id.tv_bind_info)).getText().toString());

        ViewGroup bind = centre.findViewById(R.id.ll_bind);
        assertEquals(View.VISIBLE, bind.getVisibility());
        // Bind entries carry the labels from loginTypeList, so the Email entry is found by its
        // configured name and not by a fixed string.
        for (LoginTypeInfo info : SdkConfig2.loginTypeList) {
            if (info.loginType == LoginType.EMAIL) item(bind, info.name).performClick();
        }
        // Binding starts for a result, so it is read from the for-result queue and not from
        // getNextStartedActivity.
        assertEquals(BindEmailActivity.class.getName(), shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ViewGroup menu = centre.findViewById(R.id.ll_menu);
        // Labels and target screens the backend's menu config should produce. item matches by
        // label, so only the count and the label-to-screen pairs are checked, not their order.
        Object[][] expected = {{"Support", SupportActivity.class}, {"Live chat", CustomServiceActivity.class},
                {"Terms", TermOfServiceActivity.class}, {"Orders", OrderRecordListActivity.class},
                {"Save account", ScreenShotsActivity.class}, {"Game centre", YXWebGameCenterActivity.class},
                {"News", XJWebViewActivity.class}};
        assertEquals(expected.length, menu.getChildCount());
        for (Object[] entry : expected) {
            item(menu, (String) entry[0]).performClick();
            Intent opened = shadowOf(centre).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            // Each target also gets its extras: the chat URL from the config, the stored password
            // for the account card, the game-centre URL, and the web page's parameters with the
            // user number.
            if (entry[1] == CustomServiceActivity.class) assertEquals(SdkConfig2.customServiceIm, opened.getStringExtra("webUrl"));
            if (entry[1] == ScreenShotsActivity.class) assertEquals("secret1", opened.getStringExtra("pwd"));
            if (entry[1] == YXWebGameCenterActivity.class) assertTrue(opened.getStringExtra("url").endsWith("/ui/game-center"));
            if (entry[1] == XJWebViewActivity.class) assertTrue(opened.getStringExtra("param_string").contains("userNo=u1001"));
        }

        // Switching account clears the current user, starts the login screen and finishes the
        // centre.
        centre.findViewById(R.id.tv_switch_account).performClick();
        assertNull(UserSessionManager.getInstance().currentUser);
        assertEquals(LoginModeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());

        // Turns the user into a bound account with an email and rebuilds the centre. The bind info
        // now shows the address, Google's entry is GONE, and only Email remains visible.
        user.setVisitor(101);
        user.bindEmail = "player1@example.com";
        UserSessionManager.getInstance().switchLoginUser(app, user);
        FloatUserActivity bound = Robolectric.buildActivity(FloatUserActivity.class, FloatUserActivity.createIntent(game)).setup().get();
        assertEquals("player1@example.com", ((TextView) bound.findViewById(R.id.tv_bind_info)).getText().toString());
        // of the bind entries only Email stays, and it changes the bound email
        bind = bound.findViewById(R.id.ll_bind);
        View email = null;
        for (LoginTypeInfo info : SdkConfig2.loginTypeList) {
            if (info.loginType == LoginType.EMAIL) email = item(bind, info.name);
            else if (info.loginType == LoginType.GOOGLE) assertEquals(View.GONE, item(bind, info.name).getVisibility());
        }
        assertEquals(View.VISIBLE, bind.getVisibility());
        assertEquals(View.VISIBLE, email.getVisibility());
        email.performClick();
        BindEmailActivity change = Robolectric.buildActivity(BindEmailActivity.class,
                shadowOf(bound).getNextStartedActivityForResult().intent).setup().get();
        // For a bound user the Email entry opens the bind screen titled for changing the email.
        assertEquals(app.getString(R.string.xj_rebind_email), ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void menuItemWithUnknownEntryOpensNothingWithoutLinkAndPageWithLink() {
        login(false);
        // Three menu entries: 'lottery' has no URL, 'forum' has one, and 'off' has status 101 and
        // is left out, so the menu shows two items.
        SdkConfig2.sdkConfig.suspendedBallList = "[{\"dictKey\":\"lottery\",\"status\":100,\"multilingual\":\"{\\\"1000\\\":\\\"Lottery\\\"}\"},"
                + "{\"dictKey\":\"forum\",\"status\":100,\"url\":\"http://127.0.0.1/forum\",\"multilingual\":\"{\\\"1000\\\":\\\"Forum\\\"}\"},"
                + "{\"dictKey\":\"off\",\"status\":101,\"multilingual\":\"{\\\"1000\\\":\\\"Off\\\"}\"}]";
        FloatUserActivity centre = Robolectric.buildActivity(FloatUserActivity.class, FloatUserActivity.createIntent(game)).setup().get();
        ViewGroup menu = centre.findViewById(R.id.ll_menu);
        assertEquals(2, menu.getChildCount());
        item(menu, "Lottery").performClick();
        // An entry with no screen and no link starts nothing and shows a toast.
        assertNull(shadowOf(centre).getNextStartedActivity());
        assertTrue(ShadowToast.shownToastCount() > 0);
        item(menu, "Forum").performClick();
        // An entry with a link opens a web page at that URL, with ?userNo= and the current user
        // number appended.
        assertTrue(shadowOf(centre).getNextStartedActivity().getStringExtra("param_string").startsWith("http://127.0.0.1/forum?userNo=u1001"));
    }

    @Test
    public void supportCardShowsContactsOpensChatAndBackOpensLogin() {
        // Built with no intent; views are found by resource name through ResourceHelper, not
        // through R ids.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ResourceHelper res = ResourceHelper.getInstance(support);
        View root = support.getWindow().getDecorView();
        assertEquals(SdkConfig2.customServiceTelephone, ((TextView) res.findViewByName(root, "tv_custom_tel")).getText().toString());
        assertEquals(SdkConfig2.customServiceEmail, ((TextView) res.findViewByName(root, "tv_custom_email")).getText().toString());
        TextView im = (TextView) res.findViewByName(root, "tv_custom_im");
        assertEquals(app.getString(R.string.xj_go), im.getText().toString());
        im.performClick();
        assertEquals(SdkConfig2.customServiceIm, shadowOf(support).getNextStartedActivity().getStringExtra("webUrl"));
        // Back from support leads to the login screen and finishes the support card.
        res.findViewByName(root, "iv_back").performClick();
        assertEquals(LoginModeActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
        assertTrue(support.isFinishing());
    }

    @Test
    public void customServicePageLoadsHandsChatSchemeOnAndCloses() {
        Intent intent = new Intent(app, CustomServiceActivity.class).putExtra("webUrl", SdkConfig2.customServiceIm);
        CustomServiceActivity chat = Robolectric.buildActivity(CustomServiceActivity.class, intent).setup().get();
        ResourceHelper res = ResourceHelper.getInstance(chat);
        WebView web = chat.findViewById(res.getId("webview"));
        assertEquals(SdkConfig2.customServiceIm, shadowOf(web).getLastLoadedUrl());
        // The chat page must never allow mixed HTTP content inside an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A non-web scheme is taken over (true) and handed to the system as a view intent, while
        // an ordinary page link stays in the WebView (false).
        assertTrue(client.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=1"));
        assertEquals("mqqwpa://im/chat?uin=1", shadowOf(chat).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, SdkConfig2.customServiceIm + "?page=2"));
        chat.findViewById(res.getId("btn_close")).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void termsTextFollowsLanguage() {
        // Each row pairs a defaultLanguage code with the terms text expected for it; the code
        // doubles as the assertion message, so a failure names the language.
        String[][] cases = {{"1001", SdkConfig2.termsServiceZhCn}, {"1002", SdkConfig2.termsServiceZhTw}, {"1000", SdkConfig2.termsServiceEn}};
        for (String[] c : cases) {
            SdkConfig2.defaultLanguage = c[0];
            TermOfServiceActivity terms = Robolectric.buildActivity(TermOfServiceActivity.class).setup().get();
            TextView text = terms.findViewById(ResourceHelper.getInstance(terms).getId("tv_term_ofservice"));
            assertEquals(c[0], c[1], text.getText().toString());
        }
        // Without this check, identical Chinese and English texts would let the loop pass without
        // proving the text follows the language.
        assertFalse(SdkConfig2.termsServiceZhCn.equals(SdkConfig2.termsServiceEn));
    }

    @Test
    public void accountCardShowsPreviewAndSaveWritesImageOrStaysOpen() {
        Intent intent = new Intent(app, ScreenShotsActivity.class)
                .putExtra("gameName", "card").putExtra("account", "player1").putExtra("pwd", "secret1");
        ScreenShotsActivity card = Robolectric.buildActivity(ScreenShotsActivity.class, intent).setup().get();
        ImageView preview = card.findViewById(ResourceHelper.getInstance(card).getId("iv_screenshots"));
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
        // no storage to write to: the card stays open and says so
        assertTrue(Environment.getExternalStorageDirectory().delete());
        View save = card.findViewById(ResourceHelper.getInstance(card).getId("tv_save"));
        save.performClick();
        assertFalse(card.isFinishing());
        assertEquals(app.getString(R.string.xj_fail),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        Environment.getExternalStorageDirectory().mkdirs();
        save.performClick();
        // Once the directory exists again, one non-empty PNG named from the gameName extra
        // ('card') is written and the card closes.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("card") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(card.isFinishing());
    }

    @Test
    public void sdkWebPageLoadsWithJsBridgeThatClosesIt() {
        String url = base + "ui/page";
        XJWebViewActivity page = Robolectric.buildActivity(XJWebViewActivity.class, XJWebViewActivity.createIntent(game, url)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page registers its JS interface under the name calviraSdk; calling its methods
        // directly stands in for the page's script.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("calviraSdk");
        bridge.intentNewPage(url + "?n=2");
        assertEquals(url + "?n=2", shadowOf(page).getNextStartedActivity().getStringExtra("param_string"));
        bridge.closeCurrentPage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void gameCentreOpensLinksHandsApkToSystemAndShowsErrorPage() throws Exception {
        String url = base + "ui/game-center";
        YXWebGameCenterActivity centre = Robolectric.buildActivity(YXWebGameCenterActivity.class,
                new Intent(app, YXWebGameCenterActivity.class).putExtra("url", url)).setup().get();
        WebView web = centre.findViewById(ResourceHelper.getInstance(centre).getId("frag_card_webview"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A link ending in .apk is taken over and sent to the system as ACTION_VIEW. A ?game= link
        // opens a new game-centre screen, while a search_result link loads in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, url + "/game1.apk"));
        Intent apk = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals(url + "/game1.apk", apk.getDataString());
        client.shouldOverrideUrlLoading(web, url + "?game=1");
        assertEquals(url + "?game=1", shadowOf(centre).getNextStartedActivity().getStringExtra("url"));
        client.shouldOverrideUrlLoading(web, url + "/search_result?q=a");
        assertEquals(url + "/search_result?q=a", shadowOf(web).getLastLoadedUrl());

        // On a load error the WebView shows the bundled error page from assets and keeps the
        // failed URL.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", url + "?game=2");
        assertEquals("file:///android_asset/19196error.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("19196error.html"));
        Object js = shadowOf(web).getJavascriptInterface("obj");
        // The 'obj' interface is only held as an Object, so reloadURL is found by reflection, and
        // setAccessible lets the call work even if its class is not public. After a short idle the
        // failed URL is loaded again.
        java.lang.reflect.Method reload = js.getClass().getMethod("reloadURL");
        reload.setAccessible(true);
        reload.invoke(js);
        idle(10);
        assertEquals(url + "?game=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void exitDialogButtonsAndActivityDestroyClosesEveryDialog() {
        // Collects the exit callback's calls, so the test can check that it runs only on the
        // positive button.
        List<String> exits = new ArrayList<>();
        XJGame.showExitTipDialog(game, () -> exits.add("exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertTrue(exits.isEmpty());

        XJGame.showExitTipDialog(game, () -> exits.add("exit"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(1, exits.size());
        assertFalse(dialog.isShowing());

        XJGame.showExitTipDialog(game, () -> exits.add("exit"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        DialogManager.getInstance().showLoadingDialog(game, "wait", false);
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // onActivityDestroy closes every open dialog, the exit tip and the loading dialog alike,
        // without running the exit callback.
        XJGame.onActivityDestroy();
        assertFalse(dialog.isShowing());
        assertFalse(loading.isShowing());
        assertEquals(1, exits.size());
    }
}
