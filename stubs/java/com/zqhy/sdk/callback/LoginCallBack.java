// Stand-in for the JY sign-in and billing SDK (com.zqhy.sdk); not the real one.
package com.zqhy.sdk.callback;

public interface LoginCallBack {
	void onLoginSuccess(String username, String token);

	void onLoginFailure(String message);
}
