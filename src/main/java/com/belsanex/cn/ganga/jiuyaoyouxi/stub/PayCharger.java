/*
 * Routes purchases through the channel SDK's payment screen. pay and charge differ only in the
 * isCharge flag they set on the PayInfo. Both keep the context and PayInfo, then ask the base
 * Charger to create an order, with this class as the DoAfter. When the order succeeds, the SDK pay
 * request is built from the stored PayInfo, the order id, LoginState's user and token, and the
 * role last stored in GameSession. When it fails, the PayInfo's callback is told instead. The
 * context and PayInfo are single fields, so each new pay or charge call replaces the previous one.
 */
package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.jiuyaoyouxi.role.GameSession;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.JYGameSDKApi;

import java.math.BigDecimal;

public final class PayCharger extends Charger implements DoAfter {

	private Context context;
	PayInfo payInfo;

	@Override
	public void pay(Context context, PayInfo payInfoArg) {
		this.context = context;
		// Marks this request as a purchase rather than a recharge before the order is created.
		payInfoArg.isCharge = false;
		this.payInfo = payInfoArg;
		createOrder(context, payInfoArg, this, null);
	}

	@Override
	public void charge(Context context, PayInfo payInfoArg) {
		this.context = context;
		payInfoArg.isCharge = true;
		payInfo = payInfoArg;
		createOrder(context, payInfoArg, this, null);
	}

	@Override
	public void afterFailed(String message, Exception exception) {
		// A PayInfo without a callback fails silently.
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onFailed(message);
		}
	}

	@Override
	public void afterSuccess(SFOrder order) {
		startSdkPay(order);
	}

	/**
	 * 调用sdk支付页面
	 * 
	 * @param order
	 */
	private void startSdkPay(SFOrder order) {
		// The total is an SFMoney built from unitPrice with createFromRMBFen, multiplied by
		// defaultCount, then read back with valueOfRMBYuan as a float for the SDK.
		BigDecimal unitPrice = new BigDecimal(payInfo.unitPrice);
		BigDecimal count = new BigDecimal(payInfo.defaultCount);
		float unPayPrice = SFMoney.createFromRMBFen(unitPrice)
				.multiply(count).valueOfRMBYuan().floatValue();

		PayParams payParams = new PayParams();
		// cp游戏用户id
		payParams.username =  LoginState.username;
		// 用户的令牌
		payParams.token = LoginState.token;
		// roleId and zoneId must be decimal integer strings, because Integer.valueOf throws
		// NumberFormatException otherwise. They come from the RoleData that RoleExtend.setRoleData
		// last stored.
		payParams.role_id = Integer
				.valueOf(GameSession.getRoleData().roleId);
		payParams.role_name = GameSession
				.getRoleData().roleName;
		payParams.serverid = Integer
				.valueOf(GameSession.getRoleData().zoneId);
		payParams.servername = GameSession.getRoleData().zoneName;
		// 充值金额 unit为单位：元
		payParams.amount = unPayPrice;
		// 商品名称
		payParams.product_name = payInfo.itemName;
		// 扩展信息
		payParams.extendsinfo = order.orderId;
		// 商家订单号
		payParams.out_trade_no = order.orderId;


		// The context saved by pay or charge must be an Activity, or this cast throws
		// ClassCastException.
		JYGameSDKApi.getInstance().pay((Activity) this.context, payParams,
				new PayResultCallback(this));
	}
}
