// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String info);

	void onFailed(String info);

	void onOderNo(String orderNo);
}
