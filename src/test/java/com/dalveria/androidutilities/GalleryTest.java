/*
 * Checks that StoreImageToGallery writes each image to DCIM/<folder>/<name> as a PNG, whatever
 * format the input bytes used, and broadcasts a media-scanner intent for that file. picture()
 * encodes a blank bitmap of a chosen size, and inDcim() builds the path where the test expects the
 * file. The stored files are decoded to compare their MIME type and size. Bytes that are not an
 * image must produce "Camera.bytesToImageResponse(failed)" and leave no file behind.
 */
package com.dalveria.androidutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private final CallActivity plugin = CallActivity.getInstance();
	private Activity activity;

	@Before
	public void startGame() {
		// The Activity is kept in a field so the test can read the broadcasts sent through it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		plugin.setObjectName("Camera");
	}

	private static byte[] picture(int width, int height, Bitmap.CompressFormat format) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The quality of 90 only affects JPEG output; PNG is lossless and ignores it.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, bytes);
		return bytes.toByteArray();
	}

	private static File inDcim(String folder, String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder + "/" + name);
	}

	@Test
	public void picturesAreStoredAsPngsAndScanned() throws Exception {
		plugin.StoreImageToGallery(picture(4, 3, Bitmap.CompressFormat.PNG), "Shots", "first.png");
		// This input is JPEG but is named .png; expecting "image/png" for it below means the
		// plugin must re-encode the image rather than copy the bytes.
		plugin.StoreImageToGallery(picture(2, 5, Bitmap.CompressFormat.JPEG), "Shots", "second.png");

		// Broadcasts come back in send order, so broadcasts.get(i) pairs with the i-th save, such
		// as index 1 with second.png.
		List<Intent> broadcasts = shadowOf(activity).getBroadcastIntents();
		int[][] sizes = {{4, 3}, {2, 5}};
		String[] names = {"first.png", "second.png"};
		for (int i = 0; i < 2; i++) {
			File file = inDcim("Shots", names[i]);
			BitmapFactory.Options options = new BitmapFactory.Options();
			byte[] stored = Files.readAllBytes(file.toPath());
			// Decoding fills options.outMimeType, outWidth and outHeight, which are compared with
			// the 4x3 and 2x5 sizes the pictures were created with.
			BitmapFactory.decodeByteArray(stored, 0, stored.length, options);
			assertEquals("image/png", options.outMimeType);
			assertEquals(sizes[i][0], options.outWidth);
			assertEquals(sizes[i][1], options.outHeight);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(i).getAction());
			assertEquals(Uri.fromFile(file), broadcasts.get(i).getData());
		}
	}

	@Test
	public void bytesThatAreNoPictureAreReportedAndNotStored() {
		plugin.StoreImageToGallery("not a picture".getBytes(), "Shots", "bad.png");

		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		assertEquals("Camera.bytesToImageResponse(failed)", sent.get(sent.size() - 1).msg);
		// A failed decode must not leave an empty or partial file at the target path.
		assertFalse(inDcim("Shots", "bad.png").exists());
	}
}
