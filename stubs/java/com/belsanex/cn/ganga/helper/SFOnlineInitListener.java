// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String code, String status);
}
