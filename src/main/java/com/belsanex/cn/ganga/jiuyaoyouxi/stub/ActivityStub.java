/*
 * Adapts the channel game SDK to the host's IActivityStub lifecycle interface. onCreate
 * initialises the SDK with the app id and key read from GameSession's SDK config, and it registers
 * a re-login callback. The SDK's float window is then driven by the lifecycle: it is shown on
 * resume once LoginState reports a login, hidden on stop and destroyed on destroy. The remaining
 * lifecycle hooks are empty. A static helper checks whether a class whose name is stored as bytes
 * can be loaded through the activity's class loader.
 */
package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.jiuyaoyouxi.role.GameSession;
import com.zqhy.sdk.platform.JYGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import java.util.Iterator;
import java.util.List;

public final class ActivityStub implements IActivityStub {
	/**
	 * Both values are read from GameSession.getSdkConfig() when the stub is constructed, so the
	 * SDK config must be in place before an ActivityStub is built.
	 */
	private String appId = GameSession.getSdkConfig().appId;
	private String appKey = GameSession.getSdkConfig().appKey;
	
	// Checks whether the class named by encodedClassName can be loaded
	static boolean isClassAvailable(Activity mCurrentActivity) {
		try {
			Class loadedClass;
			ClassLoader classLoader = mCurrentActivity
					.getClassLoader();
			// The class name is rebuilt from the byte table at the bottom of the class on each
			// call. A load failure is logged under that name and yields false, not an exception.
			loadedClass = classLoader.loadClass(IUtils.bytesToString(encodedClassName));
			if (loadedClass == null) {
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.e("sfwarning", IUtils.bytesToString(encodedClassName) + " not found");
		}
		return false;
	}

	@Override
	public final void applicationDestroy(Activity mCurrentActivity)
	{
	}

	@Override
	public final void applicationInit(Activity mCurrentActivity)
	{
	}

	@Override
	public final void onActivityResult(Activity mCurrentActivity, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public final void onCreate(Activity mCurrentActivity) {
		
		// InitCallback receives both this stub and the activity, so the init result can act on
		// either.
		JYGameSDKApi.getInstance().init(mCurrentActivity, appId, appKey, new InitCallback(this,mCurrentActivity));
		// Registered right after init is requested, so the SDK can ask for a fresh login later in
		// the session.
		JYGameSDKApi.getInstance().registerReLoginCallBack(new ReLoginCallback(this));
	}

	@Override
	public final void onDestroy(Activity mCurrentActivity) {
		FloatWindowManager.getInstance(mCurrentActivity).destroyFloat();
	}

	@Override
	public final void onNewIntent(Intent intent) {
	}

	@Override
	public final void onPause(Activity mCurrentActivity) {
	}

	@Override
	public final void onRestart(Activity mCurrentActivity) {
	}

	@Override
	public final void onResume(Activity mCurrentActivity) {
		// The float window is shown only after a login has been recorded in LoginState, so
		// resuming before login leaves it hidden.
		if (LoginState.loggedIn) {
			FloatWindowManager.getInstance(mCurrentActivity).showFloat();
		}
	}

	@Override
	public final void onStop(Activity activity) {
		// Walks the running processes until it reaches this package's process in the foreground,
		// or until the list runs out; a null list skips the walk.
		ActivityManager activityManager = (ActivityManager) activity.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packName = activity.getApplicationContext()
				.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
			ActivityManager.RunningAppProcessInfo processInfo;
			do {
				if (!iterator.hasNext()) {
					break;
				}
				processInfo = iterator.next();
			} while ((!processInfo.processName.equals(packName))
					|| (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
		}
		// The float window is hidden on every stop, whatever the process walk above found.
		FloatWindowManager.getInstance(activity).hideFloat();
	}

	/**
	 * Read only by isClassAvailable, through IUtils.bytesToString.
	 */
	private final static byte[] encodedClassName = new byte[] { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 98, 97, 115,
			101, 46, 73, 73, 110, 105, 116, 76, 105, 115, 116, 101, 110, 101, 114 };
}
