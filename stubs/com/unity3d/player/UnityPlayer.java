// Stand-in for the Unity engine's UnityPlayer (Unity can't run here): keeps each message that the
// Java side sends to a Unity object, in order, and logs it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message Unity received, as {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        messages.add(new String[] {objectName, methodName, message});
        Log.i("Unity", objectName + "." + methodName + "(" + message + ")");
    }
}
