/*
 * Plain holder for one role's id and name and its zone's id and name.
 */
package com.belsanex.cn.ganga.jiuyaoyouxi.role;

public final class RoleData {
	public String roleId;
	public String roleName;
	public String zoneId;
	public String zoneName;
}
