/*
 * Runs whole login journeys end to end under Robolectric: each test opens the login screen or the
 * user centre through LoginTestBase helpers, taps the views a player would, waits for the Backend,
 * and checks the callbacks the game receives, which are counted by name. The session state lives
 * in the UserSessionManager singleton, XJGame and SdkConfig2. Tests often log in, log out and open
 * the login screen again, so callback counts build up within a test. Each wait on a callback
 * therefore takes the count read before the action. The rule tests at the end call
 * UserSessionManager directly to check how saved accounts are stored, ordered and imported.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.function.floatview.FloatUserActivity;
import com.calvira.sdk.function.login.ui.LoginModeActivity;
import com.calvira.sdk.testsupport.Backend;
import com.calvira.sdk.testsupport.LoginTestBase;
import com.calvira.sdk.util.XJGame;
import com.calvira.signin.FacebookSignIn;
import com.selsalio.international.InternationalSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login flows as the game and the player run them: the game calls the Unity bridge,
 * the player taps the login screen's grid and the SDK's dialogs, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowJobsTest extends LoginTestBase {

    // ---- jobs ----

    @Test
    public void job7VisitorRegistersShowsAccountAndLogsIn() throws Exception {
        LoginModeActivity screen = openLogin();
        // A guest tap with no saved account registers a new visitor. The dialog that shows the
        // account comes up before the game hears of any login.
        tap(screen, R.string.xj_login_visitor);
        VisitorAccountDialog dialog = awaitDialog(VisitorAccountDialog.class);
        XJUserInfo user = UserSessionManager.getInstance().currentUser;
        // A fresh guest account has visitor value 100; job9 shows it becoming 101 once a
        // third-party account is bound.
        assertEquals(100, user.getVisitor());
        assertEquals(user.getLoginName(), ((TextView) dialog.findViewById(R.id.tv_account)).getText().toString());
        // The password shown is 13 digits with a non-zero first digit, for example
        // "4820193847561"; a leading zero would fail the pattern.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_psd)).getText().toString().matches("[1-9][0-9]{12}"));
        assertEquals(0, count("onLoginSuccess"));

        // The success callback is only sent after the player confirms the dialog, which is why the
        // count was still 0 above.
        dialog.findViewById(R.id.btn_sure).performClick();
        awaitMore("onLoginSuccess", 0);
        assertTrue(last("onLoginSuccess").contains(user.getLoginName()));
        assertEquals(user.getUserNo(), InternationalSDK.getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void job8AutoLoginOfTheLastAccount() throws Exception {
        // Logging in and out once leaves a saved visitor and one success already counted. The wait
        // below is therefore relative to `before`.
        XJUserInfo visitor = visitorLogin();
        XJGame.logoutAccount();
        int before = count("onLoginSuccess");

        LoginModeActivity screen = openLogin();
        // The agreement box is already ticked when the screen reopens after an earlier login.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_agree)).isChecked());
        // With a saved account, opening the screen starts an automatic login behind the loading
        // dialog, with no tap. `passLoginDelay` lets its delayed request go out.
        awaitDialog(LoginLoadingDialog.class);
        passLoginDelay();
        awaitMore("onLoginSuccess", before);
        assertEquals(visitor.getUserNo(), UserSessionManager.getInstance().currentUser.getUserNo());
        assertTrue(screen.isFinishing());
        // the visitor was offered to save the account once, at sign-up: not again
        assertFalse(ShadowDialog.getLatestDialog() instanceof VisitorAccountDialog);
    }

    @Test
    public void job9ThirdPartyLoginAndBinding() throws Exception {
        // Facebook login: the stand-in's id for this device makes (then finds) one account
        tap(openLogin(), R.string.xj_login_fb);
        // The first Facebook login is the first success in this test, so the wait starts from 0.
        awaitMore("onLoginSuccess", 0);
        XJUserInfo fb = UserSessionManager.getInstance().currentUser;
        // The account is keyed by the id FacebookSignIn returns for this device. Calling it again
        // must give the same id for the later login to find this account.
        assertEquals(FacebookSignIn.signIn(app), fb.thirdpartyNo);
        assertEquals(LoginType.FB.getLoginType(), fb.getTypeId());

        // the saved Facebook account logs in again through the loading dialog's third-party branch
        XJGame.logoutAccount();
        openLogin();
        awaitDialog(LoginLoadingDialog.class);
        passLoginDelay();
        // The second success, so the wait starts from 1.
        awaitMore("onLoginSuccess", 1);
        assertEquals(fb.getUserNo(), UserSessionManager.getInstance().currentUser.getUserNo());

        // a visitor binds Google in the user centre; a later Google login finds that account
        XJGame.logoutAccount();
        // Removing the saved Facebook account means the visitor logged in next is the account the
        // user centre acts on.
        UserSessionManager.getInstance().removeLoginUser(app, fb);
        XJUserInfo visitor = visitorLogin();
        FloatUserActivity centre = Robolectric.buildActivity(FloatUserActivity.class, FloatUserActivity.createIntent(unity)).setup().get();
        // Binding through the user centre turns the visitor value from 100 to 101. The wait polls
        // for that change rather than a callback, because binding sends no login callback.
        entry(centre.findViewById(R.id.ll_bind), app.getString(R.string.xj_login_gb)).performClick();
        assertTrue(Backend.await(() -> UserSessionManager.getInstance().currentUser.getVisitor() == 101));
        assertEquals(app.getString(R.string.xj_bind_success), toast());
        assertEquals(app.getString(R.string.xj_bound_to, app.getString(R.string.xj_login_gb)),
                ((TextView) centre.findViewById(R.id.tv_bind_info)).getText().toString());
        // the device's Facebook id has its own account: binding it here is refused
        entry(centre.findViewById(R.id.ll_bind), app.getString(R.string.xj_login_fb)).performClick();
        // The Backend refuses this bind with its own message, shown to the player unchanged as the
        // toast.
        assertTrue(Backend.await(() -> "already bound to another account".equals(toast())));

        XJGame.logoutAccount();
        // With the saved visitor removed too, the screen is opened with a tap on Google. The
        // success must then come from looking up the bound Google id and return the visitor's
        // account.
        UserSessionManager.getInstance().removeLoginUser(app, visitor);
        int before = count("onLoginSuccess");
        tap(openLogin(), R.string.xj_login_gb);
        awaitMore("onLoginSuccess", before);
        assertEquals(visitor.getUserNo(), UserSessionManager.getInstance().currentUser.getUserNo());
    }

    @Test
    public void job10LoginLoadingDialogCancelsOrLogsInAndClosesScreens() throws Exception {
        XJUserInfo visitor = visitorLogin();
        XJGame.logoutAccount();
        int before = count("onLoginSuccess");

        // auto login starts; "switch account" cancels it before the request goes out
        LoginModeActivity screen = openLogin();
        // The spinning icon is checked through its running animation, so a dialog shown without
        // starting it would fail here.
        LoginLoadingDialog auto = awaitDialog(LoginLoadingDialog.class);
        assertNotNull(auto.findViewById(R.id.iv_loading).getAnimation());
        auto.findViewById(R.id.tv_change_account).performClick();
        assertFalse(auto.isShowing());
        // Cancelling records CANCEL_LOGIN in SdkConfig2.loginType. The delayed step reads it and
        // sends nothing.
        assertEquals(LoginType.CANCEL_LOGIN.getLoginType(), SdkConfig2.loginType);
        passLoginDelay();
        // Idling the main looper after the delay runs anything that was posted. The unchanged
        // count then proves the cancelled login did not complete later.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count("onLoginSuccess"));
        assertFalse(XJGame.isLogin());

        // the guest entry reuses the saved visitor through a new loading dialog
        tap(screen, R.string.xj_login_visitor);
        awaitDialog(LoginLoadingDialog.class);
        passLoginDelay();
        awaitMore("onLoginSuccess", before);
        assertEquals(visitor.getUserNo(), UserSessionManager.getInstance().currentUser.getUserNo());
        assertEquals(app.getString(R.string.xj_login_success_toast), toast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void job11SessionAndSavedAccountsSurviveARestart() throws Exception {
        assertFalse(XJGame.isLogin());
        XJUserInfo visitor = visitorLogin();
        assertTrue(XJGame.isLogin());
        assertEquals(visitor.getLoginName(), XJGame.getUserName());

        // Reloading the saved accounts from storage stands in for an app restart. The visitor must
        // come back with the same number and password, or the next automatic login could not be
        // sent.
        UserSessionManager.getInstance().initLoginUsers(app);
        XJUserInfo saved = UserSessionManager.getInstance().getVisitorUser();
        assertEquals(visitor.getUserNo(), saved.getUserNo());
        assertEquals(visitor.getLoginPwd(), saved.getLoginPwd());
    }

    @Test
    public void job12LogoutClearsTheSessionAndTellsUnity() throws Exception {
        visitorLogin();
        InternationalSDK.requestLogout();
        // This is the first logout callback, because `visitorLogin` alone does not send one.
        assertEquals(1, count("onLogoutSuccess"));
        assertFalse(XJGame.isLogin());
        assertEquals("", InternationalSDK.getUserId());
        // Both the id the game reads and the stored token become empty strings, not null.
        assertEquals("", SdkConfig2.loginToken);

        // switching account in the user centre is a logout the game hears of too
        openLogin();
        awaitDialog(LoginLoadingDialog.class);
        passLoginDelay();
        // The earlier `visitorLogin` already counted one success, so this automatic login is the
        // second.
        awaitMore("onLoginSuccess", 1);
        assertFalse(InternationalSDK.getUserId().isEmpty());
        FloatUserActivity centre = Robolectric.buildActivity(FloatUserActivity.class, FloatUserActivity.createIntent(unity)).setup().get();
        centre.findViewById(R.id.tv_switch_account).performClick();
        // The switch-account button counts as a second logout for the game. It clears the session
        // just as `requestLogout` does.
        assertEquals(2, count("onLogoutSuccess"));
        assertFalse(XJGame.isLogin());
        assertEquals("", InternationalSDK.getUserId());
    }

    // ---- rules ----

    private static XJUserInfo user(String userNo, int typeId, int visitor) {
        // Builds an in-memory account with login name "name" plus the number and no password.
        // Tests pass it to the session manager.
        XJUserInfo user = new XJUserInfo();
        user.setUserNo(userNo);
        user.setLoginName("name" + userNo);
        user.setTypeId(typeId);
        user.setVisitor(visitor);
        return user;
    }

    @Test
    public void savedAccountsKeepNewestLastWithoutDuplicates() {
        UserSessionManager session = UserSessionManager.getInstance();
        session.switchLoginUser(app, user("1", LoginType.NORMAL.getLoginType(), 101));
        session.switchLoginUser(app, user("2", LoginType.NORMAL.getLoginType(), 101));
        session.switchLoginUser(app, user("3", LoginType.NORMAL.getLoginType(), 100));
        // Switching to user "1" a second time must update its saved entry, not add one. This is
        // why the count below is 3, not 4.
        session.switchLoginUser(app, user("1", LoginType.NORMAL.getLoginType(), 101));

        assertEquals(3, session.readAllLoginUsers(app).size());
        // The `true` argument is passed as-is; with it, the most recently switched account, "1",
        // is the latest.
        assertEquals("1", session.getLatestLoginUser(app, true).getUserNo());
        assertEquals("1", session.getLoginUsersByType(LoginType.NORMAL).get(0).getUserNo());
        // All four switches use NORMAL, yet the NORMAL list holds 2, with "1" first. User "3", the
        // only one with visitor 100, is the one `getVisitorUser` returns.
        assertEquals(2, session.getLoginUsersByType(LoginType.NORMAL).size());
        assertEquals("3", session.getVisitorUser().getUserNo());
    }

    @Test
    public void legacyAccountsAreImportedOnceOnly() {
        ContentValues row = new ContentValues();
        row.put("user_no", "77");
        row.put("login_name", "legacy77");
        row.put("login_pwd", "secret77");
        GameDbHelper db = new GameDbHelper(app);
        // Writes an old-style row straight into the `xj_user_info` table, with no type column set.
        db.getWritableDatabase().insert("xj_user_info", null, row);
        db.close();
        // Clearing the "xj_sdk" preferences leaves no saved accounts there, so `initLoginUsers`
        // reads the table row. The import gives it the NORMAL type, as asserted below.
        app.getSharedPreferences("xj_sdk", 0).edit().clear().commit();

        UserSessionManager session = UserSessionManager.getInstance();
        session.initLoginUsers(app);
        XJUserInfo legacy = session.getLatestLoginUser(app, false);
        assertEquals("legacy77", legacy.getLoginName());
        assertEquals(LoginType.NORMAL.getLoginType(), legacy.getTypeId());

        session.switchLoginUser(app, user("5", LoginType.FB.getLoginType(), 101));
        session.initLoginUsers(app);
        assertEquals("5", session.getLatestLoginUser(app, true).getUserNo());
        // After a new account is saved and the accounts are reloaded, there are 2 entries. The
        // legacy row is not imported a second time.
        assertEquals(2, session.readAllLoginUsers(app).size());
    }

    @Test
    public void savedAccountWithoutPasswordIsNotSent() {
        // The account has no password, so the automatic login must close its dialog without
        // logging in, not send a request.
        UserSessionManager.getInstance().addLoginUser(app, user("8", LoginType.NORMAL.getLoginType(), 101));
        openLogin();
        LoginLoadingDialog dialog = awaitDialog(LoginLoadingDialog.class);
        passLoginDelay();
        // Idling after the delay runs the posted step that closes the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(XJGame.isLogin());
    }

    @Test
    public void serverErrorsReachThePlayerAndTheGame() throws Exception {
        // a saved account whose password the server refuses: toast and onLoginFailed
        XJUserInfo visitor = visitorLogin();
        XJGame.logoutAccount();
        // The saved visitor's password is replaced with another 13-digit value. The Backend
        // answers it with "wrong password".
        visitor.setLoginPwd("9999999999999");
        UserSessionManager.getInstance().addLoginUser(app, visitor);
        LoginModeActivity screen = openLogin();
        awaitDialog(LoginLoadingDialog.class);
        passLoginDelay();
        awaitMore("onLoginFailed", 0);
        assertEquals("wrong password", toast());
        assertFalse(XJGame.isLogin());

        // a third-party login with the server out of reach: toast, onLoginFailed, login screen again
        Backend.stop();
        int failed = count("onLoginFailed");
        tap(screen, R.string.xj_login_fb);
        awaitMore("onLoginFailed", failed);
        assertEquals(XJBaseException.NET_CONNECT_ERROR, toast());
        assertEquals(LoginModeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(XJGame.isLogin());
    }
}
