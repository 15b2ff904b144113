// Stand-in for the JY sign-in and billing SDK (com.zqhy.sdk); not the real one.
package com.zqhy.sdk.ui;

import android.content.Context;

/**
 * Shows no window: it only keeps whether the float shows and whether it was removed.
 */
public final class FloatWindowManager {
	private static FloatWindowManager instance;

	private boolean showing;
	private boolean removed;

	public static FloatWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindowManager();
		}
		return instance;
	}

	public void showFloat() {
		showing = true;
		removed = false;
	}

	public void hideFloat() {
		showing = false;
	}

	public void destroyFloat() {
		showing = false;
		removed = true;
	}

	public boolean isShowing() {
		return showing;
	}

	public boolean isRemoved() {
		return removed;
	}
}
