package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.zqhy.sdk.callback.ReLoginCallBack;

/**
 * Called by the JY SDK when the player signs out: clears LoginState and tells the game.
 */
public final class ReLoginCallback implements ReLoginCallBack {

	public ReLoginCallback(ActivityStub activityStub) {
	}

	@Override
	public void onReLogin() {
		LoginState.loggedIn = false;
		LoginState.username = null;
		LoginState.token = null;
		SFOnlineHelper.getLoginListener().onLogout(UserStub.logoutParams);
	}
}
