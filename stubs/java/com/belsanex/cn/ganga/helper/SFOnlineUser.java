// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A signed-in user: the channel's user id (braced) and token, with the host's channel id and
 * product code from host.properties.
 */
public final class SFOnlineUser {
	private static final Properties HOST = new Properties();

	static {
		try (InputStream in = SFOnlineUser.class.getResourceAsStream("host.properties")) {
			HOST.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private final String channelUserId;
	private final String token;

	public SFOnlineUser(String channelUserId, String token) {
		this.channelUserId = "{" + channelUserId + "}";
		this.token = token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}

	public String getChannelId() {
		return HOST.getProperty("channelId");
	}

	public String getProductCode() {
		return HOST.getProperty("productCode");
	}
}
