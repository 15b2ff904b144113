/*
 * Singleton that opens in-app web dialogs for native code and passes web events back to it.
 * SetGLSurfaceView must run first: every open method does nothing while the activity is null, and
 * event callbacks need the GL view. Each open method builds a new TQWebDlg on the UI thread and
 * keeps it in mWebDlg, which showWeb reuses.
 */
package com.IxteBex;

import android.app.Activity;
import android.util.Log;

public class TQWebAdapter {
	private static TQWebAdapter instance = new TQWebAdapter();
	private TQWebAdapter() {
		
	}

	public static TQWebAdapter sharedInstance() {
		return instance;
	}
	
	/* data */
	protected C3GLSurfaceView mGLView;
	private Activity          mainActivity = null;
	private TQWebDlg          mWebDlg;
	private String            strDestResPath;
	
	public static native int TQWebEvent(int EventID, int vwParam, int vlParam);
	
	public void SetGLSurfaceView(Activity activity, C3GLSurfaceView glView) {
		mainActivity = activity;
		mGLView = glView;
	}
	
	/**
	 * Queues the native call on the GL view's event queue instead of calling it on the current
	 * thread, and returns 0 at once whatever the native call does.
	 */
	public int TQWebEvent2JniCall(final int EventID, final int vwParam, final int vlParam) {
		mGLView.queueEvent(new Runnable() {
			public void run() {
				TQWebEvent(EventID, vwParam, vlParam);
			}			
		});
		
		return 0;
	}
	
	public void openLocalWeb(final String fileName, final String strTitleText) {
		if ((mainActivity != null) && (!"".equals(fileName))) {
			final String strURL = "file://" + strDestResPath + "/" + fileName;	// 打开本地网页请求
			strURL.replaceAll("//", "/");
			
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					mWebDlg = new TQWebDlg(mainActivity);
					mWebDlg.show();
					mWebDlg.loadURL(strURL, strTitleText);
				}
			});
		}
	}
	
	public void openLocalWebWithFullPath(final String fullPath, final String strTitleText) {
		if ((mainActivity != null) && (!fullPath.isEmpty())) {
			final String strURL = "file://" + fullPath;
			Log.d("webManage", "show local web: " + strURL);
			
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					mWebDlg = new TQWebDlg(mainActivity);
					mWebDlg.show();
					mWebDlg.loadURL(strURL, strTitleText);
				}
			});
		}
	}
	
	public void openWeb(final String strURLText, final String strTitleText, final boolean bScaleWeb) {
		if ((mainActivity != null) && (!"".equals(strURLText))) {
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {					
					mWebDlg = new TQWebDlg(mainActivity);
					// Only a scaled page passes 85 to both ratios and changes the title visibility
					// before the dialog is shown.
					if (bScaleWeb) {
						mWebDlg.setWidthRatio(85);
						mWebDlg.setHeightRatio(85);
						mWebDlg.setTitlesetVisibility();
					}
					mWebDlg.show();					
					mWebDlg.loadURL(strURLText, strTitleText);
				}
			});
		}
	}
	
	public void setDestResPath(final String destResPath) {
		strDestResPath = destResPath;
	}
	
	/**
	 * Shows the dialog from the latest open call again; if none has been opened it does nothing.
	 */
	public void showWeb() {
		if (mWebDlg != null) {
			mWebDlg.show();
		}
	}
}
