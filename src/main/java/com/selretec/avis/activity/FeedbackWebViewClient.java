/*
 * Web view client that parses each finished page's URL and checks its query.
 */
package com.selretec.avis.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

final class FeedbackWebViewClient extends WebViewClient {

	FeedbackWebViewClient() {
		super();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Any failure here, including a malformed URL, is caught and logged, so it never escapes
		// the callback.
		try {
			URI uri = new URI(url);
			if (uri.getQuery().equals("action=store")) {
			}
		} catch (Exception e) {
			Log.e("Rentals.FeedbackActivity", "", e);
		}
	}

}
