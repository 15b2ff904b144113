/*
 * Robolectric tests of the game's text input, driven through the static C3GLSurfaceView entry
 * points the engine uses. They cover two paths. One is the IME keyboard over the GL view's hidden
 * EditText, whose edits reach the engine as nativeInsertText. The other is the tqEditBoxDialog,
 * which sends its text once, on a click or an editor action. Each test launches the game with
 * GameStart. Before reading EngineLog it clears the log and calls GameStart.settle, so a check
 * only sees what its own step sent.
 */
package com.IxteBex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cylatra.hdqb.TDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest {

	/**
	 * Reads soft-input visibility from the Robolectric shadow of the InputMethodManager that the
	 * given context returns.
	 */
	private static boolean keyboardShown(Context context) {
		return shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	@Test
	public void theKeyboardEditsTheEnginesTextUntilItCloses() {
		TDMainActivity game = GameStart.launch().get();
		EditText field = game.mGLView.getTextField();
		// Opening with "abc" must fill the field, move focus into it and show the keyboard, all
		// before anything is typed.
		C3GLSurfaceView.openIMEKeyboard("abc");
		assertEquals("abc", field.getText().toString());
		assertTrue(field.hasFocus());
		assertTrue(keyboardShown(game));

		EngineLog.clear();
		// The log shows "abcd", not "d", so each edit hands the engine the field's whole text.
		field.append("d");
		GameStart.settle(game);
		assertTrue(EngineLog.text().contains("engine: nativeInsertText(abcd)"));

		// Once the keyboard is closed, focus goes back to the GL view, and later edits to the
		// field no longer reach the engine.
		C3GLSurfaceView.closeIMEKeyboard();
		assertFalse(keyboardShown(game));
		assertTrue(game.mGLView.hasFocus());
		EngineLog.clear();
		field.append("e");
		GameStart.settle(game);
		assertFalse(EngineLog.text().contains("nativeInsertText"));
	}

	@Test
	public void textPastTheMaxLengthIsCutBack() {
		TDMainActivity game = GameStart.launch().get();
		// The limit is static, so the finally block puts it back to 0 and closes the keyboard,
		// keeping it from leaking into other tests.
		TextInputWraper.SetInputEditMaxLen(3);
		try {
			C3GLSurfaceView.openIMEKeyboard("ab");
			EditText field = game.mGLView.getTextField();
			// Appending "cd" to "ab" would give 4 characters against a limit of 3. The field stays
			// "ab", not "abc", so the whole append is dropped rather than trimmed, and a toast
			// names the limit.
			field.append("cd");
			assertEquals("ab", field.getText().toString());
			assertEquals("超出最大字符限制:3", ShadowToast.getTextOfLatestToast());
		} finally {
			TextInputWraper.SetInputEditMaxLen(0);
			C3GLSurfaceView.closeIMEKeyboard();
		}
	}

	@Test
	public void backInTheTextFieldHandsFocusBackToTheGame() {
		TDMainActivity game = GameStart.launch().get();
		C3GLSurfaceView.openIMEKeyboard("");
		// The back key goes to the field itself, not to the activity.
		game.mGLView.getTextField().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.mGLView.hasFocus());
		C3GLSurfaceView.closeIMEKeyboard();
	}

	/** Opens the edit box dialog as the engine does, single-line. */
	private static Dialog openEditBox(TDMainActivity game) {
		// Idling the main looper lets the posted show run before ShadowDialog is read. Clearing
		// the log last means a caller only sees what follows the typed "new".
		C3GLSurfaceView.showEditBoxDialog("名字", "old", 8, false, "", 6, 4, 1);
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof tqEditBoxDialog);
		assertEquals("名字", ((TextView) dialog.findViewById(1001)).getText().toString());
		((EditText) dialog.findViewById(1002)).setText("new");
		EngineLog.clear();
		return dialog;
	}

	@Test
	public void theEditBoxHandsItsTextToTheEngineOnDoneOrEnter() {
		TDMainActivity game = GameStart.launch().get();
		Dialog dialog = openEditBox(game);
		// Clicking the view with id 1003 and sending IME_ACTION_DONE to the field must each close
		// the dialog and send the same text.
		dialog.findViewById(1003).performClick();
		GameStart.settle(game);
		assertFalse(dialog.isShowing());
		assertTrue(EngineLog.text().contains("engine: nativeInsertText(new)"));

		dialog = openEditBox(game);
		((EditText) dialog.findViewById(1002)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		GameStart.settle(game);
		assertFalse(dialog.isShowing());
		assertTrue(EngineLog.text().contains("engine: nativeInsertText(new)"));
	}

	@Test
	public void aPasswordEditBoxIsMaskedWhateverItsMode() {
		GameStart.launch();
		// Each of these modes gets a password mask. Only mode 1 keeps the plain text input class.
		for (int mode : new int[] {2, 5, 1}) {
			C3GLSurfaceView.showEditBoxDialog("密码", "", 8, false, "", mode, 0, 1);
			shadowOf(getMainLooper()).idle();
			EditText field = ShadowDialog.getLatestDialog().findViewById(1002);
			assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
			assertEquals(mode == 1, (field.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT);
		}
	}

	@Test
	public void backClosesTheEditBoxWithoutText() {
		TDMainActivity game = GameStart.launch().get();
		Dialog dialog = openEditBox(game);
		// Back must close the dialog without sending "new" to the engine.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameStart.settle(game);
		assertFalse(dialog.isShowing());
		assertFalse(EngineLog.text().contains("nativeInsertText"));
	}
}
