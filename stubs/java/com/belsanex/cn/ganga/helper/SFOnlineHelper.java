// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUser;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.jiuyaoyouxi.stub.ActivityStub;
import com.belsanex.cn.ganga.jiuyaoyouxi.stub.PayCharger;
import com.belsanex.cn.ganga.jiuyaoyouxi.stub.RoleExtend;
import com.belsanex.cn.ganga.jiuyaoyouxi.stub.UserStub;

/**
 * Plays the host: onCreate loads the channel (com.belsanex.cn.ganga.jiuyaoyouxi) and the other
 * calls go on to it. The channel's callbacks reach the game's listeners through getInitListener
 * and getLoginListener.
 */
public final class SFOnlineHelper {
	private static final String TAG = "SFOnlineHelper";

	private static IActivityStub activityStub;
	private static Charger charger;
	private static IExtend extend;
	private static IUser user;
	private static SFOnlineInitListener initListener;
	private static SFOnlineLoginListener loginListener;

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		initListener = listener;
		activityStub = new ActivityStub();
		charger = new PayCharger();
		extend = new RoleExtend();
		user = new UserStub();
		activityStub.onCreate(activity);
	}

	public static SFOnlineInitListener getInitListener() {
		return initListener;
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static SFOnlineLoginListener getLoginListener() {
		return loginListener;
	}

	public static void login(Activity activity, Object customParams) {
		user.login(activity, customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		user.logout(activity, customParams);
	}

	public static void pay(Context context, int priceFen, String itemName, int count, String callBackInfo, String url, SFOnlinePayResultListener listener) {
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = priceFen;
		payInfo.defaultCount = count;
		payInfo.itemName = itemName;
		payInfo.payCallback = listener;
		charger.pay(context, payInfo);
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		extend.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
	}

	public static void setData(Context context, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
		extend.setData(context, key, value);
	}

	/** This channel has no exit screen of its own. */
	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void onDestroy(Activity activity) {
		activityStub.onDestroy(activity);
	}

	public static void onPause(Activity activity) {
		activityStub.onPause(activity);
	}

	public static void onRestart(Activity activity) {
		activityStub.onRestart(activity);
	}

	public static void onResume(Activity activity) {
		activityStub.onResume(activity);
	}

	public static void onStop(Activity activity) {
		activityStub.onStop(activity);
	}
}
