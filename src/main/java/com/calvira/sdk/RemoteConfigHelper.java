/*
 * Reads the remote config from the solar engine's Global singleton and, through reflection,
 * initialises RemoteConfigManager when that class can be found. The public field captures the
 * config once, at construction. isRemoteConfigEnabled reads it afresh on every call, so only the
 * check sees a config set later.
 */
package com.calvira.sdk;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RemoteConfigHelper {


    public RemoteConfig remoteConfig;

    public RemoteConfigHelper() {

        remoteConfig = Global.getInstance().getRemoteConfig();
    }

    /**
     * This is true only when a config exists and reports itself enabled.
     */
    public boolean isRemoteConfigEnabled() {
        RemoteConfig rc = Global.getInstance().getRemoteConfig();
        if (Objects.isNull(rc)) {
            return false;
        }
        if (!rc.isEnable()) {
            return false;
        }
        return true;
    }

    public void initRemoteConfigManager() {
        // Because the class is looked up by name, its absence just returns early rather than
        // failing.
        Class<?> remoteConfigManager = ReflectUtil.getClassFromBinaryName("com.reyun.remote.config.RemoteConfigManager");
        if (Objects.isNull(remoteConfigManager)) {
            return;
        }
        try {
            Method rcMethod = remoteConfigManager.getDeclaredMethod("getInstance");
            Method rcInitialize = remoteConfigManager.getDeclaredMethod("rcInitialize");
            // getInstance is invoked with a null receiver, as for a static method, and
            // rcInitialize runs on what it returns. The reflective errors caught here are logged,
            // not thrown.
            rcInitialize.invoke(rcMethod.invoke(null));
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Global.getInstance().getLogger().logError(e);
        }
    }
}
