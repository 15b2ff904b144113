/*
 * Main game activity that sits between the native C++ side and the channel SDK helper. C++ events
 * reach the static handler that EventFromCPP shares. handleMessage passes each one to
 * HandleCPPMsg, which routes it by class name to SDK actions (login, logout, pay, role data), to
 * game-event tracking, or to the base class. SDK results (login, logout, pay) are formatted with
 * EventSender and sent back to C++. mAnySDKInitSuccessed gates every lifecycle call forwarded to
 * the SDK. A login requested before init finishes is remembered in mSDKLoginBeforeInit and
 * replayed from the init callback.
 */
package com.cylatra.hdqb;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.IxteBex.IxteBexActivity;
import com.IxteBex.UpdateActivity;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.utils.EventFromCPP;
import com.utils.EventSender;
import com.utils.SafeHandler;
import com.utils.WebManage;

import org.json.JSONException;
import org.json.JSONObject;

public class TDMainActivity extends IxteBexActivity implements Handler.Callback
{
    /**
     * Posted by onActivityResult 200 ms after EnterGame.
     */
    private static final int MSG_SDK_INIT_SUCCESS = 9000;
    /**
     * Static so it can be shared with EventFromCPP. It stays null until onCreate passes its
     * SD-card and resource checks.
     */
    public static Handler mHandler = null;

    /**
     * Both flags are read and set under synchronized(this) in doSDKLogin and in the init callback,
     * so a deferred login is not lost when init completes at the same time.
     */
    private boolean mAnySDKInitSuccessed = false;
    private boolean mSDKLoginBeforeInit = false;

    /**
     * Strips one outer pair of braces only when the string has at least 3 chars: "{abc}" gives
     * "abc", while "{}" comes back unchanged.
     */
    public String GetNomalStr(String str)
    {
        if (str.length() >= 3 && '{' == str.charAt(0) && '}' == str.charAt(str.length() - 1))
        {
            return str.substring(1, str.length() - 1);
        }
        else
        {
            return str;
        }
    }

    public void HandleCPPMsg(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return;
        }

        // optString returns "" for a missing key, so the equals checks below cannot hit null. A
        // message without a class falls through to HandleMsgFromCPP.
        String strClass = jsonObject.optString(EventFromCPP.KEY_CLASS);
        String strFunc  = jsonObject.optString(EventFromCPP.KEY_FUNCTION);
        JSONObject params = jsonObject.optJSONObject(EventFromCPP.KEY_PARAMS);

