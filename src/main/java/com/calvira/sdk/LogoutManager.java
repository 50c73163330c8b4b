package com.calvira.sdk;

/**
 * Logs the current user out: the trackers report the logout while the user is still known, then
 * the heartbeat stops and the session and its values are cleared. The saved account list stays.
 */
public class LogoutManager {

    private static final LogoutManager instance = new LogoutManager();

    public static LogoutManager getInstance() {
        return instance;
    }

    public void logout() {
        if (!UserSessionManager.getInstance().hasCurrentUser()) {
            return;
        }
        EventDispatcher.getInstance().reset();
        HeartbeatManager.getInstance().stopHeartbeat();
        UserSessionManager.getInstance().clearCurrentUser();
        FloatingMenu.close();
        SdkConfig2.userNo = "";
        SdkConfig2.loginName = "";
        SdkConfig2.loginToken = "";
        SdkConfig2.loginState = "";
    }
}
