/*
 * EditText that reports every key press as handled after its own processing. On the back key it
 * moves focus to the main view, which setMainView must set first.
 */
package com.IxteBex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TqEditText extends EditText {

    public TqEditText(Context context) {
        super(context);
    }

    public TqEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TqEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mView.requestFocus();
        }

        // Always true, so every key-down counts as consumed.
        return true;
    }

    private C3GLSurfaceView mView;

    public void setMainView(C3GLSurfaceView view) {
        mView = view;
    }
}
