/*
 * Stand-in for the game's Unity activity (Unity's UnityPlayerActivity), the app's launcher. Like
 * Unity's own, it makes itself UnityPlayer.currentActivity when it is created and shows the
 * player's view (here an empty one); the game's scripts then call the bridge,
 * com.selsalio.international.InternationalSDK. As the SDK asks of the game's activity, it hands
 * its resume, pause, destroy and configuration changes to XJGame.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.calvira.sdk.util.XJGame;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        XJGame.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        XJGame.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        XJGame.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XJGame.onConfigurationChanged(newConfig);
    }
}
