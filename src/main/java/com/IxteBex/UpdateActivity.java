/*
 * Runs the version check off the UI thread. onCreate shows a progress dialog and starts a thread
 * that fetches and parses the newest code. The result is posted back to the UI thread, which
 * dismisses the progress and then either finishes with RESULT_ENTER_GAME or asks to download. Any
 * fetch or parse failure yields 0, which is treated like any other code no higher than the app's.
 */
package com.IxteBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.evbeto.and.R;
import com.net.ProgressUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update check: reads the newest versionCode from version.txt at the given url. A newer one
 * asks the player to download it; otherwise the screen finishes with 8080 and the game enters.
 */
public class UpdateActivity extends Activity {

	private static final String TAG = "UpdateActivity";
	public static final String KEY_URL = "url";
	public static final String KEY_FORCE = "force";
	public static final int RESULT_ENTER_GAME = 8080;
	/**
	 * Applies to connecting and to each read separately.
	 */
	private static final int TIMEOUT_MS = 5000;

	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String url = getIntent().getStringExtra(KEY_URL);
		final boolean bForce = getIntent().getBooleanExtra(KEY_FORCE, false);

		mProgress = ProgressUtil.show(this, R.string.checknewver, R.string.progresstip);
		// Android forbids network I/O on the main thread, so the fetch runs on its own thread.
		new Thread(new Runnable() {
			public void run() {
				final int newest = readNewestVersion(url);
				// Dialogs and finish must run on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						ProgressUtil.dismiss(mProgress);
						onNewestVersion(url, newest, bForce);
					}
				});
			}
		}).start();
	}

	/** 0 when the check fails. */
	private static int readNewestVersion(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "version.txt").openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			try {
				// Only the first line counts; " 12 " gives 12. An empty body makes readLine null,
				// so the NullPointerException is caught below and 0 is returned.
				return Integer.parseInt(reader.readLine().trim());
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "version check failed: " + e);
			return 0;
		}
	}

	private void onNewestVersion(final String url, int newest, boolean bForce) {
		// Equal counts as up to date; with app code 1, a result of 1 or 0 enters the game and 2
		// asks.
		if (newest <= SystemInfoMesage.sharedInstance().getAppCode()) {
			enterGame();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(R.string.detectversion)
				.setCancelable(false)
				.setPositiveButton(R.string.downbutton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the base url, not version.txt. The screen finishes without
						// RESULT_ENTER_GAME, so the caller does not enter.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						finish();
					}
				});
		// A forced update has no cancel button and the dialog is not cancelable, so downloading is
		// the only way on.
		if (!bForce) {
			builder.setNegativeButton(R.string.cancelbutton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					enterGame();
				}
			});
		}
		builder.show();
	}

	private void enterGame() {
		setResult(RESULT_ENTER_GAME);
		finish();
	}
}
