// Stand-in for the JY sign-in and billing SDK (com.zqhy.sdk); not the real one.
package com.zqhy.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;

import java.util.UUID;

/**
 * init answers later on the main looper and fails when appId or appKey is empty. Every sign-in
 * succeeds with a fresh user id and token, and every payment answers unpaid, unless a test has
 * called refuseNextLogin() or payNextOrder(); nothing else sets them.
 */
public final class JYGameSDKApi {
	private static final String TAG = "JYGameSDKApi";
	private static final JYGameSDKApi INSTANCE = new JYGameSDKApi();

	private static boolean nextLoginRefused;
	private static boolean nextPayPaid;
	private static int userCount;

	private ReLoginCallBack reLoginCallBack;
	private PayParams lastPayParams;

	public static JYGameSDKApi getInstance() {
		return INSTANCE;
	}

	/** For tests only: the next sign-in is refused. */
	public static void refuseNextLogin() {
		nextLoginRefused = true;
	}

	/** For tests only: the next payment goes through. */
	public static void payNextOrder() {
		nextPayPaid = true;
	}

	public void init(Activity activity, final String appId, final String appKey, final InitCallBack callback) {
		Log.i(TAG, "init appId=" + appId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
					callback.onInitFailure("appId或appKey为空");
				} else {
					callback.onInitSuccess();
				}
			}
		});
	}

	public void registerReLoginCallBack(ReLoginCallBack callback) {
		reLoginCallBack = callback;
	}

	public void login(Activity activity, LoginCallBack callback) {
		if (nextLoginRefused) {
			nextLoginRefused = false;
			callback.onLoginFailure("登录失败");
		} else {
			userCount++;
			callback.onLoginSuccess("jy" + (100000 + userCount), UUID.randomUUID().toString());
		}
	}

	public void logout(Activity activity) {
		reLoginCallBack.onReLogin();
	}

	public void pay(Activity activity, PayParams params, PayCallBack callback) {
		lastPayParams = params;
		if (nextPayPaid) {
			nextPayPaid = false;
			callback.onPaySuccess(params.out_trade_no);
		} else {
			callback.onPayFailure("未支付");
		}
	}

	/** The PayParams of the last pay call, for tests. */
	public PayParams getLastPayParams() {
		return lastPayParams;
	}
}
