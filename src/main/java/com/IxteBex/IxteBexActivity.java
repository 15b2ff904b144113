/*
 * Builds and starts the game shell. onCreate loads the native library, lets the subclass choose
 * its SDK, stacks a text field under the GL view in a FrameLayout, and hands the view to the
 * shared helpers for events, system info, web pages, sensors and connectivity. The protected steps
 * for storage, resource extraction, version check and entering the game are left to subclasses to
 * call. The storage and copy failures show a non-cancelable alert whose button runs onExit. Pause
 * and resume are forwarded both to the common message handler and to the GL view.
 */
package com.IxteBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evbeto.and.R;
import com.media.VideoPlayerActivity;
import com.net.Utils;
import com.utils.ConnectionDetector;
import com.utils.EventSender;
import com.utils.PlatfromUtilsAdapter;
import com.utils.TDCommonMessageHandle;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game shell: loads the engine, builds the game view and hands it to the Java side's helpers.
 * Subclasses pick the SDK in onSetSDK and take SDK messages in handleSDKMessage.
 */
public class IxteBexActivity extends Activity {

	private static final String TAG = "IxteBexActivity";
	/**
	 * A request code; it happens to equal UpdateActivity.RESULT_ENTER_GAME, which is the result
	 * code that screen returns.
	 */
	public static final int REQUEST_CHECK_VERSION = 8080;
	/**
	 * Preferences file recording the versionCode whose assets were last extracted in full.
	 */
	private static final String PREFS_RES = "ExtractRes";
	private static final String KEY_RES_VERSION = "versionCode";
	private static final String ASSETS_GAME = "game";

	protected C3GLSurfaceView mGLView;
	protected EventSender mEventSender;
	/**
	 * Only written by useSDK in this class.
	 */
	private String mSDKName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must load before the GL thread first calls the native methods of C3GLSurfaceView.
		System.loadLibrary("game");
		// Runs before the view exists, so mGLView is still null inside onSetSDK.
		onSetSDK();

		FrameLayout layout = new FrameLayout(this);
		// Added first, so in the FrameLayout it is drawn beneath the GL view and stays hidden
		// behind it.
		TqEditText textField = new TqEditText(this);
		layout.addView(textField, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mGLView = new C3GLSurfaceView(this);
		mGLView.setTextField(textField);
		textField.setMainView(mGLView);
		layout.addView(mGLView);
		setContentView(layout);
		// Keeps the initial focus, and with it the soft keyboard, off the text field.
		mGLView.requestFocus();

		mEventSender = new EventSender(mGLView);
		TDCommonMessageHandle.sharedInstance().setEventSender(mEventSender);
		TDCommonMessageHandle.sharedInstance().setActivity(this);
		SystemInfoMesage.sharedInstance().initSysInfo(this);
		TQWebAdapter.sharedInstance().SetGLSurfaceView(this, mGLView);
		TQSensorAdapter.sharedInstance().UseSensor(this);
		ConnectionDetector.sharedInstance().UseConnectionDetector(this);
		tqEditBoxDialog.mMainView = mGLView;
		C3GLSurfaceView.MainContext = this;
	}

