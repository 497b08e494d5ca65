/*
 * Runs a short game session through the plugin and prints what happens instead of asserting: a
 * welcome toast, a quit dialog answered with Yes, and a screenshot saved to the gallery. Sending
 * ShadowLog to System.out makes the "Unity" log lines appear in the printed output; these are the
 * messages the object "GameManager" would receive. With no assertions, the run fails only if a
 * call throws.
 */
package com.dalveria.androidutilities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Plays a Unity game's part once and prints what the player and the game would see. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void play() {
		// This must be set before the first plugin call, or the messages logged for the game
		// object are not printed.
		ShadowLog.stream = System.out;
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		CallActivity plugin = CallActivity.getInstance();
		plugin.setObjectName("GameManager");

		plugin.toastShort("Welcome back!");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		plugin.dialogBoxWithTwoButtons("Quit", "Leave the game?", "Yes", "No", "app_icon", "quit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + shadowOf(dialog).getTitle() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
				+ "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "], pressing Yes");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper makes the Yes click's message print before the gallery step starts.
		shadowOf(Looper.getMainLooper()).idle();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		plugin.StoreImageToGallery(png.toByteArray(), "MyGame", "screenshot.png");
		// File.length() returns 0 for a file that does not exist, so the printed size also shows
		// whether the save happened.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MyGame/screenshot.png");
		System.out.println("saved: " + saved.getPath() + " (" + saved.length() + " bytes)");
	}
}
