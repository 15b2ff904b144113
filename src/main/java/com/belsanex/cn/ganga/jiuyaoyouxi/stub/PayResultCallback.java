package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

import com.zqhy.sdk.callback.PayCallBack;

/**
 * Brings the JY payment's result to the payCallback of PayCharger's current payInfo.
 */
public final class PayResultCallback implements PayCallBack {

	private final PayCharger charger;

	public PayResultCallback(PayCharger charger) {
		this.charger = charger;
	}

	@Override
	public void onPaySuccess(String message) {
		charger.payInfo.payCallback.onSuccess(message);
	}

	@Override
	public void onPayFailure(String message) {
		charger.payInfo.payCallback.onFailed(message);
	}
}