	/**
	 * One shared listener, so every exit button goes through the overridable onExit.
	 */
	private final DialogInterface.OnClickListener mExitListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			onExit();
		}
	};

	/**
	 * False, with an alert whose button closes the game, when external storage is not mounted.
	 */
	protected boolean checkSDCardStatus() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		new AlertDialog.Builder(this).setTitle(R.string.notsdcard).setMessage(R.string.sdcardmessage)
				.setCancelable(false).setPositiveButton(R.string.appexitok, mExitListener).show();
		return false;
	}

	/**
	 * Copies the game's files from the assets into its resource folder once per versionCode. Returns true, with an
	 * alert, when the copy fails; false when the files are in place.
	 */
	protected boolean ExtractRes() {
		// Resources go to <external storage>/<package name>; the web adapter gets this path even
		// when extraction is skipped.
		File destDir = new File(Environment.getExternalStorageDirectory(), getPackageName());
		TQWebAdapter.sharedInstance().setDestResPath(destDir.getAbsolutePath());

		SharedPreferences prefs = getSharedPreferences(PREFS_RES, MODE_PRIVATE);
		int versionCode = SystemInfoMesage.sharedInstance().getAppCode();
		// The default -1 forces a copy on the first start; for example, stored 3 and app code 3
		// skips it, while an update to code 4 copies again.
		if (prefs.getInt(KEY_RES_VERSION, -1) == versionCode) {
			return false;
		}
		try {
			copyAssets(ASSETS_GAME, destDir);
		} catch (IOException e) {
			Log.e(TAG, "ExtractRes failed: " + e);
			new AlertDialog.Builder(this).setMessage(R.string.lowspace).setCancelable(false)
					.setPositiveButton(R.string.appexitok, mExitListener).show();
			return true;
		}
		prefs.edit().putInt(KEY_RES_VERSION, versionCode).commit();
		return false;
	}

	private void copyAssets(String assetPath, File dest) throws IOException {
		// A non-empty list means a folder; an asset folder with no entries is taken as a file and
		// opened.
		String[] names = getAssets().list(assetPath);
		if (names.length > 0) {
			dest.mkdirs();
			for (String name : names) {
				copyAssets(assetPath + "/" + name, new File(dest, name));
			}
			return;
		}
		InputStream in = getAssets().open(assetPath);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Without a network, an alert that leads to the network settings, and false. Otherwise starts the
	 * update check, whose result 8080 lets the game enter, and true.
	 */
	protected boolean CheckNewVersion(String url, boolean bForce) {
		// Without a network, no update screen is started and the caller gets false.
		if (!Utils.isNetAvailable(this)) {
			new AlertDialog.Builder(this).setTitle(R.string.nettitle).setMessage(R.string.netmessage)
					.setPositiveButton(R.string.netset, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
					}).show();
			return false;
		}
		Intent intent = new Intent(this, UpdateActivity.class);
		intent.putExtra(UpdateActivity.KEY_URL, url);
		intent.putExtra(UpdateActivity.KEY_FORCE, bForce);
		startActivityForResult(intent, REQUEST_CHECK_VERSION);
		return true;
	}

	/** Tells the engine that the Java side's start is done. */
	protected void EnterGame() {
		// The message carries the engine function name and empty parameters.
		mEventSender.sendEventToCPP(EventSender.formatMsg("CSystemInfo::enterGame", ""));
	}

	/** Engine messages that the subclass does not take itself; other classes are dropped. */
	protected void HandleMsgFromCPP(String strClass, String strFunc, JSONObject params) {
		// Matched by exact class name; a null strClass throws NullPointerException.
		if (strClass.equals("CVideoMgr")) {
			VideoPlayerActivity.HandleMsgFromCPP(this, strFunc, params);
		} else if (strClass.equals("PlatfromUtils")) {
			PlatfromUtilsAdapter.handleMessageFromCPP(mEventSender, this, strFunc, params);
		} else if (strClass.equals("SystemInfo")) {
			TDCommonMessageHandle.sharedInstance().handleSystemInfo(strFunc, params);
		}
	}

	protected void useSDK(String sdkName) {
		mSDKName = sdkName;
	}

	protected void onSetSDK() {
	}

	protected void handleSDKMessage(String funcName, JSONObject data) {
	}

	public void showExitDialog() {
		// The negative button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.appexitgametitle).setMessage(R.string.appexitgame)
				.setPositiveButton(R.string.appexitok, mExitListener)
				.setNegativeButton(R.string.appexitcancel, null).show();
	}

	public void onExit() {
		finish();
	}

	@Override
	protected void onPause() {
		// Pause notifies the handler before the GL view and super; onResume runs the same steps in
		// reverse order.
		TDCommonMessageHandle.sharedInstance().onPause();
		mGLView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		TDCommonMessageHandle.sharedInstance().onResume();
	}
}
