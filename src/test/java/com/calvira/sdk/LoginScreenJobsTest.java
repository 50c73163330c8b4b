/*
 * Drives the account, email and phone screens as a player would. It reads each verification code
 * from what the Backend prints to System.out, which every test captures through a tee installed
 * before it and removed after it. `code` scans that captured text from a moving offset, so each
 * code is read once and in order. Small helpers type, click, wait for toasts, step past the 500 ms
 * tap debounce, and reach the area-code drop-down and the activation dialog. The job tests chain
 * these screens the way a player moves between them. The rule tests check validation order,
 * debouncing, the terms gate and the resend countdown.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvira.sdk.base.log.LogPrivate;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.function.floatview.FloatUserActivity;
import com.calvira.sdk.function.login.ui.AccountLoginActivity;
import com.calvira.sdk.function.login.ui.AccountUpdatePwdActivity;
import com.calvira.sdk.function.login.ui.BindEmailActivity;
import com.calvira.sdk.function.login.ui.EmailLoginActivity;
import com.calvira.sdk.function.login.ui.LoginModeActivity;
import com.calvira.sdk.function.login.ui.PhoneLoginActivity;
import com.calvira.sdk.function.login.ui.RegOrResetPsdActivity;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.testsupport.Backend;
import com.calvira.sdk.testsupport.LoginTestBase;
import com.calvira.sdk.util.XJGame;
import com.selsalio.international.InternationalSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login screens as the game and the player run them: the game calls the Unity bridge,
 * the player taps the login screens, against the backend stand-in (which prints each verification
 * code it sends; the player reads it from there). Then the rules those screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenJobsTest extends LoginTestBase {
    /**
     * The System.out in place before the test, restored afterwards.
     */
    private PrintStream out;
    /**
     * Everything printed during the test, guarded by its own monitor. It is written on whatever
     * thread prints and read by `code` while polling.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /** How far code() has read the log. */
    private int read;

    @Before
    public void captureLog() {
        out = System.out;
        // Each byte goes to the real output as well as the buffer, so the test run still shows the
        // log. Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                // Writes and the read in `code` share this lock, so a read never sees a partly
                // appended buffer.
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true));
    }

    @After
    public void restoreOut() {
        // Without this, later test classes would keep writing into this test's buffer through the
        // tee.
        System.setOut(out);
    }

    // ---- helpers ----

    private static void awaitToast(String text) {
        // Polls until the latest toast equals the text. On timeout the failure message shows the
        // toast that was there instead.
        assertTrue("no toast " + text + ", last: " + toast(), Backend.await(() -> text.equals(toast())));
    }

    /** The next code the stand-in printed for the target ("email:a@b.c", "phone:44 123"). */
    private String code(String target) {
        Pattern pattern = Pattern.compile("verification code (\\d+) sent to " + Pattern.quote(target) + "\\R");
        // A one-element array lets the polling lambda hand back the code, since captured locals
        // must be effectively final.
        String[] found = new String[1];
        assertTrue("no code for " + target, Backend.await(() -> {
            synchronized (log) {
                Matcher m = pattern.matcher(log.toString());
                // Searching from `read` and then moving `read` to the end of the match means two
                // codes sent to the same target are returned in turn. The first call returns the
                // first code and the next call the second, never the same one twice.
                if (m.find(read)) {
                    found[0] = m.group(1);
                    read = m.end();
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The screens debounce taps by 500 ms (RegOrResetPsdActivity from its creation on). */
    private static void pause() throws InterruptedException {
        // 600 ms clears the 500 ms debounce with 100 ms to spare.
        Thread.sleep(600);
    }

    private static <T> T find(View root, Class<T> type) {
        // A depth-first, pre-order search: the root itself is checked first. The first matching
        // view in child order wins, and null comes back when no view matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an entry of the area-code drop-down that the tap on tv_area_code opened. */
    private void pickAreaCode(Activity screen, int position) {
        click(screen, R.id.tv_area_code);
        // The tap opens a popup window. Its list is taken from the most recent popup the
        // application shows, so this must run straight after the click.
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Position 1 is the entry these tests expect to read "+44 United Kingdom".
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** The activation-code dialog the screen shows, once it is up. */
    private static DialogFragment activationDialog(Activity screen) {
        // The dialog is added by fragment tag after a server answer, so this waits for the tag
        // first.
        assertTrue(Backend.await(() -> screen.getFragmentManager().findFragmentByTag("ActivationCodeDialog") != null));
        // Running the pending transactions makes the dialog's view and inner Dialog available to
        // callers at once.
        screen.getFragmentManager().executePendingTransactions();
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag("ActivationCodeDialog");
    }

    /** Binds the email on BindEmailActivity: asks for its code, types the one the stand-in printed, submits. */
    private void bindEmail(BindEmailActivity bind, String email) throws InterruptedException {
        type(bind, R.id.et_email, email);
        click(bind, R.id.tv_send_code);
        // The code is read only after the send-success toast, so a failed send fails here rather
        // than as a missing code.
        awaitToast(app.getString(R.string.xj_send_suc));
        type(bind, R.id.et_code, code("email:" + email));
        // Typing does not reset the debounce, so the pause is needed before the submit tap counts.
        pause();
        click(bind, R.id.btn_submit);
    }

    /** Opens the login screen again and declines the auto login of the last account ("switch account"). */
    private LoginModeActivity openLoginSwitchingAccount() {
        LoginModeActivity screen = openLogin();
        // With a saved account, opening the screen starts an automatic login. Tapping "switch
        // account" on its loading dialog leaves the screen ready for a manual login.
        awaitDialog(LoginLoadingDialog.class).findViewById(R.id.tv_change_account).performClick();
        return screen;
    }

    // ---- jobs ----

    @Test
    public void job1LoginScreenShowsConfigTypesBehindTheAgreement() throws Exception {
        LoginModeActivity screen = openLogin();
        ViewGroup grid = screen.findViewById(R.id.gl_login_type_list);
        // The grid has exactly one child per login type in SdkConfig2.loginTypeList.
        assertEquals(SdkConfig2.loginTypeList.size(), grid.getChildCount());

        // the links show their agreement pages
        click(screen, R.id.tv_agree);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof AgreementDialog && page.isShowing());
        assertEquals(SdkConfig2.sdkConfig.agreementStatusPrivacyPolicyUrl,
                shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        page.dismiss();

        // no type answers before the agreement is ticked
        entry(grid, app.getString(R.string.xj_account)).performClick();
        assertEquals(app.getString(R.string.xj_tip_agree_first), toast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // This helper call is expected to get past the agreement and start AccountLoginActivity;
        // the version-label taps below run on the same screen.
        tap(screen, R.string.xj_account, AccountLoginActivity.class);
        // six quick taps on the version label switch the private log
        boolean logging = LogPrivate.mIsDebug;
        // Five taps leave the flag unchanged and the sixth flips it. It is compared with its value
        // before, so the test holds whichever way the flag started.
        for (int i = 0; i < 5; i++) click(screen, R.id.tv_version);
        assertEquals(logging, LogPrivate.mIsDebug);
        click(screen, R.id.tv_version);
        assertEquals(!logging, LogPrivate.mIsDebug);
        // the back key leaves the login screen open
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void job2AccountLoginWaitsForAnActivationCodeTheServerRefuses() throws Exception {
        AccountLoginActivity account = tap(openLogin(), R.string.xj_account, AccountLoginActivity.class);
        assertEquals(app.getString(R.string.xj_account_login), ((TextView) account.findViewById(R.id.tv_title)).getText());
        type(account, R.id.et_email, "player01");
        type(account, R.id.et_psd, "secret1");
        click(account, R.id.btn_login);
        // The Backend answers this login with a not-activated message naming the account, shown
        // unchanged as the toast, and the activation dialog follows.
        awaitToast("account not activated: player01");

        DialogFragment dialog = activationDialog(account);
        ((EditText) dialog.getView().findViewById(R.id.et_code)).setText("ABC123");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        awaitToast("activation code not valid: ABC123");
        // A refused code leaves the dialog open for another try. No loading dialog or login
        // success follows.
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginLoadingDialog);
        assertEquals(0, count("onLoginSuccess"));
    }

    @Test
    public void job3SignUpWaitsForActivationAndPasswordChangeBindsAnEmail() throws Exception {
        AccountLoginActivity account = tap(openLogin(), R.string.xj_account, AccountLoginActivity.class);
        click(account, R.id.tv_sign_up);
        AccountUpdatePwdActivity signUp = next(account, AccountUpdatePwdActivity.class);
        // Sign-up opens the password screen with the old-password block hidden. The
        // forgot-password path below opens the same screen with it visible.
        assertEquals(View.GONE, signUp.findViewById(R.id.cl_psd).getVisibility());
        type(signUp, R.id.et_account, "newplayer1");
        type(signUp, R.id.et_new_psd, "secret12");
        click(signUp, R.id.btn_submit);
        // Sign-up also ends at the activation dialog, and no session is set.
        assertNotNull(activationDialog(signUp));
        assertFalse(UserSessionManager.getInstance().hasCurrentUser());

        // a visitor changes its password: the account has no email, so one is bound first
        XJUserInfo visitor = visitorLogin();
        account = tap(openLoginSwitchingAccount(), R.string.xj_account, AccountLoginActivity.class);
        click(account, R.id.tv_forget_password);
        AccountUpdatePwdActivity change = next(account, AccountUpdatePwdActivity.class);
        assertEquals(View.VISIBLE, change.findViewById(R.id.cl_psd).getVisibility());
        type(change, R.id.et_account, visitor.getLoginName());
        type(change, R.id.et_old_psd, visitor.getLoginPwd());
        type(change, R.id.et_new_psd, "changed99");
        click(change, R.id.btn_submit);
        // The account has no email, so a successful change closes this screen and opens
        // BindEmailActivity. That screen carries the request as a UserInfoRequest extra.
        assertTrue(Backend.await(change::isFinishing));
        BindEmailActivity bind = next(change, BindEmailActivity.class);
        assertTrue(bind.getIntent().getSerializableExtra("param_entity") instanceof UserInfoRequest);

        bindEmail(bind, "guest@example.com");
        awaitToast(app.getString(R.string.xj_bind_emali_reset_psd_success));
        assertTrue(bind.isFinishing());

        // the account now logs in by that email with the new password
        int before = count("onLoginSuccess");
        // A second switch-account opening is needed because the visitor is again the saved account
        // that would log in automatically.
        EmailLoginActivity email = tap(openLoginSwitchingAccount(), R.string.xj_email, EmailLoginActivity.class);
        type(email, R.id.et_email, "guest@example.com");
        type(email, R.id.et_psd, "changed99");
        click(email, R.id.btn_login);
        passLoginDelay();
        awaitMore("onLoginSuccess", before);
        assertEquals(visitor.getUserNo(), InternationalSDK.getUserId());
        // Binding an email raised the visitor value from 100 to 101.
        assertEquals(101, UserSessionManager.getInstance().currentUser.getVisitor()); // no guest now
    }

    @Test
    public void job4And5PhoneSignUpWithACodePhoneLoginAndReset() throws Exception {
        PhoneLoginActivity phone = tap(openLogin(), R.string.xj_phone, PhoneLoginActivity.class);
        click(phone, R.id.tv_sign_up);
        RegOrResetPsdActivity signUp = next(phone, RegOrResetPsdActivity.class);
        assertEquals(app.getString(R.string.xj_sign_up), ((TextView) signUp.findViewById(R.id.tv_title)).getText());
        assertEquals(View.GONE, signUp.findViewById(R.id.cl_email).getVisibility());
        // The area code must be picked before the send tap; the printed target below carries it as
        // "44".
        pickAreaCode(signUp, 1);
        assertEquals("+44 United Kingdom", ((TextView) signUp.findViewById(R.id.tv_area_code)).getText().toString());
        type(signUp, R.id.et_phone, "7700900123");
        ((RadioButton) signUp.findViewById(R.id.rb_privacy_1)).setChecked(true);
        // RegOrResetPsdActivity drops taps for 500 ms from its creation, so the first tap waits.
        pause();
        click(signUp, R.id.tv_send_code);
        awaitToast(app.getString(R.string.xj_send_suc));
        TextView sendCode = signUp.findViewById(R.id.tv_send_code);
        // Right after a send, the button shows the countdown, starting at "60s".
        assertEquals("60s", sendCode.getText().toString());
        type(signUp, R.id.et_code, code("phone:44 7700900123"));
        type(signUp, R.id.et_password, "phonepw1");
        pause();
        click(signUp, R.id.btn_submit);
        // Phone sign-up logs the new account in directly. Both the code screen and the phone login
        // screen close.
        awaitMore("onLoginSuccess", 0);
        XJUserInfo user = UserSessionManager.getInstance().currentUser;
        assertEquals("7700900123", user.getLoginName());
        assertTrue(signUp.isFinishing() && phone.isFinishing());

        // phone login: the number counts only with its area code
        XJGame.logoutAccount();
        phone = tap(openLoginSwitchingAccount(), R.string.xj_phone, PhoneLoginActivity.class);
        type(phone, R.id.et_phone, "7700900123");
        type(phone, R.id.et_psd, "phonepw1");
        click(phone, R.id.btn_login);
        passLoginDelay();
        // Without a pick, the default area code is used, which the later test prints as "1". The
        // number was registered under 44, so the Backend finds no account.
        awaitMore("onLoginFailed", 0);
        assertTrue(last("onLoginFailed").contains("account does not exist"));
        assertEquals("account does not exist", toast());

        pickAreaCode(phone, 1);
        pause();
        click(phone, R.id.btn_login);
        passLoginDelay();
        // The sign-up success was the first, so this is the second.
        awaitMore("onLoginSuccess", 1);
        assertEquals(user.getUserNo(), InternationalSDK.getUserId());

        // forgot password: a code to the phone and a new password; the account has no email, so one is bound first
        XJGame.logoutAccount();
        phone = tap(openLoginSwitchingAccount(), R.string.xj_phone, PhoneLoginActivity.class);
        click(phone, R.id.tv_forget_password);
        RegOrResetPsdActivity reset = next(phone, RegOrResetPsdActivity.class);
        assertEquals(app.getString(R.string.xj_reset_psd), ((TextView) reset.findViewById(R.id.tv_title)).getText());
        pickAreaCode(reset, 1);
        type(reset, R.id.et_phone, "7700900123");
        ((RadioButton) reset.findViewById(R.id.rb_privacy_1)).setChecked(true);
        pause();
        click(reset, R.id.tv_send_code);
        type(reset, R.id.et_code, code("phone:44 7700900123"));
        type(reset, R.id.et_password, "phonepw2");
        pause();
        click(reset, R.id.btn_submit);
        // As with the account screen, no bound email means the reset closes and BindEmailActivity
        // opens with the reset's request.
        assertTrue(Backend.await(reset::isFinishing));
        BindEmailActivity bind = next(reset, BindEmailActivity.class);
        bindEmail(bind, "phone@example.com");
        awaitToast(app.getString(R.string.xj_bind_emali_reset_psd_success));
    }

    @Test
    public void job5And6BindAndChangeEmailInTheUserCentreThenResetItsPasswordByCode() throws Exception {
        XJUserInfo visitor = visitorLogin();
        FloatUserActivity centre = Robolectric.buildActivity(FloatUserActivity.class, FloatUserActivity.createIntent(unity)).setup().get();
        entry(centre.findViewById(R.id.ll_bind), app.getString(R.string.xj_email)).performClick();
        // The user centre starts the bind screen for a result. The test builds that screen from
        // the same intent, then hands its result back with `receiveResult`, because Robolectric
        // does not start it.
        Intent forResult = shadowOf(centre).getNextStartedActivityForResult().intent;
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class, forResult).setup().get();
        assertEquals(app.getString(R.string.xj_bind_email), ((TextView) bind.findViewById(R.id.tv_title)).getText());
        assertEquals(app.getString(R.string.xj_f_tip_welcome_user, visitor.getLoginName()),
                ((TextView) bind.findViewById(R.id.tv_user_tip)).getText().toString());
        bindEmail(bind, "bound@example.com");
        assertTrue(Backend.await(bind::isFinishing));
        shadowOf(centre).receiveResult(forResult, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The centre updates the current user's bound email only after it receives the result,
        // hence the wait.
        assertTrue(Backend.await(() -> "bound@example.com".equals(UserSessionManager.getInstance().currentUser.bindEmail)));
        assertEquals(101, UserSessionManager.getInstance().currentUser.getVisitor());

        // a second bind there changes the bound email
        entry(centre.findViewById(R.id.ll_bind), app.getString(R.string.xj_email)).performClick();
        forResult = shadowOf(centre).getNextStartedActivityForResult().intent;
        bind = Robolectric.buildActivity(BindEmailActivity.class, forResult).setup().get();
        // With an email already bound, the same entry opens the screen under the rebind title.
        assertEquals(app.getString(R.string.xj_rebind_email), ((TextView) bind.findViewById(R.id.tv_title)).getText());
        bindEmail(bind, "moved@example.com");
        assertTrue(Backend.await(bind::isFinishing));
        shadowOf(centre).receiveResult(forResult, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(Backend.await(() -> "moved@example.com".equals(UserSessionManager.getInstance().currentUser.bindEmail)));
        centre.finish();

        // the bound account is no guest any more: the account login offers it, filled in
        LoginModeActivity screen = openLoginSwitchingAccount();
        AccountLoginActivity account = tap(screen, R.string.xj_account, AccountLoginActivity.class);
        assertEquals(visitor.getLoginName(), ((EditText) account.findViewById(R.id.et_email)).getText().toString());
        // Clearing the field shows that the saved-account drop-down fills in both name and
        // password again.
        type(account, R.id.et_email, "");
        click(account, R.id.iv_show_account);
        ListView saved = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Exactly one saved account is listed: the bound visitor.
        assertEquals(1, saved.getAdapter().getCount());
        saved.getAdapter().getView(0, null, saved).performClick();
        assertEquals(visitor.getLoginName(), ((EditText) account.findViewById(R.id.et_email)).getText().toString());
        assertEquals(visitor.getLoginPwd(), ((EditText) account.findViewById(R.id.et_psd)).getText().toString());
        account.finish();

        // forgot password on the email login: a code to the email, a new password, and the email comes back
        EmailLoginActivity email = tap(screen, R.string.xj_email, EmailLoginActivity.class);
        click(email, R.id.tv_forget_password);
        // The forgot-password link is also started for a result, which is how the email gets back
        // into the login screen after the reset.
        Intent resetIntent = shadowOf(email).getNextStartedActivityForResult().intent;
        RegOrResetPsdActivity reset = Robolectric.buildActivity(RegOrResetPsdActivity.class, resetIntent).setup().get();
        assertEquals(app.getString(R.string.xj_reset_psd), ((TextView) reset.findViewById(R.id.tv_title)).getText());
        type(reset, R.id.et_email, "moved@example.com");
        ((RadioButton) reset.findViewById(R.id.rb_privacy_1)).setChecked(true);
        pause();
        click(reset, R.id.tv_send_code);
        type(reset, R.id.et_code, code("email:moved@example.com"));
        type(reset, R.id.et_password, "resetpw1");
        pause();
        click(reset, R.id.btn_submit);
        awaitToast(app.getString(R.string.xj_update_psd_suc));
        // A successful reset finishes with RESULT_OK, and the email login reads the address from
        // the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        shadowOf(email).receiveResult(resetIntent, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        assertEquals("moved@example.com", ((EditText) email.findViewById(R.id.et_email)).getText().toString());

        int before = count("onLoginSuccess");
        type(email, R.id.et_psd, "resetpw1");
        click(email, R.id.btn_login);
        passLoginDelay();
        awaitMore("onLoginSuccess", before);
        assertEquals(visitor.getUserNo(), InternationalSDK.getUserId());
    }

    // ---- rules ----

    @Test
    public void invalidInputShowsTheMessageOfTheFirstBadFieldAndSendsNothing() throws Exception {
        AccountLoginActivity account = tap(openLogin(), R.string.xj_account, AccountLoginActivity.class);
        type(account, R.id.et_email, "ab");
        type(account, R.id.et_psd, "secret1");
        click(account, R.id.btn_login);
        // "ab" is refused with the account message before the password is looked at.
        assertEquals(app.getString(R.string.xj_tip_account_valid_fail), toast());
        type(account, R.id.et_email, "player01");
        type(account, R.id.et_psd, "12345");
        // A pause after the first click, or the second click would be dropped as a double tap.
        pause();
        click(account, R.id.btn_login);
        // Once the account is valid, "12345" is refused with the password message.
        assertEquals(app.getString(R.string.xj_tip_psd_valid_fail), toast());

        click(account, R.id.tv_sign_up);
        AccountUpdatePwdActivity signUp = next(account, AccountUpdatePwdActivity.class);
        // An account name with a space fails the same check on the sign-up screen.
        type(signUp, R.id.et_account, "player 01");
        click(signUp, R.id.btn_submit);
        assertEquals(app.getString(R.string.xj_tip_account_valid_fail), toast());

        RegOrResetPsdActivity reg = Robolectric.buildActivity(RegOrResetPsdActivity.class,
                RegOrResetPsdActivity.createIntent(account, true, LoginType.EMAIL)).setup().get();
        type(reg, R.id.et_email, "no-at-sign.example.com");
        pause();
        click(reg, R.id.tv_send_code);
        assertEquals(app.getString(R.string.xj_tip_email_valid_fail), toast());
        type(reg, R.id.et_email, "a@example.com");
        type(reg, R.id.et_password, "goodpw1");
        type(reg, R.id.et_code, "12");
        pause();
        click(reg, R.id.btn_submit);
        assertEquals(app.getString(R.string.xj_tip_code_valid_fail), toast());
        // Every case above fails before any request. No verification-code line reaches the
        // captured output.
        assertFalse(log.toString().contains("verification code"));
    }

    @Test
    public void tapsInQuickSuccessionAreDropped() throws Exception {
        LoginModeActivity screen = openLogin();
        AccountLoginActivity account = tap(screen, R.string.xj_account, AccountLoginActivity.class);
        // the login grid drops a second tap within a second
        entry(screen.findViewById(R.id.gl_login_type_list), app.getString(R.string.xj_account)).performClick();
        // This tap comes straight after the one that opened the account screen, so no second
        // screen starts.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the screens drop a tap within half a second
        click(account, R.id.btn_login);
        int shown = ShadowToast.shownToastCount();
        // The first tap toasts a validation message for the empty form. The immediate second tap
        // adds no toast; after a pause a third tap adds one.
        click(account, R.id.btn_login);
        assertEquals(shown, ShadowToast.shownToastCount());
        pause();
        click(account, R.id.btn_login);
        assertEquals(shown + 1, ShadowToast.shownToastCount());

        // the code screen drops taps in its first half second
        RegOrResetPsdActivity reg = Robolectric.buildActivity(RegOrResetPsdActivity.class,
                RegOrResetPsdActivity.createIntent(account, true, LoginType.EMAIL)).setup().get();
        // A fresh code screen ignores this first tap even though its email field is empty, so no
        // validation toast appears.
        click(reg, R.id.tv_send_code);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void noCodeIsSentBeforeTheTermsAreAcceptedAndAWrongCodeIsRefused() throws Exception {
        PhoneLoginActivity phone = tap(openLogin(), R.string.xj_phone, PhoneLoginActivity.class);
        click(phone, R.id.tv_sign_up);
        RegOrResetPsdActivity signUp = next(phone, RegOrResetPsdActivity.class);
        type(signUp, R.id.et_phone, "7700900456");
        pause();
        click(signUp, R.id.tv_send_code);
        // With no terms option chosen, the send tap is refused with this fixed text and nothing is
        // sent.
        assertEquals("Please agree to comply with \nthe Terms & Privacy first", toast());
        // Waits long enough for a send, had one happened, to print before the log is checked.
        Thread.sleep(300);
        assertFalse(log.toString().contains("verification code"));

        ((RadioButton) signUp.findViewById(R.id.rb_privacy_1)).setChecked(true);
        pause();
        click(signUp, R.id.tv_send_code);
        // No area code was picked, so the target carries "1".
        String code = code("phone:1 7700900456");
        // Types a six-digit code that differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(signUp, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(signUp, R.id.et_password, "phonepw1");
        pause();
        click(signUp, R.id.btn_submit);
        awaitToast("wrong verification code");
        assertFalse(signUp.isFinishing());
        // a new code may be asked for once the countdown has run out
        TextView sendCode = signUp.findViewById(R.id.tv_send_code);
        assertFalse(sendCode.isEnabled());
        // Advancing the main looper 61 s runs the 60 s countdown to its end, which enables the
        // button and restores its label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(sendCode.isEnabled());
        assertEquals(app.getString(R.string.xj_send_code), sendCode.getText().toString());
        assertFalse(UserSessionManager.getInstance().hasCurrentUser());
    }
}
