/*
 * A process-wide singleton that answers device and app queries from a Context stored once: OS
 * version label, model, the Settings "android_id" value, app version, package name, language,
 * network type and UUID. initSysInfo must run first with an Activity, since the getters read
 * m_context, mainActivity or the UUID helper it sets. Version name and package name are cached in
 * fields after lookup. Several getters return fixed marker strings such as "error context" instead
 * of throwing when no context is set.
 */
package com.IxteBex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

import com.utils.WebManage;

public class SystemInfoMesage {

	/**
	 * Created eagerly; the private constructor leaves sharedInstance as the only way to reach it.
	 */
	private static SystemInfoMesage minstance = new SystemInfoMesage();
	private DeviceUuidFactory mDeviceUUid;
	private Context m_context;
	private Activity mainActivity;
	private String mversionName = "";
	private String m_packageNames = "";
	/**
	 * Maps an API level to a label by switch; 0, negatives and anything above 22 fall to the
	 * default "5.1.1 up", e.g. 19 gives "Android 4.4.2" and 30 gives "5.1.1 up".
	 */
	private String getAppSysTypeString(int paramInt) {
		String str = "5.1.1 up";
		switch (paramInt) {
		default:
			break;
		case 22:
			str = "Android 5.1.1";
			break;
		case 21:
			str = "Android 5.0.1";
			break;
		case 20:
			str = "Android 4.4";
			break;
		case 19:
			str = "Android 4.4.2";
			break;
		case 18:
			str = "Android 4.3";
			break;
		case 17:
			str = "Android 4.2.2";
			break;
		case 16:
			str = "Android 4.1.2";
			break;
		case 15:
			str = "Android 4.0.3";
			break;
		case 14:
			str = "Android 4.0";
			break;
		case 13:
			str = "Android 3.2";
			break;
		case 12:
			str = "Android 3.1";
			break;
		case 11:
			str = "Android 3.0";
			break;
		case 10:
			str = "Android 2.3.3";
			break;
		case 9:
			str = "Android 2.3";
			break;
		case 8:
			str = "Android 2.2";
			break;
		case 7:
			str = "Android 2.1";
			break;
		case 6:
			str = "Android 2.0.1";
			break;
		case 5:
			str = "Android 2.0";
			break;
		case 4:
			str = "Android 1.6";
			break;
		case 2:
			str = "Android 1.1";
			break;
		case 3:
			str = "Android 1.5";
			break;
		case 1:
			str = "Android 1.0";
			break;
		}
		return str;
	}
	/**
	 * Returns the one instance; callers still need initSysInfo before the context-based getters.
	 */
	public static SystemInfoMesage sharedInstance() {
		return minstance;
	}
	private SystemInfoMesage() {}
	public void OpenWeb(String webUrl) {
		WebManage.openWeb(webUrl);
	}
	public String getAndroidVersion() {
		return getAppSysTypeString(Build.VERSION.SDK_INT);
	}
	public int getAppCode() {
		// Stays 0 when the package lookup throws NameNotFoundException.
		int code = 0;
		try {
			code = m_context.getPackageManager().getPackageInfo(
					m_context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}
	public String getAppDeviceType() {
		return Build.MODEL;
	}
	public String getAppIDFA() {
		String idfa = "";
		// Returns "error context" without a context, and "androididfa" when the setting is null.
		if (m_context == null) {
			idfa = "error context";
		} else {
			idfa = Settings.System.getString(m_context.getContentResolver(),
					"android_id");
			if (idfa == null) {
				idfa = "androididfa";
			}
		}
		return idfa;
	}
	public String getAppSysType() {
		return "Android OS";
	}
	public String getAppVersion() {
		String versionString = "";
		// Reuses the cached name only if longer than two characters, so "1.0" (length 3) is cached
		// but "v1" (length 2) is looked up on every call.
		if (mversionName.length() > 2) {
			versionString = mversionName;
		} else {
			if (m_context == null) {
				versionString = "error context";
			} else {
				try {
					// Looks up the package of mainActivity's Application; on NameNotFoundException
					// mversionName keeps its previous value.
					mversionName = m_context.getPackageManager()
							.getPackageInfo(
									mainActivity.getApplication()
											.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				versionString = mversionName;
			}
		}
		return versionString;
	}
	public String getAppmac() {
		WifiManager wifi = (WifiManager) m_context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	public String getCurrentLanguage() {
		// Returns "unknow" without a context, otherwise the language code of the current
		// configuration's locale.
		if (m_context == null) {
			return "unknow";
		}
		Resources resources = m_context.getResources();
		Configuration config = resources.getConfiguration();
		Locale locale = config.locale;
		String language = locale.getLanguage();
		return language;
	}
	public String getNetType() {
		ConnectivityManager connectMgr = (ConnectivityManager) m_context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		String netType = "unkown";
		// No active network yields "unkown".
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		System.out.println("networkInfo.getExtraInfo() is "
				+ networkInfo.getExtraInfo());
		// Mobile returns the network's extra info string, Wi-Fi returns "WIFI", and any other type
		// keeps "unkown".
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = networkInfo.getExtraInfo();
			return netType;
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = "WIFI";
		}
		return netType;
	}
	public String getPackageNames() {
		String packageName = "";
		// Same caching rule as getAppVersion: only a stored value longer than two characters skips
		// the lookup.
		if (m_packageNames.length() > 2) {
			packageName = m_packageNames;
		} else {
			if (m_context == null) {
				packageName = "error context";
			} else {
				try {
					m_packageNames = m_context.getPackageManager()
							.getPackageInfo(
									mainActivity.getApplication()
											.getPackageName(), 0).packageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				packageName = m_packageNames;
			}
		}
		return packageName;
	}
	public String getUUID() {
		// Uses the DeviceUuidFactory built in initSysInfo, so that call must come first.
		return mDeviceUUid.getDeviceUuid().toString();
	}
	public void initSysInfo(Context context) {
		m_context = context;
		// m_context is assigned before this cast, so a non-Activity context throws
		// ClassCastException here with m_context already set and mDeviceUUid not yet built.
		mainActivity = ((Activity) m_context);
		mDeviceUUid = new DeviceUuidFactory(context);
	}
}
