/*
 * What the login tests share: the game (the Unity stand-in's activity) authorized on the backend
 * stand-in, the messages Unity got, the login screen opened through the bridge and its grid
 * tapped, a new visitor logged in, and the SDK's toasts and dialogs.
 */
package com.calvira.sdk.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.calvira.sdk.HeartbeatManager;
import com.calvira.sdk.R;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.VisitorAccountDialog;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.function.login.ui.LoginModeActivity;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.XJGame;
import com.selsalio.international.InternationalSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public abstract class LoginTestBase {
    protected Application app;
    protected Activity unity;

    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler(null);
        Backend.start();
        UnityPlayer.messages.clear();
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        InternationalSDK.setUnityGameObjectName("GameManager");
        InternationalSDK.showPrivace();
        awaitMore("onInitSuccess", 0);
    }

    @After
    public void endGame() {
        XJGame.logoutAccount();
        DialogManager.getInstance().closeAllDialog();
        HeartbeatManager.getInstance().stopHeartbeat();
        InternationalSDK.setUnityGameObjectName(null);
        Backend.stop();
    }

    protected static int count(String method) {
        int n = 0;
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) n++;
        }
        return n;
    }

    protected static String last(String method) {
        String param = null;
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) param = message[2];
        }
        return param;
    }

    protected static void awaitMore(String method, int before) {
        assertTrue("Unity got no new " + method, Backend.await(() -> count(method) > before));
    }

    /** Text of the SDK's last toast (ToastUtil's own view), or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    protected static <T extends Dialog> T awaitDialog(Class<T> type) {
        assertTrue("no " + type.getSimpleName(), Backend.await(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** LoginLoadingDialog sends its request 2 s after it opens. */
    protected static void passLoginDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** The screen the given one started, created. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, wanted " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The game asks for login; the login screen opens on the Unity activity. */
    protected LoginModeActivity openLogin() {
        InternationalSDK.requestLogin();
        return next(unity, LoginModeActivity.class);
    }

    /** Ticks the agreement and taps the grid entry with the given label, past LoginManager's 1 s window. */
    protected void tap(LoginModeActivity screen, int label) throws InterruptedException {
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        Thread.sleep(1100);
        entry(screen.findViewById(R.id.gl_login_type_list), app.getString(label)).performClick();
    }

    protected <T extends Activity> T tap(LoginModeActivity screen, int label, Class<T> opens) throws InterruptedException {
        tap(screen, label);
        return next(screen, opens);
    }

    /** The entry (item_float_item) with the given label in a list of login types. */
    protected static View entry(ViewGroup parent, String label) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i);
            if (label.contentEquals(((TextView) item.findViewById(R.id.tv_name)).getText())) return item;
        }
        throw new AssertionError("no entry " + label);
    }

    /** A new visitor account, its dialog confirmed. */
    protected XJUserInfo visitorLogin() throws InterruptedException {
        int before = count("onLoginSuccess");
        tap(openLogin(), R.string.xj_login_visitor);
        awaitDialog(VisitorAccountDialog.class).findViewById(R.id.btn_sure).performClick();
        awaitMore("onLoginSuccess", before);
        return UserSessionManager.getInstance().currentUser;
    }
}
