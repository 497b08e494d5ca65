/*
 * Bridges a Unity game to native Android UI: toasts, alert dialogs with one, two or three buttons,
 * and saving image bytes as a PNG in a DCIM subfolder. Each UI call is posted to the UI thread of
 * Unity's current activity. Button presses and image-decode failures are reported back through
 * UnityPlayer.UnitySendMessage to the game object named in objName. setObjectName should therefore
 * be called before any dialog or image call, or messages go to the empty default name.
 */
package com.dalveria.androidutilities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
public class CallActivity {
	
	public static CallActivity instance;
	
	/**
	 * Lazily creates the shared instance on the first call and returns that same object on later
	 * calls.
	 */
	public static CallActivity getInstance(){
		if(instance==null)
			instance=new CallActivity();
	return instance;
	}
	
	public Activity getActivity(){
		// Every toast, dialog and broadcast in this class goes through the activity Unity is
		// currently showing.
		return UnityPlayer.currentActivity;
	}

	UnityPlayer mUnityPlayer;

	// message parameters
	String objName = "";
	String title = "";
	String msg = "";
	String positive = "";
	String negative = "";
	String neutral = "";
	String iconName = "";
	String funcName = "";
	boolean toastLength=false;
	public void toastLong(final String text)
	{
		// Toasts must be built on the UI thread, so the text is posted there and this method
		// returns before the toast appears.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
			Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
			}
		});
	}
	public void toastShort(final String text)
	{
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void dialogBoxWithTwoButtons (final String title, final String msg,
			final String PositiveName, final String negativeName,
			final String iconName, final String TAG) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ContextThemeWrapper customTheme;
				// Uses the Holo dialog theme on Honeycomb (API 11) and later, and a light no-title
				// theme on older versions.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					customTheme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
				}
				else{
					customTheme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
				}
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(customTheme);
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				// getIdentifier returns 0 when the app package has no drawable of that name, so an
				// empty or misspelled iconName leaves the dialog without an icon instead of
				// failing.
				int resID = getActivity().getResources().getIdentifier(iconName,
						"drawable", getActivity().getPackageName());
				Log.d("icon id ", iconName + " " + String.valueOf(resID));
				if (resID > 0)
				alertDialog.setIcon(resID);
				alertDialog.setPositiveButton(PositiveName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// objName is read when the button is clicked, not when the dialog
								// is built, so the object name set at click time receives the
								// callback; TAG is passed back unchanged so the game can tell
								// which dialog was answered.
								UnityPlayer.UnitySendMessage(objName,
														"pressedPositive", TAG);
							}
						});
				alertDialog.setNegativeButton(negativeName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityPlayer.UnitySendMessage(objName, "pressedNegative", TAG);
							}
						});
				alertDialog.create().show();

			}
		});
	}

	public void dialogBoxWithThreeButtons (final String title, final String msg,
			final String PositiveName, final String negativeName,
			final String neutralName, final String iconName, final String TAG) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
			
				ContextThemeWrapper customTheme;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				 customTheme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
				}
				else{
					customTheme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
				}
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(customTheme);
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				
				int resID = getActivity().getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());
				Log.d("icon id ", iconName + " " + String.valueOf(resID));
				if (resID > 0)
				alertDialog.setIcon(resID);
				// Each button sends its own method name, pressedPositive, pressedNegative or
				// pressedNeutral, with the same TAG.
				alertDialog.setPositiveButton(PositiveName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityPlayer.UnitySendMessage(objName, "pressedPositive", TAG);
							}
						});
				alertDialog.setNegativeButton(negativeName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityPlayer.UnitySendMessage(objName,"pressedNegative", TAG);
							}
						});
				// The neutral button sends pressedNeutral.
				alertDialog.setNeutralButton(neutralName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityPlayer.UnitySendMessage(objName, "pressedNeutral", TAG);
							}
						});
				alertDialog.show();
			}
		});
	}

	public void dialogBoxWithOneButton (final String title, final String msg,
			final String buttonName, final String iconName, final String TAG) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ContextThemeWrapper customTheme;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					 customTheme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
					}
					else{
						customTheme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
					}
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(customTheme);
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				int resID = getActivity().getResources().getIdentifier(iconName,
						"drawable", getActivity().getPackageName());
				Log.d("icon id ", iconName + " " + String.valueOf(resID));
				if (resID > 0)
				alertDialog.setIcon(resID);
				// There is only a positive button and no cancel listener, so closing the dialog
				// with the back key sends nothing to Unity.
				alertDialog.setPositiveButton(buttonName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityPlayer.UnitySendMessage(objName, "pressedPositive", TAG);
							}
						});

				alertDialog.show();
			}
		});
	}

	// Sets the Unity object that receives the callback messages
	public void setObjectName(String name) {
		Log.d("NATIVE", "Object Name " + name);
		objName = name;
	}

	/*
	 * Decodes the image bytes and saves the image to the gallery
	 */
	public void StoreImageToGallery(byte[] byteData, String folderName,
			String imageName) {
		Log.d("NATIVE", "StoreImageToGallery");
		Bitmap bitmap;
		try {
			// decodeByteArray returns null for bytes it cannot decode, and a null byteData throws
			// on .length. Both cases send "failed" as bytesToImageResponse and stop, while a
			// successful save sends no message from here.
			bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
		} catch (Exception e) {
			UnityPlayer.UnitySendMessage(objName, "bytesToImageResponse",
					"failed");
			return;
		}
		if (bitmap == null) {
			UnityPlayer.UnitySendMessage(objName, "bytesToImageResponse",
					"failed");
			return;
		}
		saveImage(bitmap, folderName, imageName);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
                void saveImage(Bitmap bitmap, String folderName, String imageName) {
		// The target is folderName under the public DCIM directory, for example "Shots" gives
		// DCIM/Shots; mkdirs also creates any missing parent folders.
		File myPath = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				+ File.separator + folderName);
		if (!myPath.exists()) {
			myPath.mkdirs();
			Log.d("NATIVE", "path does NOT exist");
		} else {
			Log.d("NATIVE", "path exists");
		}
		Log.d("NATIVE", "pathInString " + myPath.getAbsolutePath());

		// imageName is used as given, for example "a.png". The content is always PNG whatever the
		// extension, and the quality value 100 has no effect on lossless PNG.
		File f = new File(myPath, imageName);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// The media scanner broadcast carries the new file's URI so that gallery apps pick up
			// the image.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			getActivity().sendBroadcast(mediaScanIntent);
		} catch (Exception e) {
			// Failures in writing or broadcasting are only printed, and unlike decode failures no
			// message goes back to Unity.
			e.printStackTrace();
		}
		Log.d("NATIVE", "saveImage Done");
	}
}
