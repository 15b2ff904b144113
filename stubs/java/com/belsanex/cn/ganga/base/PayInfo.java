// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class PayInfo {
	/** Price of one item, in fen. */
	public int unitPrice;
	public int defaultCount;
	public String itemName;
	public boolean isCharge;
	public SFOnlinePayResultListener payCallback;
}
