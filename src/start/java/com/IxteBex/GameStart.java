package com.IxteBex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;

import com.cylatra.hdqb.TDMainActivity;
import com.utils.EventFromCPP;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: TDMainActivity under Robolectric, which plays the phone, with the engine stand-in
 * loaded. Each line of standard input is a message as the engine sends it: a JSON object goes to
 * EventFromCPP.handleEventFromCPP, "?{...}" to handleEventFromCPPReturn (its answer is printed),
 * and "back" presses the Back key.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(GameStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the game on a phone with mounted storage and a network, through its update check. */
	public static ActivityController<TDMainActivity> launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<TDMainActivity> game = Robolectric.buildActivity(TDMainActivity.class).setup();
		settle(game.get());
		runStartedForResult(game.get());
		return game;
	}

	/** Plays the system for a screen that the game started for a result (the update check). */
	public static void runStartedForResult(IxteBexActivity game) {
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		if (started == null) {
			return;
		}
		ActivityController<UpdateActivity> screen = Robolectric.buildActivity(UpdateActivity.class, started.intent)
				.setup();
		long deadline = System.currentTimeMillis() + 10000;
		while (!screen.get().isFinishing() && System.currentTimeMillis() < deadline) {
			shadowOf(getMainLooper()).idle();
			sleep(10);
		}
		ShadowActivity shadowScreen = shadowOf(screen.get());
		shadowOf(game).receiveResult(started.intent, shadowScreen.getResultCode(), shadowScreen.getResultIntent());
		screen.pause().stop().destroy();
		settle(game);
	}

	/** Runs the main looper, then waits until the GL thread has handed the engine all it was sent. */
	public static void settle(IxteBexActivity game) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		CountDownLatch handed = new CountDownLatch(1);
		game.mGLView.queueEvent(handed::countDown);
		try {
			handed.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void pressBack(IxteBexActivity game) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void play() throws Exception {
		ActivityController<TDMainActivity> game = launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.equals("back")) {
				pressBack(game.get());
			} else if (line.startsWith("?")) {
				System.out.println(EventFromCPP.handleEventFromCPPReturn(line.substring(1)));
			} else if (!line.isEmpty()) {
				EventFromCPP.handleEventFromCPP(line);
			}
			settle(game.get());
		}
		game.pause().stop().destroy();
	}
}
