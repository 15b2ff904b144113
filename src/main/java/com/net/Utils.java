/*
 * Returns true as soon as any network interface is connected or connecting; a missing service, a
 * null list or any throwable counts as offline.
 */
package com.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	public static boolean isNetAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return false;
			}

			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info == null)
				return false;

			for (int i = 0; i < info.length; i++) {
				if (info[i].isConnectedOrConnecting()) {
					return true;
				}
			}

			return false;
		} catch (Throwable throwable) {
		}

		return false;
	}
}
