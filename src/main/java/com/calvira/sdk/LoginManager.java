/*
 * Routes login requests to one handler per LoginType and fans listener, activity-result and
 * destroy calls out to all of them. The constructor builds every handler against the same
 * activity, so the map always holds the same eight types. startLogin starts a login, behind a
 * one-second click debounce; bind runs the chosen handler's bind step.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.entity.LoginType;

import java.util.HashMap;
import java.util.Map;

public class LoginManager implements LoginHandler {


    /**
     * A HashMap, so broadcast calls reach the handlers in no defined order.
     */
    private Map<LoginType, LoginHandler> handlers = new HashMap<>();

    public LoginManager(Activity activity) {
        handlers.put(LoginType.NORMAL, new AccountLoginHandler(activity));
        handlers.put(LoginType.PHONE, new PhoneLoginHandler(activity));

        handlers.put(LoginType.AMAZON, new AmazonLogin(activity));
        handlers.put(LoginType.FB, new FacebookLogin(activity));
        handlers.put(LoginType.GOOGLE, new GoogleLogin(activity));

        handlers.put(LoginType.VISITOR, new VisitorLoginController(activity));
        handlers.put(LoginType.EMAIL, new EmailBindHandler(activity));
        handlers.put(LoginType.AUTO, new AutoLogin(activity));
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
        // All handlers share the one listener, so a result from any login type reaches the same
        // callback.
        for (LoginHandler handler : handlers.values()) {
            handler.setLoginListener(loginListener);
        }
    }

    @Override
    public void bind() {

    }

    private long startTime=System.currentTimeMillis();
    private long lastClickTime=0;

    // 两次点击间隔需超过1秒
    private boolean allowClick(){
        long time=System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call always passes. A call at t=1500 after an
        // accepted one at t=1000 is rejected and leaves lastClickTime unchanged, so the window
        // counts from the last accepted click.
        if (time-lastClickTime>1000){
            lastClickTime=time;
            return true;
        }
        return false;
    }

    @Override
    public boolean start() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns the chosen handler's start() result. It returns false without starting anything when
     * the click is debounced or no handler is registered for the type.
     */
    public boolean startLogin(LoginType loginType) {
        if (!allowClick()){
            return false;
        }
        if (handlers.containsKey(loginType)) {
            return handlers.get(loginType).start();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        for (LoginHandler handler : handlers.values()) {
            handler.onDestroy();
        }
    }

    public void bind(LoginType loginMode) {
        // Only binds through the handler; it does not start a login.
        if (handlers.containsKey(loginMode)) {
            handlers.get(loginMode).bind();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to every handler without filtering by requestCode.
        for (LoginHandler handler : handlers.values()) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
