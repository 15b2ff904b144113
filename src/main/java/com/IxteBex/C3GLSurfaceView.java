/*
 * Connects Android's view layer to the native engine. The GL renderer forwards surface creation,
 * resizing and every frame to native code on the GL thread, and insertText and deleteBackward
 * queue text edits onto that same thread. The static entries post their work to the UI thread
 * through MainContext and reach the view through mMainView. openIMEKeyboard attaches the
 * TextInputWraper as text and editor-action listener on the EditText given to setTextField, and
 * closeIMEKeyboard detaches it again.
 */
package com.IxteBex;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's view. The renderer and text edits call the engine on the GL thread; the static
 * entries are what the engine calls to open the keyboard or the edit box dialog.
 */
public class C3GLSurfaceView extends GLSurfaceView {

	/**
	 * Set by the activity after it builds the view; runOnUiThread casts it to Activity, so any
	 * other Context type fails there with ClassCastException.
	 */
	public static Context MainContext;
	/**
	 * Each constructor call overwrites this, so the static entries always act on the most recently
	 * built view.
	 */
	private static C3GLSurfaceView mMainView;

	private EditText mTextField;
	private final TextInputWraper mTextInputWraper;

	private static native void nativeInit();
	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
	private static native void nativeInsertText(String text);
	private static native void nativeDeleteBackward();

	public C3GLSurfaceView(Context context) {
		super(context);
		mMainView = this;
		mTextInputWraper = new TextInputWraper(this);
		setFocusableInTouchMode(true);
		// GLSurfaceView requires the client version to be set before setRenderer, which starts the
		// GL thread.
		setEGLContextClientVersion(2);
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				nativeInit();
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				nativeResize(width, height);
			}

			public void onDrawFrame(GL10 gl) {
				nativeRender();
			}
		});
	}

	public EditText getTextField() {
		return mTextField;
	}

	public void setTextField(EditText textField) {
		mTextField = textField;
	}

	public void insertText(final String text) {
		// Queued so the native edit runs on the GL thread, in order with nativeRender, and never
		// concurrently from the UI thread.
		queueEvent(new Runnable() {
			public void run() {
				nativeInsertText(text);
			}
		});
	}

	public void deleteBackward() {
		queueEvent(new Runnable() {
			public void run() {
				nativeDeleteBackward();
			}
		});
	}

	private static void runOnUiThread(Runnable runnable) {
		((Activity) MainContext).runOnUiThread(runnable);
	}

	/** Called by the engine: edit its current text in the soft keyboard. */
	public static void openIMEKeyboard(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				EditText textField = mMainView.mTextField;
				textField.setText(text);
				// The text is set before the wrapper is added as listener, so this programmatic
				// change is not reported to it as a user edit.
				mMainView.mTextInputWraper.setOriginText(text);
				textField.addTextChangedListener(mMainView.mTextInputWraper);
				textField.setOnEditorActionListener(mMainView.mTextInputWraper);
				textField.requestFocus();
				InputMethodManager imm = (InputMethodManager) MainContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(textField, 0);
			}
		});
	}

	/** Called by the engine: the edit is over. */
	public static void closeIMEKeyboard() {
		runOnUiThread(new Runnable() {
			public void run() {
				EditText textField = mMainView.mTextField;
				textField.removeTextChangedListener(mMainView.mTextInputWraper);
				textField.setOnEditorActionListener(null);
				InputMethodManager imm = (InputMethodManager) MainContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
				// Focus returns to the GL view so key events go to the game again rather than to
				// the hidden field.
				mMainView.requestFocus();
			}
		});
	}

	/** Called by the engine: edit a text in the game's edit box dialog. */
	public static void showEditBoxDialog(final String title, final String text, final int maxLength,
			final boolean isMultiline, final String placeholder, final int inputMode, final int inputFlag,
			final int returnType) {
		runOnUiThread(new Runnable() {
			public void run() {
				// A new dialog is built on each call.
				new tqEditBoxDialog(MainContext, title, text, maxLength, isMultiline, placeholder, inputMode,
						inputFlag, returnType).show();
			}
		});
	}
}
