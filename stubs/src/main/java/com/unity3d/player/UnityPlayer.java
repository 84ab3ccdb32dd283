package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view. Making one marks its activity as the current one;
 * UnitySendMessage records what the game's scripts would receive instead of running them.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    private static final List<String[]> messages = new ArrayList<String[]>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }

    /** The messages sent since the last take, oldest first, each {gameObject, method, message}. */
    public static List<String[]> takeMessages() {
        synchronized (messages) {
            List<String[]> taken = new ArrayList<String[]>(messages);
            messages.clear();
            return taken;
        }
    }
}
