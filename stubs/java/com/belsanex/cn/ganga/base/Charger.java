// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.UUID;

public abstract class Charger {
	public abstract void pay(Context context, PayInfo payInfo);

	public abstract void charge(Context context, PayInfo payInfo);

	/**
	 * Makes a new order with a fresh id, reports the id through payInfo.payCallback.onOderNo, then
	 * calls doAfter.afterSuccess. extra is not used by this stand-in.
	 */
	protected void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Object extra) {
		SFOrder order = new SFOrder(UUID.randomUUID().toString().replace("-", ""));
		payInfo.payCallback.onOderNo(order.orderId);
		doAfter.afterSuccess(order);
	}
}
