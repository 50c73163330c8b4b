/*
 * Holds one process-wide set of SDK callbacks in a lazily created singleton, so separate SDK
 * screens and flows can look up the handler a game registered. getInstance creates the instance on
 * its first call and returns that same one afterward. Each setter replaces one callback, and each
 * getter returns whatever was last set there, or null. clearCallbacks resets every held callback
 * to null, so getters return null until a setter runs again.
 */
package com.calvira.sdk;

import com.calvira.sdk.callback.ExitCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.callback.LoginModeCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.callback.PayGoogleCallBack;
import com.calvira.sdk.callback.PayH5CallBack;
import com.calvira.sdk.callback.SubmitUserRoleCallBack;
import com.calvira.sdk.callback.XJInitCallBack;

/**
 * 回调注册类
 */
public class CallbackRegistry {

    private XJInitCallBack initCallBack;

    private LoginCallBack loginCallBack;

    private ExitCallBack exitCallBack;

    private PayH5CallBack payH5CallBack;

    private PayCallBack payCallBack;

    private LoginModeCallBack loginModeCallBack;

    private SubmitUserRoleCallBack submitUserRoleCallBack;

    private PayGoogleCallBack payGoogleCallBack;


    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static CallbackRegistry instance;

    private CallbackRegistry() {
    }

    /**
     * Builds the instance on the first call and hands that same instance to every later caller.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public XJInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public LoginModeCallBack getLoginModeCallBack() {
        return loginModeCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public PayH5CallBack getPayH5CallBack(){
        return payH5CallBack;
    }

    public SubmitUserRoleCallBack getSubmitUserRoleCallBack() {
        return submitUserRoleCallBack;
    }

    /**
     * Sets all eight callback fields to null, so each getter returns null until a setter stores a
     * new callback.
     */
    public void clearCallbacks() {
        this.initCallBack = null;
        this.loginCallBack = null;
        this.exitCallBack = null;
        this.payH5CallBack = null;
        this.payCallBack = null;
        this.loginModeCallBack = null;
        this.submitUserRoleCallBack = null;
        this.payGoogleCallBack = null;
    }

    public void setInitCallBack(XJInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public void setLoginModeCallBack(LoginModeCallBack loginModeCallBack) {
        this.loginModeCallBack = loginModeCallBack;
    }

    public void setSubmitUserRoleCallBack(SubmitUserRoleCallBack submitUserRoleCallBack) {
        this.submitUserRoleCallBack = submitUserRoleCallBack;
    }
}
