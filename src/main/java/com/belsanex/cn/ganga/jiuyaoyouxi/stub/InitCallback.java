/*
 * Forwards the JY SDK's init outcome to SFOnlineHelper's init listener: "success" with a fixed
 * message, or "fail" with the SDK's message. The constructor ignores its arguments.
 */
package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.zqhy.sdk.callback.InitCallBack;

/**
 * Brings the JY init result to the game's init listener.
 */
public final class InitCallback implements InitCallBack {

	public InitCallback(ActivityStub activityStub, Activity activity) {
	}

	@Override
	public void onInitSuccess() {
		SFOnlineHelper.getInitListener().onResponse("success", "初始化成功");
	}

	@Override
	public void onInitFailure(String message) {
		SFOnlineHelper.getInitListener().onResponse("fail", message);
	}
}
