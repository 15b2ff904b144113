/*
 * Receives role data from the host's IExtend interface and stores it in GameSession, where
 * PayCharger reads it to fill the SDK payment request. setData ignores its input.
 */
package com.belsanex.cn.ganga.jiuyaoyouxi.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.jiuyaoyouxi.role.GameSession;
import com.belsanex.cn.ganga.jiuyaoyouxi.role.RoleData;

public final class RoleExtend implements IExtend
{
  @Override
  public final void setData(Context context, String key, Object value)
  {
  }

  @Override
  public final void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName)
  {
    // A new RoleData replaces the stored one on each call. roleLevel is not kept, because RoleData
    // has no field for it.
    RoleData roleData = new RoleData();
    roleData.roleId = roleId;
    roleData.roleName = roleName;
    roleData.zoneId = zoneId;
    roleData.zoneName = zoneName;
    GameSession.setRoleData(roleData);
  }
}
