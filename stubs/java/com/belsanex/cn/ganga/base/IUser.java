// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.base;

import android.app.Activity;

public interface IUser {
	void login(Activity activity, Object customParams);

	void logout(Activity activity, Object customParams);
}
