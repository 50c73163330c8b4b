package com.calvira.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calvira.backend.BackendServer;
import com.calvira.sdk.testsupport.Backend;
import com.selsalio.international.InternationalSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, run by tools/start.sh (not a test of the suite): the backend stand-in
 * starts on the address the manifest names, Android (Robolectric) has created GameApplication from
 * the manifest, the manifest's launcher activity (the Unity stand-in's) starts, and the game makes
 * its first calls, setUnityGameObjectName and showPrivace. UnityPlayer prints each message that
 * reaches Unity; the run ends once Unity has the init result.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The CrashHandler would end the run's JVM on a stray exception; the run reports it instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
        BackendServer backend = Backend.start();
        System.out.println("backend stand-in on " + backend.baseUrl());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("launcher: " + launcher.getName());
            Robolectric.buildActivity(launcher, launch).setup();

            InternationalSDK.setUnityGameObjectName("GameManager");
            InternationalSDK.showPrivace();
            assertTrue("no init result reached Unity", Backend.await(() -> {
                for (String[] message : UnityPlayer.messages) {
                    if (message[1].startsWith("onInit")) return true;
                }
                return false;
            }));
        } finally {
            HeartbeatManager.getInstance().stopHeartbeat();
            Backend.stop();
        }
    }
}
