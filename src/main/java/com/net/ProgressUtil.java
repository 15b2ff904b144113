/*
 * Creates, retitles and dismisses ProgressDialogs so that callers can pass a possibly null dialog.
 * Each show variant builds a dialog that cannot be cancelled by the user and returns null if
 * building or showing it throws. dismiss and both setText overloads do nothing on null, so a
 * failed show can be passed to them directly.
 */
package com.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {
	public static void dismiss(ProgressDialog pd) {
		// A dialog that is not showing or has no window is left alone, and any exception from
		// dismiss is only printed.
		if (pd != null && pd.isShowing() && pd.getWindow() != null) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setText(ProgressDialog pd, String strTitle, String strMessage) {
		if (pd != null) {
			// A null title or message keeps the dialog's current text.
			if (strTitle != null) {
				pd.setTitle(strTitle);
			}

			if (strMessage != null) {
				pd.setMessage(strMessage);
			}
		}
	}

	public static void setText(ProgressDialog pd, String strTitle, String strMessage,
			final DialogInterface.OnCancelListener onCancelListener) {
		if (pd != null) {
			// A null listener keeps any listener already set.
			if (onCancelListener != null) {
				pd.setOnCancelListener(onCancelListener);
			}

			if (strTitle != null) {
				pd.setTitle(strTitle);
			}

			if (strMessage != null) {
				pd.setMessage(strMessage);
			}
		}
	}

	public static ProgressDialog show(Context context, int strTitle, int strMessage) {
		ProgressDialog pd = null;

		try {
			pd = new ProgressDialog(context);
			// The ints are string resource ids; the title goes through setTitle(int) and the
			// message is resolved with getText.
			pd.setTitle(strTitle);
			pd.setMessage(context.getText(strMessage));
			pd.setCancelable(false);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}

		return pd;
	}

	public static ProgressDialog show(Context context, int strTitle, int strMessage,
			final DialogInterface.OnCancelListener onCancelListener) {
		ProgressDialog pd = null;

		try {
			pd = new ProgressDialog(context);
			pd.setTitle(strTitle);
			pd.setMessage(context.getText(strMessage));
			pd.setCancelable(false);
			// With setCancelable(false), this listener runs only when cancel() is called on the
			// dialog.
			pd.setOnCancelListener(onCancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}

		return pd;
	}

	public static ProgressDialog show(Context context, String strTitle, String strMessage) {
		ProgressDialog pd = null;

		try {
			pd = new ProgressDialog(context);
			pd.setTitle(strTitle);
			pd.setMessage(strMessage);
			pd.setCancelable(false);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}

		return pd;
	}
}
