// Stand-in for the JY sign-in and billing SDK (com.zqhy.sdk); not the real one.
package com.zqhy.sdk.callback;

public interface PayCallBack {
	void onPaySuccess(String message);

	void onPayFailure(String message);
}