        if (strClass.equals("YiJieSDK"))
        {
            this.handleSDKMessage(strFunc, params);
        }
        else if (strClass.equals("GameEventAdapter"))
        {
            this.handleGameEventMessage(strFunc, params);
        }
        else if (strClass.equals("Push"))
        {
            // 推送消息不做处理
        }
        else
        {
            this.HandleMsgFromCPP(strClass, strFunc, params);
        }
    }

    /**
     * params is never read, which is why the init and login-failure callbacks can call this with
     * null.
     */
    private void doSDKLogin(JSONObject params)
    {
        synchronized (this)
        {
            // Before init succeeds, the request is only recorded. The init success callback clears
            // the flag and calls back in here.
            if (!mAnySDKInitSuccessed)
            {
                //记录需要登录的标志
                mSDKLoginBeforeInit = true;
                return;
            }
        }

        // Called outside the lock, so the SDK login is not run while holding the activity monitor.
        SFOnlineHelper.login(this, "Login");
    }

    private void doSDKLogout(JSONObject params)
    {
        SFOnlineHelper.logout(this, "LoginOut");
    }

    private void doSDKPay(JSONObject payInfo)
    {
        // Quantity is fixed at 1, and a missing "total" becomes 0 through optInt. The listener
        // forwards success and failure to C++; the order number is only logged.
        SFOnlineHelper.pay(this, payInfo.optInt("total"), payInfo.optString("unitName"), 1, payInfo.optString("callBackInfo"), "", new SFOnlinePayResultListener() {
                    @Override
                    public void onSuccess(String OrderInfo) {
                        TDMainActivity.this.onSDKPaySuccess(OrderInfo);
                    }

                    @Override
                    public void onFailed(String loginResInfo) {
                        TDMainActivity.this.onSDKPayFailed(loginResInfo);

                    }

                    @Override
                    public void onOderNo(String oderNo) {
                        Log.i("orderNo", oderNo);
                    }
                });
    }

    private void doSDKSetExtData(JSONObject data)
    {
        int roleLevel = data.optInt("roleLevel");
        // A missing or zero roleLevel (optInt defaults to 0) is sent as level 1.
        if (0 == roleLevel)
        {
            roleLevel = 1;
        }

        SFOnlineHelper.setRoleData(this, data.optString("roleId"), data.optString("roleName"), String.valueOf(roleLevel), data.optString("zoneId"), data.optString("zoneName"));
    }

    /**
     * Strips outer braces, then removes every hyphen: "{ab-cd-ef}" gives "abcdef". The string must
     * be non-empty, since charAt(0) throws on "".
     */
    private String generateTornadoChannelID(String channelid)
    {
        String strRet = channelid;
        if ('{' == channelid.charAt(0) && '}' == channelid.charAt(channelid.length() - 1))
        {
            strRet = channelid.substring(1, channelid.length() - 1);
        }

        if (strRet.contains("-"))
        {
            strRet = strRet.replace("-", "");
        }

        return strRet;
    }

    private void handleGameEventMessage(String functionName, JSONObject data)
    {
        // Null data drops the event. Only trackEvent is routed; any other function name is
        // ignored.
        if (null == data)
        {
            return;
        }
        switch (functionName)
        {
            case "GameEventAdapter::trackEvent":
                trackGameEvent(data);
                break;
        }
    }

    @Override
    protected void handleSDKMessage(String funcName, JSONObject data)
    {
        // Null data drops every SDK request, including login. setData is accepted but does
        // nothing.
        if (data == null)
        {
            return;
        }
        if (funcName.equals("YiJieSDK::login"))
        {
            doSDKLogin(data);
        }
        else if (funcName.equals("YiJieSDK::logout"))
        {
            doSDKLogout(data);
        }
        else if (funcName.equals("YiJieSDK::pay"))
        {
            this.doSDKPay(data);
        }
        else if (funcName.equals("YiJieSDK::setExtData"))
        {
            doSDKSetExtData(data);
        }
        else if (funcName.equals("YiJieSDK::setData"))
        {
        }
    }

    private void initSDK()
    {
        // 渠道SDK 初始化
        SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
            @Override
            public void onResponse(String code, String status) {
                if (code.equalsIgnoreCase("success")) {
                    synchronized (TDMainActivity.this) {
                        //标记初始化成功
                        TDMainActivity.this.mAnySDKInitSuccessed = true;
                        //如果有登录动作在初始化之前那么登录
                        if (TDMainActivity.this.mSDKLoginBeforeInit)
                        {
                            TDMainActivity.this.mSDKLoginBeforeInit = false;
                            // doSDKLogin takes the same monitor again. Java monitors are
                            // reentrant, so this does not deadlock, and it now sees init as
                            // complete and logs in.
                            TDMainActivity.this.doSDKLogin(null);
                        }
                    }
                    boolean bNeedDown = TDMainActivity.this.CheckNewVersion(
                            "http://cdn.example/hhgl_hq/", false);
                    if (bNeedDown) {
                    }
                } else if (code.equalsIgnoreCase("fail")) {  //初始化失败标记
                    // Written without the lock, unlike the success branch.
                    TDMainActivity.this.mAnySDKInitSuccessed = false;
                }
            }
        });
        // 联运登录接口设置
        SFOnlineHelper.setLoginListener(this, new SFOnlineLoginListener() {
            @Override
            public void onLoginSuccess(SFOnlineUser user, Object customParams) {
                TDMainActivity.this.onSDKLoginSuccess(user);
            }

            @Override
            public void onLoginFailed(String loginResInfo, Object customParams) {
                TDMainActivity.this.onSDKLoginFailed(loginResInfo);

                // On failure, login is retried at once, except when the package name matches one
                // hard-coded value.
                if (getPackageName().equalsIgnoreCase("com.tencent.tmgp.hhjycs.caohua")) {
                } else {
                    doSDKLogin(null);
                }
            }

            @Override
            public void onLogout(Object customParams) {
                TDMainActivity.this.onSDKLogoutSuccess("登出回调");
            }
        });
    }

    static public void restart(Context context, int delayMilliseconds)
    {
        // A 0 delay is raised to 1 ms. Negative delays pass through unchanged.
        if (delayMilliseconds == 0)
        {
            delayMilliseconds = 1;
        }

        Log.e("", "restarting app");

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMilliseconds, restartIntent);
        // The process exits right after the alarm is set. The alarm then starts the launch
        // activity again after the delay.
        System.exit(2);
    }

    private void trackGameEvent(JSONObject eventData)
    {
        String event = eventData.optString("event");
        // optString returns "" for a missing key, so the empty check is what stops events without
        // a name.
        if (event == null || event.isEmpty())
        {
            return;
        }

        switch (event)
        {
            // A new role is always reported with level 1, balance 0 and the fixed party name.
            case "createRole":    //创建角色
                try
                {
                    JSONObject data = new JSONObject();
                    data.put("roleId", eventData.optInt("roleId"));
                    data.put("roleName", eventData.optString("roleName"));
                    data.put("roleLevel", 1);
                    data.put("zoneId", eventData.optInt("serverId"));
                    data.put("zoneName", eventData.optString("serverName"));
                    data.put("balance", 0);
                    data.put("vip", eventData.optInt("vipLv"));
                    data.put("partyName", "无帮派");
                    // roleCreateTime is in milliseconds and is sent as whole seconds: 1234567 ms
                    // becomes "1234".
                    data.put("roleCTime", String.valueOf(eventData.optLong("roleCreateTime") / 1000));  //毫秒转为秒
                    data.put("roleLevelMTime", String.valueOf(0));
                    SFOnlineHelper.setData(this, "createrole", data.toString());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            case "loginRole":     //登录进入服务器游戏
                try
                {
                    int roleLv = eventData.optInt("roleLevel");
                    // As in doSDKSetExtData, a missing or 0 level is reported as 1.
                    if (0 == roleLv)
                    {
                        roleLv = 1;
                    }
                    JSONObject data = new JSONObject();
                    data.put("roleId", eventData.optInt("roleId"));
                    data.put("roleName", eventData.optString("roleName"));
                    data.put("roleLevel", roleLv);
                    data.put("zoneId", eventData.optInt("serverId"));
                    data.put("zoneName", eventData.optString("serverName"));
                    data.put("balance", 0);
                    data.put("vip", eventData.optInt("vipLv"));
                    data.put("partyName", "无帮派");
                    data.put("roleCTime", String.valueOf(eventData.optLong("roleCreateTime") / 1000));
                    data.put("roleLevelMTime", String.valueOf(0));
                    SFOnlineHelper.setData(this, "enterServer", data.toString());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            case "levelUp":   //升级事件
                try
                {
                    JSONObject data = new JSONObject();
                    data.put("roleId", eventData.optInt("roleId"));
                    data.put("roleName", eventData.optString("roleName"));
                    // Unlike loginRole, newLv is passed through even when it is 0.
                    data.put("roleLevel", eventData.optInt("newLv"));
                    data.put("zoneId", eventData.optInt("serverId"));
                    data.put("zoneName", eventData.optString("serverName"));
                    data.put("balance", 0);
                    data.put("vip", eventData.optInt("vipLv"));
                    data.put("partyName", "无帮派");
                    data.put("roleCTime", String.valueOf(eventData.optLong("roleCreateTime") / 1000));
                    data.put("roleLevelMTime", String.valueOf(0));
                    SFOnlineHelper.setData(this, "levelup", data.toString());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // MSG_FROM_CPP carries one JSONObject from the C++ side. Every message is reported as
            // handled.
            case EventFromCPP.MSG_FROM_CPP:
                this.HandleCPPMsg((JSONObject)msg.obj);
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Game init is treated as complete only when the update check ends with its enter-game result.
        if (requestCode == REQUEST_CHECK_VERSION && resultCode == UpdateActivity.RESULT_ENTER_GAME)
        {
            //游戏初始化完成
            EnterGame();
            // Relies on mHandler having been set in onCreate; it is null if setup was skipped.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SDK_INIT_SUCCESS), 200);
        }
    }

    @Override
    public void onBackPressed() {
        // The SDK decides how to exit. If it confirms, the game exits. If the SDK provides no exit
        // screen, the game's own dialog is shown. super.onBackPressed is never called, so Back
        // does not close the activity by itself.
        SFOnlineHelper.exit(this, new SFOnlineExitListener() {
            @Override
            public void onSDKExit(boolean isExit) {
                if (isExit) {
                    // 关闭游戏
                    TDMainActivity.this.onExit();
                }
            }

            @Override
            public void onNoExiterProvide() {
                TDMainActivity.this.showExitDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Setup runs only when the SD-card check passes and ExtractRes returns false. Otherwise no
        // handler is made and the SDK is not initialised, so the init flag stays false and the
        // lifecycle forwards below are skipped.
        if (checkSDCardStatus() && !ExtractRes())
        {
            WebManage.mcontext = this;
            mHandler = new SafeHandler(this);
            EventFromCPP.mHandler = TDMainActivity.mHandler;
            initSDK();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Lifecycle events go to the SDK only after its init succeeded, and before the superclass
        // handles them.
        if (mAnySDKInitSuccessed)
        {
            SFOnlineHelper.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onExit()
    {
        this.finish();
        // killProcess ends this process straight after finish().
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onExit();
    }

    @Override
    protected void onPause()
    {
        if (mAnySDKInitSuccessed)
        {
            SFOnlineHelper.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        if (mAnySDKInitSuccessed)
        {
            SFOnlineHelper.onRestart(this);
        }
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        if (mAnySDKInitSuccessed)
        {
            SFOnlineHelper.onResume(this);
        }
        super.onResume();
    }

    protected void onSDKLoginFailed(String loginResInfo)
    {
        // String.valueOf turns a null reason into the text "null" rather than failing.
        String strRet = EventSender.formatMsg("YiJieSDK::onLoginFailed", 
                String.format("%s,%s", EventSender.formatKeyVal("reason", String.valueOf(loginResInfo)), 
                        EventSender.formatKeyVal("customParams", "")));
        mEventSender.sendEventToCPP(strRet);
    }

    protected void onSDKLoginSuccess(SFOnlineUser user)
    {
        // A null user sends nothing to C++.
        if (user != null)
        {
            String strUserId = user.getChannelUserId();
            String strSDK  = user.getChannelId();
            
            // The same cleaned values fill two keys each: uin goes to channelUserId and uin, and
            // the cleaned channel id goes to channelLabel and sdk.
            String uin  = GetNomalStr(strUserId);
            strSDK = generateTornadoChannelID(strSDK);
            
            String strRet = EventSender.formatMsg("YiJieSDK::onLoginSuccess", 
                    String.format("%s,%s,%s,%s,%s,%s", 
                            EventSender.formatKeyVal("channelUserId", uin), 
                            EventSender.formatKeyVal("channelLabel", strSDK), 
                            EventSender.formatKeyVal("app", user.getProductCode()),
                            EventSender.formatKeyVal("sdk", strSDK), 
                            EventSender.formatKeyVal("uin", uin), 
                            EventSender.formatKeyVal("sess", user.getToken())
                            )
            );
            mEventSender.sendEventToCPP(strRet);
        }
    }

    protected void onSDKLogoutFailed(String logoutResInfo)
    {
        String strRet = EventSender.formatMsg("YiJieSDK::onLogoutFailed", 
                String.format("%s,%s", 
                        EventSender.formatKeyVal("reason", logoutResInfo),
                        EventSender.formatKeyVal("customParams", "")
                        )
        );
        mEventSender.sendEventToCPP(strRet);
    }

    protected void onSDKLogoutSuccess(String logoutResInfo)
    {
        // Only an empty customParams is sent; logoutResInfo is not included.
        String strRet = EventSender.formatMsg("YiJieSDK::onLogout", EventSender.formatKeyVal("customParams", ""));
        mEventSender.sendEventToCPP(strRet);
    }

    protected void onSDKPayFailed(String payResInfo)
    {
        String strRet = EventSender.formatMsg("YiJieSDK::onPayFailed", String.format("%s,%s", 
                EventSender.formatKeyVal("reason", String.valueOf(payResInfo)),
                EventSender.formatKeyVal("customParams", "")));
        mEventSender.sendEventToCPP(strRet);
    }

    protected void onSDKPaySuccess(String payResInfo)
    {
        String strRet = EventSender.formatMsg("YiJieSDK::onPaySuccess", String.format("%s,%s", 
                EventSender.formatKeyVal("reason", String.valueOf(payResInfo)),
                EventSender.formatKeyVal("customParams", "")));
        mEventSender.sendEventToCPP(strRet);
    }

    @Override
    protected void onSetSDK()
    {
        // Tells the base activity which SDK key to use.
        this.useSDK("SDK_YIJIESDK");
    }

    @Override
    protected void onStop()
    {
        if (mAnySDKInitSuccessed)
        {
            SFOnlineHelper.onStop(this);
        }
        super.onStop();
    }
}
