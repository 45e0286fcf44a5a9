package com.selretec.avis.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CampaignChromeClient extends WebChromeClient {

	private CampaignActivity campaign;

	private Activity activity;

	CampaignChromeClient(CampaignActivity activity1, Activity activity2) {
		campaign = activity1;
		activity = activity2;
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		// WebView reports 0 to 100, while Activity.setProgress expects 0 to 10000, hence the
		// factor of 100.
		activity.setProgress(i * 100);
		if (i == 100) {
			activity.setTitle(campaign.pageTitle);
		}
	}

}
