/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), the host the game runs
 * in; the engine itself is not rebuilt here. It holds the game's current activity and receives
 * UnitySendMessage: each message is printed and kept in order, so a run shows and a test can read
 * what reached the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** The activity the game runs in; set by UnityPlayerActivity when it is created. */
    public static Activity currentActivity;

    /** Every message sent to Unity, oldest first: {gameObject, method, argument}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        messages.add(new String[]{gameObject, method, argument});
        System.out.println("Unity <- " + gameObject + "." + method + "(" + argument + ")");
    }
}
