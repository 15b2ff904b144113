/*
 * Robolectric tests of the engine's requests to the platform. EventFromCPP's `?` calls return an
 * answer directly, and some also send a CSystemInfo event back to the engine, which EngineLog
 * records. ask() gets the direct answer and info() gets the event after settling. The other tests
 * cover the clipboard, starting activities, the package check, the accelerometer, connectivity and
 * EventSender. Shadows of the matching system services set the device state each case needs.
 */
package com.utils;

import static com.IxteBex.GameStart.launch;
import static com.IxteBex.GameStart.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import com.IxteBex.EngineLog;
import com.IxteBex.TQSensorAdapter;
import com.cylatra.hdqb.TDMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class EngineMessagesTest {
	/**
	 * Not final: uuidIsKeptAcrossLaunches replaces it with a second launch.
	 */
	private ActivityController<TDMainActivity> game = start();

	/** Starts the game with what reaches the engine caught from the first line. */
	public static ActivityController<TDMainActivity> start() {
		// The log is cleared before launch, not after, so the events sent during launch stay in
		// it.
		EngineLog.clear();
		return launch();
	}

	/** The `?` line the engine sends for SystemInfo::func, and its answer. */
	private String ask(String func, String params) throws Exception {
		return EventFromCPP.handleEventFromCPPReturn("{\"FUNCTION\":\"SystemInfo::" + func + "\",\"PARAMS\":" + params + "}");
	}

	/** The "info" of the CSystemInfo:: event that reached the engine, or null. */
	private String info(String func) throws Exception {
		settle(game.get());
		String event = EngineLog.event("CSystemInfo::" + func);
		// Null when no such event reached the engine. Otherwise the event's PARAMS.info string.
		return event == null ? null : new JSONObject(event).getJSONObject("PARAMS").getString("info");
	}

	private Intent started() {
		return shadowOf(game.get()).getNextStartedActivity();
	}

	@Test
	public void copyToClipboardTellsTheEngine() throws Exception {
		String code = "礼包码 \"A1\"";
		EventFromCPP.handleEventFromCPP(new JSONObject().put("CLS", "PlatfromUtils").put("FUNCTION", "PlatfromUtils::copyToClipborad")
				.put("PARAMS", new JSONObject().put("customParams", code)).toString());
		settle(game.get());
		assertEquals(code, game.get().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
		// The exact text, quotes included, reaches the clipboard and comes back to the engine as
		// copySuccess.
		assertEquals(code, new JSONObject(EngineLog.event("PlatfromUtils::copySuccess")).getJSONObject("PARAMS").getString("customParams"));
	}

	@Test
	public void gettersAnswerAndTellTheEngine() throws Exception {
		shadowOf(game.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		String[][] cases = { { "getAppmac", "02:00:00:00:00:00" }, { "getAppIDFA", "androididfa" }, { "getAppVersion", "1.0.0" },
				{ "getAndroidVersion", "5.1.1 up" }, { "getpackname", "com.evbeto.and" }, { "getNetType", "WIFI" },
				{ "getAppSysType", "Android OS" }, { "getAppDeviceType", Build.MODEL }, { "getCurrentLanguage", "en" }, { "faqhelp", "" } };
		for (String[] c : cases) {
			EngineLog.clear();
			assertEquals(c[0], c[1], ask(c[0], "{}"));
			// Each getter returns the expected value directly. All but getCurrentLanguage and
			// faqhelp also send that same value to the engine as info; those two send no event.
			assertEquals(c[0], c[0].matches("getCurrentLanguage|faqhelp") ? null : c[1], info(c[0]));
		}
	}

	@Test
	public void uuidIsKeptAcrossLaunches() throws Exception {
		String uuid = ask("getUUID", "{}");
		assertEquals(uuid, info("getUUID"));
		// The UUID survives a full destroy and a fresh launch.
		game.pause().stop().destroy();
		game = start();
		assertEquals(uuid, ask("getUUID", "{}"));
	}

	@Test
	public void openwebAndInstalledApp() throws Exception {
		ask("openweb", "{\"url\":\"https://example.com/news?id=1\"}");
		Intent web = started();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.com/news?id=1", web.getDataString());
		// installedApp answers "0" until the package it checks for is installed, then "1".
		assertEquals("0", ask("installedApp", "{}"));
		PackageInfo app = new PackageInfo();
		app.packageName = "com.gltornado.hhjy.kop";
		shadowOf(game.get().getPackageManager()).installPackage(app);
		assertEquals("1", ask("installedApp", "{}"));
	}

	@Test
	public void updateGameOpensTheStoreOrRestarts() throws Exception {
		ask("updateGame", "{\"channel\":\"google\"}");
		// With no app resolving the market URI, the google channel opens the web store page.
		assertEquals("https://play.google.com/store/apps/details?id=com.evbeto.and", started().getDataString());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evbeto.and"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = store.activityInfo.name = "com.android.vending";
		shadowOf(game.get().getPackageManager()).addResolveInfoForIntent(market, store);
		ask("updateGame", "{\"channel\":\"google\"}");
		// Once an app resolves the market URI, that URI is started instead, and the process is not
		// killed.
		assertEquals(market.getData(), started().getData());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		ask("updateGame", "{\"channel\":\"yijie\"}");
		Intent relaunch = started();
		assertEquals(TDMainActivity.class.getName(), relaunch.getComponent().getClassName());
		// The yijie channel relaunches the main activity with CLEAR_TOP and kills the process.
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void accelerometerReadingsReachTheEngine() {
		// Start returns false while the device has no accelerometer and true once one is added.
		assertFalse(TQSensorAdapter.sharedInstance().Start());
		SensorManager sensors = game.get().getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		assertTrue(TQSensorAdapter.sharedInstance().Start());
		EngineLog.clear();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1.5f, -2f, 9.8f }).build());
		settle(game.get());
		// The log holds exactly one line, with -2f written as -2.
		assertEquals("engine: SensorEvent(1.5, -2, 9.8)\n", EngineLog.text());
	}

	@Test
	public void internetIsThereUntilNoNetworkIsConnected() {
		assertTrue(ConnectionDetector.sharedInstance().isConnectingToInternet());
		shadowOf(game.get().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.DISCONNECTED));
		// Internet counts as present until a mobile network reports DISCONNECTED.
		assertFalse(ConnectionDetector.sharedInstance().isConnectingToInternet());
	}

	@Test
	public void cppInfoAsksTheEngineOnTheCallersThread() {
		EngineLog.clear();
		new EventSender(null).getCPPInfo("{\"FUNCTION\":\"CSystemInfo::getServer\"}");
		// The log is read with no settle, so the engine call happens during getCPPInfo on the
		// calling thread.
		assertEquals("engine: getCPPInfo({\"FUNCTION\":\"CSystemInfo::getServer\"})\n", EngineLog.text());
	}
}
