package com.lorbeno.anglersalmanac2015;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbeno.anglersalmanac2015.utils.DpsActivity;

/**
 * Opens a link (the Intent's data) inside the app, in a WebView.
 */
public class WebViewActivity extends DpsActivity {

	private WebView _webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_webView = new WebView(this);
		_webView.getSettings().setJavaScriptEnabled(true);
		// Links followed inside the page stay in this view.
		_webView.setWebViewClient(new WebViewClient());
		setContentView(_webView);
		if (getIntent().getData() != null) {
			_webView.loadUrl(getIntent().getData().toString());
		}
	}

	@Override
	public void onBackPressed() {
		if (_webView.canGoBack()) {
			_webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		_webView.destroy();
		super.onDestroy();
	}
}
