package com.selretec.avis.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class CampaignWebViewClient extends WebViewClient {

	private CampaignActivity campaign;

	private Activity activity;

	CampaignWebViewClient(CampaignActivity activity1, Activity activity2) {
		campaign = activity1;
		activity = activity2;
	}

	@Override
	public final void onReceivedError(WebView webview, int i, String s, String s1) {
		// Shows the error description briefly; duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(activity, s, 0).show();
	}

	@Override
	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		// After each page load, the back and forward buttons are re-enabled or disabled to match
		// the WebView history.
		campaign.backButton.setEnabled(webview.canGoBack());
		campaign.forwardButton.setEnabled(webview.canGoForward());
	}

}
