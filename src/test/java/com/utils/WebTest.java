/*
 * Robolectric tests of WebManage and TQWebAdapter. Each test launches its own game with start().
 * The browser and file-URL checks read the activity's shadow for started intents. The in-game
 * TQWebDlg checks go through shown(), which settles, takes the latest dialog and checks its title
 * and last loaded URL. The last test checks that TQWebAdapter's web events reach EngineLog.
 */
package com.utils;

import static com.IxteBex.GameStart.settle;
import static com.utils.EngineMessagesTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.IxteBex.EngineLog;
import com.IxteBex.TQWebAdapter;
import com.IxteBex.TQWebDlg;
import com.cylatra.hdqb.TDMainActivity;
import com.evbeto.and.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	private final ActivityController<TDMainActivity> game = start();

	/** The web dialog now on screen, after it has loaded url. */
	private TQWebDlg shown(String url, String title) {
		// The dialog is shown through posted work, so the game has to settle before ShadowDialog
		// is read.
		settle(game.get());
		TQWebDlg dlg = (TQWebDlg) ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals(title, ((TextView) dlg.findViewById(R.id.tq_txt_Title)).getText().toString());
		assertEquals(url, shadowOf((WebView) dlg.findViewById(R.id.tq_wv_browser)).getLastLoadedUrl());
		return dlg;
	}

	@Test
	public void openWebStartsTheBrowserUnlessTheUrlIsBad() {
		shadowOf(game.get()).clearNextStartedActivities();
		// A javascript: URL starts nothing. An https URL starts ACTION_VIEW with the URL
		// unchanged.
		WebManage.openWeb("javascript:alert(1)");
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		WebManage.openWeb("https://example.com/a?b=1");
		Intent web = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.com/a?b=1", web.getDataString());
	}

	@Test
	public void filePagesThatMayNotOrCannotLeaveTheGameAreDroppedWithoutACrash() {
		StrictMode.enableDeathOnFileUriExposure(); // as Android does for an app that targets 24 or later
		try {
			WebManage.openWeb("file:///sdcard/a.html");
			WebManage.openLocalWeb("/sdcard/a.html", "公告", true);
		} finally {
			StrictMode.disableDeathOnFileUriExposure();
		}
		// Robolectric now throws when no activity resolves an intent. The second call must still
		// pass without error.
		shadowOf(game.get().getApplication()).checkActivities(true);
		WebManage.openLocalWeb("/sdcard/a.html", "公告", true);
	}

	@Test
	public void gameWebBackGoesBackThenClosesAndExitCloses() {
		WebManage.openGameWeb("https://example.com/news", "公告");
		TQWebDlg dlg = shown("https://example.com/news", "公告");
		WebView web = dlg.findViewById(R.id.tq_wv_browser);
		shadowOf(web).pushEntryToHistory("https://example.com/news");
		shadowOf(web).pushEntryToHistory("https://example.com/news/2");
		View back = dlg.findViewById(R.id.tq_btn_back);
		// With two history entries, the first back calls goBack once and leaves the dialog open.
		// The second back closes it.
		back.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(dlg.isShowing());
		back.performClick();
		assertFalse(dlg.isShowing());

		// showWeb brings back the same dialog, which the exit button then closes.
		TQWebAdapter.sharedInstance().showWeb();
		assertTrue(dlg.isShowing());
		dlg.findViewById(R.id.tq_btn_exit).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void scaledGameWebTakes85PercentWithoutTitleAndBack() {
		WebManage.openGameWebWithScale("https://example.com/event", "活动");
		TQWebDlg dlg = shown("https://example.com/event", "活动");
		var screen = game.get().getResources().getDisplayMetrics();
		var size = dlg.getWindow().getAttributes();
		// Integer math, so a 320-pixel width gives 320 * 85 / 100 = 272.
		assertEquals(screen.widthPixels * 85 / 100, size.width);
		assertEquals(screen.heightPixels * 85 / 100, size.height);
		assertEquals(View.GONE, dlg.findViewById(R.id.tq_txt_Title).getVisibility());
		assertEquals(View.GONE, dlg.findViewById(R.id.tq_btn_back).getVisibility());
	}

	@Test
	public void localWebShowsTheExtractedPage() {
		File page = new File(Environment.getExternalStorageDirectory(), "com.evbeto.and/notice.html");
		// The page must already be under the package's folder on external storage; the test does
		// not write it.
		assertTrue(page.isFile());
		TQWebAdapter.sharedInstance().openLocalWeb("notice.html", "游戏公告");
		shown("file://" + page.getAbsolutePath(), "游戏公告");
	}

	@Test
	public void webEventsReachTheEngineEachWithItsOwnValues() {
		for (int i = 0; i < 50; i++) {
			// Each call returns 0. The 50 value triples are checked only after one settle, and
			// each must reach the engine intact.
			assertEquals(0, TQWebAdapter.sharedInstance().TQWebEvent2JniCall(i, i + 1, i + 2));
		}
		settle(game.get());
		for (int i = 0; i < 50; i++) {
			assertTrue(EngineLog.text().contains("engine: TQWebEvent(" + i + ", " + (i + 1) + ", " + (i + 2) + ")\n"));
		}
	}
}
