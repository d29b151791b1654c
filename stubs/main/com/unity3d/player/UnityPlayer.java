// Stand-in for the Unity engine's player (the engine is not rebuilt here): it holds the current
// activity and logs each message sent back to the game's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unlike Unity, which calls the method on the named GameObject, this stub only logs; no script
     * receives the message.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + object + "." + method + "(\"" + message + "\")");
    }
}
