/*
 * Checks that toastShort and toastLong each show a toast with the given text and with
 * Toast.LENGTH_SHORT or LENGTH_LONG respectively, reading the newest toast after each call.
 */
package com.dalveria.androidutilities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

	@Test
	public void toastsShowTheirTextForTheirLength() {
		// With no @Before here, the game's Activity must be set before either toast call.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

		CallActivity.getInstance().toastShort("short one");
		assertEquals("short one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		CallActivity.getInstance().toastLong("long one");
		assertEquals("long one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
