/*
 * Caches the channel config in a static field: the first getSdkConfig call loads it under the
 * class lock, and later calls return the same object. Keys that are absent leave their fields
 * null. The role is an unlocked static slot holding only the last value set.
 */
package com.belsanex.cn.ganga.jiuyaoyouxi.role;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the channel's SDK config, read once from sdk_config.properties next to this class, and
 * the role stored by setRoleData.
 */
public final class GameSession {

	public static final class SdkConfig {
		public String appId;
		public String appKey;
	}

	private static SdkConfig sdkConfig;
	private static RoleData roleData;

	public static synchronized SdkConfig getSdkConfig() {
		if (sdkConfig == null) {
			Properties properties = new Properties();
			try (InputStream in = GameSession.class.getResourceAsStream("sdk_config.properties")) {
				properties.load(in);
			} catch (IOException e) {
				// sdkConfig stays null after this, so the next call retries the load.
				throw new IllegalStateException(e);
			}
			sdkConfig = new SdkConfig();
			sdkConfig.appId = properties.getProperty("appId");
			sdkConfig.appKey = properties.getProperty("appKey");
		}
		return sdkConfig;
	}

	public static RoleData getRoleData() {
		return roleData;
	}

	public static void setRoleData(RoleData data) {
		roleData = data;
	}
}
