/*
 * Watches the text field of the main GL view and forwards its contents to it. With the normal soft
 * keyboard, afterTextChanged sends the whole text through insertText on every change. It uses the
 * old text from beforeTextChanged and the edit end from onTextChanged to keep the text within the
 * shared length limit. In the full-screen keyboard editor, text is sent only on an editor action,
 * which deletes the original text one character at a time and then inserts the new text.
 * setOriginText must be called before that, because its length sets how many characters are
 * deleted, and the two static settings apply to every instance.
 */
package com.IxteBex;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class TextInputWraper implements TextWatcher, TextView.OnEditorActionListener
{
	// ===========================================================
	// Constants
	// ===========================================================

	private final static Boolean debug = false;

	// ===========================================================
	// Fields
	// ===========================================================
	private String mText;
	/**
	 * End of the latest edit, which is start plus the inserted count; afterTextChanged reads it to
	 * find the characters to cut.
	 */
	private int mEditEnd;
	private String mOriginText;
	private C3GLSurfaceView mMainView;
	private static int gInputMaxLen = 0;
	private static boolean gInputEditIsMultiLine = true;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public TextInputWraper(final C3GLSurfaceView pMainView) {
		this.mMainView = pMainView;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	private void LogD(String msg) {
		if(debug)
			Log.d("TextInputFilter", msg);
	}
	
	public static void SetInputEditEnableMultiLine(boolean bFlag)
	{
		gInputEditIsMultiLine = bFlag;
	}
	
	public static void SetInputEditMaxLen(int maxlen)
	{
		gInputMaxLen = maxlen;
	}

	private Boolean isFullScreenEdit()
	{
		EditText textField = mMainView.getTextField();
		InputMethodManager imm = (InputMethodManager)textField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isFullscreenMode();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Cuts the edit back to the length recorded in beforeTextChanged by deleting the end of the
		// new text, which ends at mEditEnd. With a limit of 5, typing "f" after "abcde" deletes from
		// 5 to 6. A limit of 0 or less turns the check off.
		if(gInputMaxLen > 0 && s.toString().length() > gInputMaxLen)
		{
			String info = String.format("超出最大字符限制:%d", gInputMaxLen);
			Toast.makeText(C3GLSurfaceView.MainContext, info, Toast.LENGTH_SHORT).show();
			// Changing the Editable here makes Android call the watcher again for the shortened
			// text.
			s.delete(mEditEnd - (s.length() - mText.length()), mEditEnd);
		}
		// Skipped in full-screen mode, where onEditorAction sends the text instead.
		if(!isFullScreenEdit()) {
			LogD("afterTextChanged: " + s);
			this.mMainView.insertText(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		LogD("beforeTextChanged(" + s + ")" + "start: " + start + ",count: " + count + ",after: " + after);
		mText = s.toString();
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count is the number of characters inserted at start, so pasting 3 characters at position
		// 5 gives 8.
		mEditEnd = start + count;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		boolean bReturn = false; //don't process event 
		final EditText editText = this.mMainView.getTextField();
		if( editText == v )
		{
			if(isFullScreenEdit()) /*inputfull screen editor*/
			{
				int len = mOriginText.length();
				// With original text "ab" and field text "abc", this sends two deleteBackward
				// calls and then insertText("abc").
				while( len > 0 ){
					this.mMainView.deleteBackward();
					LogD("deleteBackward");
					len--;
				}
			
				String text = v.getText().toString();
				this.mMainView.insertText(text);
				LogD("insertText(" + text + ")");

				// In single-line mode, enter or return hides the soft keyboard and consumes the event.
				if (!gInputEditIsMultiLine && (actionId == EditorInfo.IME_NULL)) {
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm.isActive())
					{
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);						
					}
					bReturn = true;
				}					
			}
		}		
		// False leaves the action to the default handling.
		return bReturn;
	}

	public void setOriginText(String text) {
		this.mOriginText = text;
	}

}
