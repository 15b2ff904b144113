/*
 * Robolectric tests of the channel SDK plug-in, driven the way the engine drives it. JSON events
 * go into EventFromCPP, and the test then checks three things: the events EngineLog caught going
 * back, the LoginState and GameSession statics, and the stub SDK's logs and last PayParams. Most
 * tests start the game through start(), which clears the log, and then send one message per step
 * with sdk or send. Login, setExtData and pay only make sense in that order. reset puts the shared
 * static state back after every test, so one test's sign-in, role or appId never reaches the next.
 */
package com.belsanex.cn.ganga.jiuyaoyouxi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Message;

import com.IxteBex.EngineLog;
import com.IxteBex.GameStart;
import com.belsanex.cn.ganga.jiuyaoyouxi.role.GameSession;
import com.belsanex.cn.ganga.jiuyaoyouxi.role.RoleData;
import com.belsanex.cn.ganga.jiuyaoyouxi.stub.LoginState;
import com.cylatra.hdqb.TDMainActivity;
import com.evbeto.and.R;
import com.utils.EventFromCPP;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.JYGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The channel SDK plug-in, driven by the engine's messages. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
	/**
	 * Role JSON for setExtData. Its numeric roleId and zoneId come back from RoleData as the
	 * strings "123" and "7".
	 */
	private static final String ROLE = "{\"roleId\":123,\"roleName\":\"Hero\",\"roleLevel\":0,\"zoneId\":7,\"zoneName\":\"S7\"}";
	private ActivityController<TDMainActivity> game;

	@After
	public void reset() {
		// These statics outlive the activity. Without resetting them, a later test would start
		// signed in or with a role already set.
		LoginState.loggedIn = false;
		LoginState.username = LoginState.token = null;
		GameSession.setRoleData(null);
		// Restores the appId that initFailingWithEmptyAppIdRunsNoLogin blanks out.
		GameSession.getSdkConfig().appId = "10001";
		FloatWindowManager.getInstance(null).destroyFloat();
	}

	private void start() {
		game = GameStart.launch();
		EngineLog.clear();
	}

	private void send(String cls, String function, String params) throws Exception {
		// Formatter gives ordinary %s specifiers their own running index, separate from %1$s. So
		// send("YiJieSDK", "login", "{}") gives
		// {"CLS":"YiJieSDK","FUNCTION":"YiJieSDK::login","PARAMS":{}}, with cls used twice and
		// function and params filling the second and third %s.
		EventFromCPP.handleEventFromCPP(
				String.format("{\"CLS\":\"%s\",\"FUNCTION\":\"%1$s::%s\",\"PARAMS\":%s}", cls, function, params));
		GameStart.settle(game.get());
	}

	private void sdk(String function, String params) throws Exception {
		send("YiJieSDK", function, params);
	}

	private static JSONObject engineGot(String function) throws Exception {
		// Fails with the function's name if no such event reached the engine, then returns that
		// event's PARAMS object.
		String event = EngineLog.event(function);
		assertNotNull(function + " reached the engine", event);
		return new JSONObject(event).getJSONObject("PARAMS");
	}

	private static int count(String function) {
		// The limit -1 keeps trailing empty pieces, so the piece count is always one more than the
		// number of matches, even when the last event matches. Two onLoginSuccess events give 3
		// pieces, so the result is 2.
		return EngineLog.text().split("\"FUNCTION\":\"" + function + "\"", -1).length - 1;
	}

	// A login asked before the JY init has answered runs once, when it does.
	@Test
	public void initSuccessRunsTheLoginAskedBeforeIt() throws Exception {
		// Right after onCreate, before the looper runs; EventFromCPP's post would come after init's.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only onCreate has run at this point. The login message is handled straight away, so it
		// is asked before init has answered.
		game = Robolectric.buildActivity(TDMainActivity.class).create();
		Object login = new JSONObject("{\"CLS\":\"YiJieSDK\",\"FUNCTION\":\"YiJieSDK::login\",\"PARAMS\":{}}");
		EngineLog.clear();
		game.get().handleMessage(Message.obtain(null, EventFromCPP.MSG_FROM_CPP, login));
		// Not signed in yet: the login has to wait until init runs, in the start-resume-settle
		// sequence below.
		assertFalse(LoginState.loggedIn);
		game.start().resume().visible();
		GameStart.settle(game.get());
		GameStart.runStartedForResult(game.get());
		assertEquals("init appId=10001", ShadowLog.getLogsForTag("JYGameSDKApi").get(0).msg);
		// Exactly one onLoginSuccess, so the early request runs once, not again when init
		// finishes.
		assertEquals(1, count("YiJieSDK::onLoginSuccess"));
		assertTrue(LoginState.loggedIn);
		engineGot("CSystemInfo::enterGame");
	}

	@Test
	public void initFailingWithEmptyAppIdRunsNoLogin() throws Exception {
		// An empty appId makes init fail. The login that follows must then produce neither a
		// success event nor a sign-in.
		GameSession.getSdkConfig().appId = "";
		start();
		sdk("login", "{}");
		assertNull(EngineLog.event("YiJieSDK::onLoginSuccess"));
		assertFalse(LoginState.loggedIn);
	}

	@Test
	public void loginGivesTheUserWithBracesAndHyphensStripped() throws Exception {
		start();
		sdk("login", "{}");
		JSONObject user = engineGot("YiJieSDK::onLoginSuccess");
		assertTrue(LoginState.loggedIn);
		// The username has the form jy followed by digits, and it is reused as both channelUserId
		// and uin. The token is sent as sess.
		assertTrue(LoginState.username.matches("jy\\d+"));
		assertEquals(LoginState.username, user.getString("channelUserId"));
		assertEquals(LoginState.username, user.getString("uin"));
		assertEquals("4f1c22ab9d07", user.getString("channelLabel"));
		assertEquals("4f1c22ab9d07", user.getString("sdk"));
		assertEquals("P10001", user.getString("app"));
		assertEquals(LoginState.token, user.getString("sess"));
	}

	@Test
	public void refusedLoginIsReportedThenTriedAgain() throws Exception {
		start();
		JYGameSDKApi.refuseNextLogin();
		sdk("login", "{}");
		assertEquals("登录失败", engineGot("YiJieSDK::onLoginFailed").getString("reason"));
		String text = EngineLog.text();
		// The failure is logged before the success, so a refused login is reported and then
		// retried on its own until it succeeds.
		assertTrue(text.indexOf("YiJieSDK::onLoginFailed") < text.indexOf("YiJieSDK::onLoginSuccess"));
		assertTrue(LoginState.loggedIn);
	}

	@Test
	public void logoutClearsTheSignInAndTellsTheEngine() throws Exception {
		start();
		sdk("login", "{}");
		sdk("logout", "{}");
		// Logout sends an empty customParams and clears all three sign-in fields.
		assertEquals("", engineGot("YiJieSDK::onLogout").getString("customParams"));
		assertFalse(LoginState.loggedIn);
		assertNull(LoginState.username);
		assertNull(LoginState.token);
	}

	// RoleData keeps no level to check.
	@Test
	public void setExtDataKeepsTheRole() throws Exception {
		start();
		sdk("setExtData", ROLE);
		RoleData role = GameSession.getRoleData();
		assertEquals("123", role.roleId);
		assertEquals("Hero", role.roleName);
		assertEquals("7", role.zoneId);
		assertEquals("S7", role.zoneName);
		// Storing the role sends nothing back to the engine.
		assertFalse(EngineLog.text().contains("engine <- "));
	}

	@Test
	public void payAfterSetExtDataReportsUnpaidThenPaid() throws Exception {
		start();
		sdk("login", "{}");
		sdk("setExtData", ROLE);
		String pay = "{\"total\":600,\"unitName\":\"60 gems\",\"callBackInfo\":\"cb\"}";
		sdk("pay", pay);
		// The stub leaves the first order unpaid, so the engine gets onPayFailed with that reason.
		assertEquals("未支付", engineGot("YiJieSDK::onPayFailed").getString("reason"));
		PayParams unpaid = JYGameSDKApi.getInstance().getLastPayParams();
		// The order number logged under the orderNo tag becomes out_trade_no and is also sent as
		// extendsinfo.
		assertEquals(ShadowLog.getLogsForTag("orderNo").get(0).msg, unpaid.out_trade_no);
		assertEquals(unpaid.out_trade_no, unpaid.extendsinfo);
		// total 600 comes out as an amount of 6.0.
		assertEquals(6.0f, unpaid.amount, 0f);
		assertEquals("60 gems", unpaid.product_name);
		assertEquals(LoginState.username, unpaid.username);
		assertEquals(LoginState.token, unpaid.token);
		// The ids and names come from the role stored by setExtData, and the id strings are parsed
		// back to ints.
		assertEquals(123, unpaid.role_id);
		assertEquals("Hero", unpaid.role_name);
		assertEquals(7, unpaid.serverid);
		assertEquals("S7", unpaid.servername);

		// The next pay gets a new order id, and onPaySuccess carries that id as its reason.
		JYGameSDKApi.payNextOrder();
		sdk("pay", pay);
		String order = JYGameSDKApi.getInstance().getLastPayParams().out_trade_no;
		assertNotEquals(unpaid.out_trade_no, order);
		assertEquals(order, engineGot("YiJieSDK::onPaySuccess").getString("reason"));
	}

	@Test
	public void trackEventsGoToSetDataWithTheRoleJson() throws Exception {
		start();
		// The shared role fields end with the closing brace. Each call puts the event name and a
		// level in front to make the full object.
		String role = "\"roleId\":123,\"roleName\":\"Hero\",\"serverId\":7,\"serverName\":\"S7\","
				+ "\"roleCreateTime\":1500123}";
		send("GameEventAdapter", "trackEvent", "{\"event\":\"createRole\",\"roleLevel\":5," + role);
		send("GameEventAdapter", "trackEvent", "{\"event\":\"loginRole\",\"roleLevel\":0," + role);
		send("GameEventAdapter", "trackEvent", "{\"event\":\"levelUp\",\"newLv\":9," + role);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SFOnlineHelper");
		String[] keys = {"createrole", "enterServer", "levelup"};
		// createRole with roleLevel 5 and loginRole with roleLevel 0 are both reported at level 1.
		// levelUp reports newLv, 9. The keys map createRole to createrole, loginRole to
		// enterServer and levelUp to levelup.
		int[] levels = {1, 1, 9};
		assertEquals(3, logs.size());
		for (int i = 0; i < 3; i++) {
			String head = "setData " + keys[i] + " ";
			assertTrue(logs.get(i).msg, logs.get(i).msg.startsWith(head));
			JSONObject data = new JSONObject(logs.get(i).msg.substring(head.length()));
			assertEquals(levels[i], data.getInt("roleLevel"));
			assertEquals(123, data.getInt("roleId"));
			assertEquals(7, data.getInt("zoneId"));
			// roleCreateTime 1500123 is reported as the string "1500".
			assertEquals("1500", data.getString("roleCTime"));
		}
	}

	@Test
	public void floatShowsOnResumeWhenSignedInHidesOnStopGoesOnDestroy() throws Exception {
		start();
		FloatWindowManager floatWindow = FloatWindowManager.getInstance(game.get());
		// Resuming before sign-in leaves the float hidden. It only shows on a resume once login
		// has run.
		game.pause().resume();
		assertFalse(floatWindow.isShowing());
		sdk("login", "{}");
		game.pause().resume();
		assertTrue(floatWindow.isShowing());
		game.pause().stop();
		assertFalse(floatWindow.isShowing());
		game.destroy();
		// Destroy removes the float, not just hides it.
		assertTrue(floatWindow.isRemoved());
	}

	@Test
	public void backShowsTheExitDialogWhoseOkEndsTheGame() throws Exception {
		start();
		GameStart.pressBack(game.get());
		// Back puts up an AlertDialog titled with the exit string. The game only finishes once the
		// positive button is clicked and the looper has run.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.get().getString(R.string.appexitgametitle), shadowOf(dialog).getTitle());
		assertFalse(game.get().isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(game.get().isFinishing());
	}
}
