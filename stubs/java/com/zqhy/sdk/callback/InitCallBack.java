// Stand-in for the JY sign-in and billing SDK (com.zqhy.sdk); not the real one.
package com.zqhy.sdk.callback;

public interface InitCallBack {
	void onInitSuccess();

	void onInitFailure(String message);
}
