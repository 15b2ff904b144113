package com.IxteBex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.cylatra.hdqb.TDMainActivity;
import com.evbeto.and.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

	/**
	 * Throws ClassCastException if the latest dialog is still a ProgressDialog.
	 */
	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling runs the click handler's posted work, such as finish or a started activity.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * The same folder that ExtractRes copies into.
	 */
	private static File resFolder() {
		return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName());
	}

	@Test
	public void startCopiesTheGameFilesOncePerVersionAndEntersTheGame() {
		// Cleared before launch so that event lookups see only this start.
		EngineLog.clear();
		GameStart.launch();
		assertNotNull(EngineLog.event("CSystemInfo::enterGame"));
		File page = new File(resFolder(), "notice.html");
		assertTrue(page.exists());

		// The first launch stored the versionCode, so the second start skips the copy and the
		// deleted page stays gone.
		page.delete();
		GameStart.launch();
		assertFalse(page.exists());
	}

	@Test
	public void theStartHandsEachLineToTheGame() throws Exception {
		InputStream console = System.in;
		// Three lines: a JSON event, a "?" query whose answer is printed, and "back".
		System.setIn(new ByteArrayInputStream(("{\"CLS\":\"PlatfromUtils\",\"FUNCTION\":\"PlatfromUtils::copyToClipborad\","
				+ "\"PARAMS\":{\"customParams\":\"x\"}}\n?{\"FUNCTION\":\"SystemInfo::getAppSysType\",\"PARAMS\":{}}\nback\n")
				.getBytes(StandardCharsets.UTF_8)));
		EngineLog.clear();
		try {
			new GameStart().play();
		} finally {
			System.setIn(console);
		}
		assertNotNull(EngineLog.event("PlatfromUtils::copySuccess"));
		// The answer is printed by play through System.out, which EngineLog captures as a whole
		// line of its own.
		assertTrue(EngineLog.text().contains("\nAndroid OS\n"));
		// The final "back" line has to leave the exit dialog as the latest dialog.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appexitgame), message(latestAlert()));
	}

	@Test
	public void withoutStorageTheGameSaysSoAndCloses() {
		// Removed storage makes checkSDCardStatus fail before any update check is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		TDMainActivity game = Robolectric.buildActivity(TDMainActivity.class).setup().get();
		AlertDialog alert = latestAlert();
		assertEquals(game.getString(R.string.sdcardmessage), message(alert));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		click(alert, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void aFailedCopyWarnsOfLowSpaceAndStopsTheStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file where the resource folder belongs makes the first file copy beneath it
		// throw, so ExtractRes reports low space.
		resFolder().getParentFile().mkdirs();
		resFolder().createNewFile();
		TDMainActivity game = Robolectric.buildActivity(TDMainActivity.class).setup().get();
		assertEquals(game.getString(R.string.lowspace), message(latestAlert()));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void withoutANetworkTheGameLeadsToTheNetworkSettings() {
		Context app = RuntimeEnvironment.getApplication();
		// Turns the default network off so the start takes the no-network branch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		EngineLog.clear();
		TDMainActivity game = GameStart.launch().get();
		AlertDialog alert = latestAlert();
		assertEquals(game.getString(R.string.netmessage), message(alert));
		click(alert, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
		assertNull(EngineLog.event("CSystemInfo::enterGame"));
	}

	/** Starts the update check against version.txt served here, with the given newest versionCode. */
	private static UpdateActivity checkAgainstServedVersion(String newest, boolean bForce) throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game/version.txt", exchange -> {
			// The body is a few ASCII digits, so the string's length equals the byte count sent.
			exchange.sendResponseHeaders(200, newest.length());
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(newest.getBytes());
			}
		});
		server.start();
		try {
			// Launching first runs onCreate, which initialises SystemInfoMesage before
			// UpdateActivity reads getAppCode.
			GameStart.launch();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
					.putExtra(UpdateActivity.KEY_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/game/")
					.putExtra(UpdateActivity.KEY_FORCE, bForce);
			UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
			long deadline = System.currentTimeMillis() + 10000;
			// Idling delivers the result the fetch thread posted; the loop ends once the progress
			// dialog is replaced, the screen finishes, or 10 s pass.
			while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && !screen.isFinishing()
					&& System.currentTimeMillis() < deadline) {
				shadowOf(getMainLooper()).idle();
				Thread.sleep(10);
			}
			return screen;
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aNewerVersionAsksAndCancelEntersTheGame() throws Exception {
		// "2" counts as newer here and "1" does not, so these tests hold only while the app's
		// versionCode is 1.
		UpdateActivity screen = checkAgainstServedVersion("2", false);
		AlertDialog ask = latestAlert();
		assertEquals(screen.getString(R.string.detectversion), message(ask));
		click(ask, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		assertEquals(UpdateActivity.RESULT_ENTER_GAME, shadowOf(screen).getResultCode());
	}

	@Test
	public void aForcedUpdateOffersOnlyTheDownload() throws Exception {
		UpdateActivity screen = checkAgainstServedVersion("2", true);
		AlertDialog ask = latestAlert();
		// With no negative button set, the dialog's button for that slot has empty text.
		assertEquals("", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(ask, AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().endsWith("/game/"));
		// finish without setResult keeps the default result, which is not 8080.
		assertFalse(shadowOf(screen).getResultCode() == UpdateActivity.RESULT_ENTER_GAME);
	}

	@Test
	public void noNewerVersionEntersTheGameAtOnce() throws Exception {
		UpdateActivity screen = checkAgainstServedVersion("1", false);
		assertTrue(screen.isFinishing());
		assertEquals(UpdateActivity.RESULT_ENTER_GAME, shadowOf(screen).getResultCode());
	}

	@Test
	public void theExitDialogsCancelKeepsTheGame() {
		ActivityController<TDMainActivity> game = GameStart.launch();
		GameStart.pressBack(game.get());
		AlertDialog exit = latestAlert();
		assertEquals(game.get().getString(R.string.appexitgame), message(exit));
		// The negative button has no listener, so it only dismisses the dialog.
		click(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(game.get().isFinishing());
	}

	@Test
	public void pauseAndResumeReachTheEngine() {
		ActivityController<TDMainActivity> game = GameStart.launch();
		// Cleared after launch so that only the pause and resume events are seen; settle waits
		// until the GL thread has passed them to the engine.
		EngineLog.clear();
		game.pause();
		GameStart.settle(game.get());
		assertNotNull(EngineLog.event("CSystemInfo::onPause"));
		game.resume();
		GameStart.settle(game.get());
		assertNotNull(EngineLog.event("CSystemInfo::onResume"));
	}
}
