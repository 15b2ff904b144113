package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

/**
 * The JY sign-in of this session: set by UserStub, cleared by ReLoginCallback.
 */
public final class LoginState {
	public static boolean loggedIn;
	public static String username;
	public static String token;
}
