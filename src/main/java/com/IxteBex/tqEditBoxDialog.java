/*
 * Full-screen translucent dialog that lets the user type one piece of text for the main GL view.
 * The constructor stores the title, message and hint, along with the mode, flag, return-type and
 * length codes. onCreate builds a title, an edit field and a done button in code, turns the codes
 * into Android input type and IME option bits, and focuses the field with the keyboard after a
 * short delay. The done button, an editor action in single-line mode and the back key all close
 * the keyboard and dismiss the dialog; the first two send the text through insertText before that.
 * The static bShowEdit is true from construction until one of these closes the dialog.
 */
package com.IxteBex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class tqEditBoxDialog extends Dialog {
	
	/**
	 * Static, and must be set before the dialog commits text, because both commit paths call
	 * insertText on it.
	 */
	static public C3GLSurfaceView mMainView;

	/**
	 * Mode codes passed to the constructor as inputmode; onCreate maps each one to an InputType
	 * class and variation.
	 */
	private final int kEditBoxInputModeAny 		= 0;
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric	= 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;
	private final int kEditBoxInputModeSingleLine = 6;

	/**
	 * Flag codes for inputflag; 0 is password, the only one that can also change the mode bits.
	 */
	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

	/**
	 * Return-type codes for returntype; each maps to one IME action, and 0 or any unknown code
	 * gives no action.
	 */
	private final int kKeyboardReturnTypeDefault		= 0;
	private final int kKeyboardReturnTypeDone 		= 1;
	private final int kKeyboardReturnTypeSend 		= 2;
	private final int kKeyboardReturnTypeSearch		= 3;
	private final int kKeyboardReturnTypeGo 			= 4;

	private final static int ID_TEXTVIEWTITLE = 1001;
	private final static int ID_INPUTEDIT = 1002;
	private final static int ID_DONEBUTTON = 1003;

	private TextView mTextViewTitle;
	private EditText mInputEditText;
	private Button mDoneButton;

	private String mTitle="  "; 
	private String mMessage; 
	public static String mButtonText = "完成";
	/**
	 * Static, so a placeholder given to one dialog stays for every later dialog that passes an
	 * empty or null one.
	 */
	public static String mHint = "<请输入>";
	
	private int mInputMode = kEditBoxInputModeSingleLine; 
	private int mInputFlag = kEditBoxInputFlagInitialCapsAllCharacters;
	private int mReturnType = kKeyboardReturnTypeDefault;
	private int mMaxLength = 0;
	private boolean mIsMultiline = false;

	/**
	 * Static flag set by the constructor and cleared when the dialog closes through the button, an
	 * editor action or the back key.
	 */
	static boolean bShowEdit =false; 
	private int mInputModeContraints;
	private int mInputFlagConstraints;


	public tqEditBoxDialog(Context context, String title, String message,
			int maxlength, boolean ismultiline, String placeholder,
			int inputmode, int inputflag, int returntype) {
		
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );

		// Null or empty arguments keep the defaults: a two-space title, no message and the current
		// hint.
		if (title != null && title.length() > 0)
			mTitle = title;
		if (message != null && message.length() > 0)
			mMessage = message;
		if (placeholder != null && placeholder.length() > 0)
			mHint  = placeholder;

		mInputMode = inputmode;
		mInputFlag = inputflag;
		mReturnType = returntype;
		mMaxLength = maxlength;
		mIsMultiline = ismultiline;
		bShowEdit = true;

		
	}
	/**
	 * Rounds dips times the screen density: 10 dips give 15 pixels at density 1.5 and 20 pixels at
	 * 2.0.
	 */
	private int convertDipsToPixels(float dips) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return Math.round(dips * scale);
	}

	private void openKeyboard() {
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mInputEditText, 0);
	}

	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// half-transparent black background
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));

		RelativeLayout mainLayout = new RelativeLayout(this.getContext());
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		mTextViewTitle = new TextView(this.getContext());
		mTextViewTitle.setId(ID_TEXTVIEWTITLE);
		mInputEditText = new EditText(this.getContext());
		mInputEditText.setId(ID_INPUTEDIT);
		mDoneButton = new Button(this.getContext());
		mDoneButton.setId(ID_DONEBUTTON);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = convertDipsToPixels(10);
		mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mainLayout.addView(mTextViewTitle, lp);

		// The edit field sits under the title and stretches to the left edge of the button.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = convertDipsToPixels(10);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.BELOW, ID_TEXTVIEWTITLE);
		lp.addRule(RelativeLayout.LEFT_OF, ID_DONEBUTTON);
		mainLayout.addView(mInputEditText, lp);

		// The button sits at the right, under the title, with its bottom aligned to the field's
		// bottom.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = convertDipsToPixels(10);
		lp.addRule(RelativeLayout.BELOW, ID_TEXTVIEWTITLE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, ID_INPUTEDIT);
		mainLayout.addView(mDoneButton, lp);
		this.setContentView(mainLayout, mainLayoutParams);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mTextViewTitle.setText(mTitle);
		mInputEditText.setText(mMessage);

		mDoneButton.setText(mButtonText);
		mInputEditText.setHint(mHint);
		
		int imeOptions = mInputEditText.getImeOptions();
		// Keeps the keyboard from taking over the screen with its own editor; the value read back
		// here is the base for the return-type switch.
		mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN);
		imeOptions = mInputEditText.getImeOptions();

		// An unknown mode code leaves the mode bits as they were, which is 0 on first creation,
		// and kEditBoxInputModeAny adds multi-line even when ismultiline is false.
		switch (mInputMode) {
		case kEditBoxInputModeEmailAddr:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case kEditBoxInputModeNumeric:
			mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModePhoneNumber:
			mInputModeContraints = InputType.TYPE_CLASS_PHONE;
			break;
		case kEditBoxInputModeUrl:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			break;
		case kEditBoxInputModeDecimal:
			mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModeSingleLine:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT;
			break;
		case kEditBoxInputModeAny:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		default:
			break;
		}

		if (mIsMultiline) {
			mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		// On first creation the flag bits are still 0 here, so only the mode bits apply; the call
		// after the flag switch sets both.
		mInputEditText.setInputType(mInputModeContraints | mInputFlagConstraints);

		
		switch (mInputFlag) {
		case kEditBoxInputFlagPassword:
			// A number mode keeps its class and takes the number password variation; any other mode
			// gives up its own variation for the text password one, so the bits below don't mix.
			if ((mInputModeContraints & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
				mInputFlagConstraints = InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			} else {
				// Email mode, which is TYPE_CLASS_TEXT with the email variation, becomes plain
				// TYPE_CLASS_TEXT before the password variation is added.
				mInputModeContraints &= ~InputType.TYPE_MASK_VARIATION;
				mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
			break;
		case kEditBoxInputFlagInitialCapsWord:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case kEditBoxInputFlagInitialCapsSentence:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		case kEditBoxInputFlagInitialCapsAllCharacters:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;
		case kEditBoxInputFlagSensitive:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		default:
			break;
		}

		mInputEditText.setInputType(mInputModeContraints | mInputFlagConstraints);

		// Each IME action is ORed onto the options that already hold the no-fullscreen flag.
		switch (mReturnType) {
		case kKeyboardReturnTypeDone:
			mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_DONE);
			break;
		case kKeyboardReturnTypeSend:
			mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
			break;
		case kKeyboardReturnTypeSearch:
			mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH);
			break;
		case kKeyboardReturnTypeGo:
			mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_GO);
			break;
		case kKeyboardReturnTypeDefault:
		default:
			mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
			break;
		}

		// A limit of 0 or less sets no filter, so length is unbounded; with a limit of 10, input
		// stops at 10 characters.
		if (mMaxLength > 0) {
			mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		}

		// set focus and open soft keyboard
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mInputEditText.requestFocus();
				mInputEditText.setSelection(mInputEditText.length());
				openKeyboard();
			}
		}, 200);
 
 		// in single-line mode, an editor action commits the text and dismisses the dialog
		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isHandle = false;
				// Multi-line fields never commit here. A single-line field commits on any IME
				// action, or on IME_NULL only for a key-down event, so the matching key-up is not
				// handled a second time.
				if ((!mIsMultiline && actionId != EditorInfo.IME_NULL)
						|| (!mIsMultiline && actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
					mMainView.insertText(mInputEditText.getText().toString());
					closeKeyboard();
					dismiss();
					bShowEdit = false;
					isHandle = true;
				}
				return isHandle;
			}
			
		});

		mDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Commits without checking the mode, so the button also works for multi-line text.
				mMainView.insertText(mInputEditText.getText().toString());
				closeKeyboard();
				dismiss();
				bShowEdit = false;
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog without sending the text, and the key still goes on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeKeyboard();
			dismiss();
			bShowEdit = false;
		}
		return super.onKeyDown(keyCode,  event);
	}
	
	public static native void SendInputFinish(int But);

}
