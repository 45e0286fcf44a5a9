/*
 * Reacts to WebView page events for the campaign screen: a load error appears as a short toast,
 * and each finished page updates whether the campaign activity's back and forward buttons are
 * enabled.
 */
package com.selretec.avis.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class CampaignWebViewClient extends WebViewClient {

	private CampaignActivity campaignActivity;

	private Activity activity;

	CampaignWebViewClient(CampaignActivity campaignActivity, Activity activity) {
		this.campaignActivity = campaignActivity;
		this.activity = activity;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Shows the error description briefly.
		Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// This runs after every completed page, so the buttons follow the WebView history; after
		// the first page loads, canGoBack() is false and back stays disabled.
		campaignActivity.backButton.setEnabled(view.canGoBack());
		campaignActivity.forwardButton.setEnabled(view.canGoForward());
	}

}
