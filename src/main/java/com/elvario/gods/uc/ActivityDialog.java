/*
 * Shows a notice web page in its own activity. Links followed inside the page stay in the same
 * WebView, and the close button ends the activity.
 */
package com.elvario.gods.uc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ActivityDialog extends Activity {
	private WebView mWebView;
	private Handler mHandler = new Handler();
	/**
	 * The notice page (noticeUrl in the data file) in a WebView, under a close button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		mWebView = findViewById(R.id.webview);
		mWebView.setWebViewClient(new DialogWebViewClient(this));
		findViewById(R.id.close).setOnClickListener(new DialogCloseListener(this));
		mWebView.loadUrl(HavocAppActivity.readDataTxt(this).getProperty("noticeUrl", ""));
	}

	/**
	 * Holds the activity so a click can finish it, which closes the notice.
	 */
	static class DialogCloseListener implements View.OnClickListener
	{
		final ActivityDialog dialog;
		DialogCloseListener(ActivityDialog dialog)
		{
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v) {
			dialog.finish();
		}
	}
	
	/**
	 * Returning true after loading the url itself keeps every followed link inside this WebView
	 * instead of handing it to another app.
	 */
	static class DialogWebViewClient extends WebViewClient
	{
		final ActivityDialog dialog;
		DialogWebViewClient(ActivityDialog d)
		{
			dialog = d;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
