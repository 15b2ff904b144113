// Stand-in for the JY sign-in and billing SDK (com.zqhy.sdk); not the real one.
package com.zqhy.sdk.model;

public final class PayParams {
	public String username;
	public String token;
	public int role_id;
	public String role_name;
	public int serverid;
	public String servername;
	/** In yuan. */
	public float amount;
	public String product_name;
	public String extendsinfo;
	public String out_trade_no;
}
