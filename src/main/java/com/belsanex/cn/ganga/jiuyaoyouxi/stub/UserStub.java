package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IUser;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.platform.JYGameSDKApi;

/**
 * The channel's sign-in: login and logout go through the JY SDK. The JY logout answers through
 * ReLoginCallback, which hands logoutParams back to the game.
 */
public final class UserStub implements IUser {

	static Object logoutParams;

	@Override
	public final void login(Activity activity, final Object customParams) {
		JYGameSDKApi.getInstance().login(activity, new LoginCallBack() {
			@Override
			public void onLoginSuccess(String username, String token) {
				LoginState.loggedIn = true;
				LoginState.username = username;
				LoginState.token = token;
				SFOnlineHelper.getLoginListener().onLoginSuccess(new SFOnlineUser(username, token), customParams);
			}

			@Override
			public void onLoginFailure(String message) {
				SFOnlineHelper.getLoginListener().onLoginFailed(message, customParams);
			}
		});
	}

	@Override
	public final void logout(Activity activity, Object customParams) {
		logoutParams = customParams;
		JYGameSDKApi.getInstance().logout(activity);
	}
}
