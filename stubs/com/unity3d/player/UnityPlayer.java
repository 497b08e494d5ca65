/*
 * Stand-in for Unity's UnityPlayer, which Unity's own classes.jar supplies in a game.
 * It holds only what CallActivity uses, and is left out of the packaged jar.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	// the game's Activity
	public static Activity currentActivity;

	// logs what the game's object would receive
	public static void UnitySendMessage(String objectName, String methodName, String message) {
		Log.i("Unity", objectName + "." + methodName + "(" + message + ")");
	}
}
