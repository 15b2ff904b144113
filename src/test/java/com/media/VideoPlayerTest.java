/*
 * Robolectric tests of the video player. The engine's CVideoMgr messages start
 * VideoPlayerActivity, and the player reports MovieStartCallBack and MovieEndCallBack back through
 * EngineLog. play() sends the engine's request, checks the intent it started, clears the log and
 * builds the player from that same intent. Any callback seen after it therefore comes from the
 * player. setNoSkip and setCheckVolTip set statics on VideoPlayerActivity before play, and reset
 * restores them after each test.
 */
package com.media;

import static com.IxteBex.GameStart.settle;
import static com.utils.EngineMessagesTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.IxteBex.EngineLog;
import com.cylatra.hdqb.TDMainActivity;
import com.utils.EventFromCPP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	/**
	 * JUnit makes a new instance for each test, so every test launches its own game with a cleared
	 * log.
	 */
	private final ActivityController<TDMainActivity> game = start();

	@After
	public void reset() {
		VideoPlayerActivity.mNoSkip = false;
		// Puts back the default volume tip that setCheckVolTip may have replaced during a test.
		VideoPlayerActivity.mCheckVolTip = "Turn up the volume and enjoy the film.";
	}

	private void engine(String func, String params) throws Exception {
		EventFromCPP.handleEventFromCPP("{\"CLS\":\"CVideoMgr\",\"FUNCTION\":\"CVideoMgr::" + func + "\",\"PARAMS\":" + params + "}");
		settle(game.get());
	}

	/** Plays the movie as the engine asks, with the player the game started. */
	private VideoPlayerActivity play() throws Exception {
		engine("playMovieWithPath", "{\"customParams\":\"/sdcard/op.mp4\"}");
		Intent started = shadowOf(game.get()).getNextStartedActivity();
		// The engine's request must start VideoPlayerActivity with the path as its KEY_VIDEO_PATH
		// extra.
		assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/op.mp4", started.getStringExtra(VideoPlayerActivity.KEY_VIDEO_PATH));
		EngineLog.clear();
		// The log is cleared before the player is set up, so the start callback checked later
		// comes from the player.
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
		settle(game.get());
		return player;
	}

	private static void tap(VideoPlayerActivity player) {
		long t = SystemClock.uptimeMillis();
		((View) player.mBtnSkipVideo.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
	}

	private static VideoView videoOf(VideoPlayerActivity player) {
		// The VideoView is child 0 of the skip button's grandparent.
		return (VideoView) ((ViewGroup) player.mBtnSkipVideo.getParent().getParent()).getChildAt(0);
	}

	private void assertEnded(VideoPlayerActivity player) {
		settle(game.get());
		assertTrue(player.isFinishing());
		assertNotNull(EngineLog.event("CVideoMgr::MovieEndCallBack"));
	}

	@Test
	public void movieStartsAndEndsOnSkipCompletionOrError() throws Exception {
		VideoPlayerActivity player = play();
		assertNotNull(EngineLog.event("CVideoMgr::MovieStartCallBack"));
		assertNull(EngineLog.event("CVideoMgr::MovieEndCallBack"));
		tap(player);
		// A tap shows the skip button at alpha 0.7. The click then ends the movie.
		assertEquals(0.7f, player.mBtnSkipVideo.getAlpha(), 0);
		player.mBtnSkipVideo.performClick();
		assertEnded(player);

		player = play();
		// Completion and error each end the movie the same way as skip. onError also returns true.
		shadowOf(videoOf(player)).getOnCompletionListener().onCompletion(null);
		assertEnded(player);

		player = play();
		assertTrue(shadowOf(videoOf(player)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		assertEnded(player);
	}

	@Test
	public void noSkipKeepsTheSkipButtonHiddenAndIdle() throws Exception {
		engine("setNoSkip", "{\"customParams\":true}");
		VideoPlayerActivity player = play();
		tap(player);
		// With no-skip set, a tap leaves the button at alpha 0, and a click neither finishes the
		// player nor tells the engine.
		assertEquals(0f, player.mBtnSkipVideo.getAlpha(), 0);
		player.mBtnSkipVideo.performClick();
		settle(game.get());
		assertFalse(player.isFinishing());
		assertNull(EngineLog.event("CVideoMgr::MovieEndCallBack"));
	}

	@Test
	public void lowVolumeShowsTheEnginesTip() throws Exception {
		engine("setCheckVolTip", "{\"customParams\":\"请调高音量\"}");
		// Music volume is set to 1 before play so the player shows the tip the engine set.
		game.get().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		play();
		assertEquals("请调高音量", ShadowToast.getTextOfLatestToast());
	}
}
