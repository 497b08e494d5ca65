/*
 * Checks that the plugin's one-, two- and three-button dialogs show the given title, message and
 * icon. It also checks that pressing a button sends Unity the pressed button and the dialog's tag,
 * addressed to the most recently set object name. Each test opens a dialog, then press() finds the
 * newest AlertDialog, checks its text, clicks one button, runs the main looper and reads the last
 * line logged under the "Unity" tag. startGame runs before every test, so each dialog gets a fresh
 * Activity and the name "Menu" unless the test sets another.
 */
package com.dalveria.androidutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	private final CallActivity plugin = CallActivity.getInstance();

	@Before
	public void startGame() {
		// Each test gets a newly created and started Activity as the game's Activity before any
		// plugin call.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin.setObjectName("Menu");
	}

	// shows the latest dialog's title and message, presses a button and returns what Unity received
	private String press(String title, String msg, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(msg, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Running the main looper's pending tasks lets the click's handling finish, so the reply
		// is logged before the log is read; without it the last entry could belong to an earlier
		// call.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		// UnitySendMessage logs "object.method(message)" under the "Unity" tag, so the newest
		// entry, for example "Menu.pressedPositive(save)", is the last message the game would get.
		return sent.get(sent.size() - 1).msg;
	}

	private boolean showsIcon() {
		// The icon counts as shown only when the dialog's android.R.id.icon view is VISIBLE; the
		// tests expect "app_icon" to show it and the unresolvable "no_such_icon" to leave it
		// hidden.
		View icon = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.icon);
		return icon.getVisibility() == View.VISIBLE;
	}

	@Test
	public void oneButtonDialogWithAppIconSendsPositive() {
		plugin.dialogBoxWithOneButton("Saved", "Your game is saved", "OK", "app_icon", "save");
		assertTrue(showsIcon());
		assertEquals("Menu.pressedPositive(save)", press("Saved", "Your game is saved", AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void twoButtonDialogWithUnknownIconSendsNegative() {
		plugin.dialogBoxWithTwoButtons("Quit", "Leave the game?", "Yes", "No", "no_such_icon", "quit");
		assertFalse(showsIcon());
		assertEquals("Menu.pressedNegative(quit)", press("Quit", "Leave the game?", AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void threeButtonDialogSendsNeutralToTheLastNamedObject() {
		// Overriding startGame's "Menu" with "Shop" checks that the reply goes to the name set
		// last.
		plugin.setObjectName("Shop");
		plugin.dialogBoxWithThreeButtons("Buy", "Buy the sword?", "Buy", "No", "Later", "app_icon", "sword");
		assertEquals("Shop.pressedNeutral(sword)", press("Buy", "Buy the sword?", AlertDialog.BUTTON_NEUTRAL));
	}
}
