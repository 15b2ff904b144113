package com.IxteBex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evbeto.and.R;

/**
 * The game's web dialog: a title, back and exit buttons, and a WebView whose links open inside it.
 */
public class TQWebDlg extends Dialog {

	private TextView mTitle;
	private Button mBtnBack;
	private WebView mWebView;

	public TQWebDlg(Activity activity) {
		super(activity, R.style.tq_webdialog);
		setContentView(R.layout.tq_webdlg);
		mTitle = (TextView) findViewById(R.id.tq_txt_Title);
		mBtnBack = (Button) findViewById(R.id.tq_btn_back);
		mWebView = (WebView) findViewById(R.id.tq_wv_browser);
		mWebView.setWebViewClient(new WebViewClient());

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back goes back in the page history; with none left it closes the dialog.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					dismiss();
				}
			}
		});
		findViewById(R.id.tq_btn_exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void loadURL(String url, String title) {
		mTitle.setText(title);
		mWebView.loadUrl(url);
	}

	public void setWidthRatio(int percent) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = getContext().getResources().getDisplayMetrics().widthPixels * percent / 100;
		getWindow().setAttributes(params);
	}

	public void setHeightRatio(int percent) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = getContext().getResources().getDisplayMetrics().heightPixels * percent / 100;
		getWindow().setAttributes(params);
	}

	/** Hides the title and the back button. */
	public void setTitlesetVisibility() {
		mTitle.setVisibility(View.GONE);
		mBtnBack.setVisibility(View.GONE);
	}
}
