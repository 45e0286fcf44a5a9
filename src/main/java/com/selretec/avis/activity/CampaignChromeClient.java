/*
 * Reports WebView load progress to the host activity's window progress bar and, once loading
 * completes, sets the activity title from the campaign screen's pageTitle.
 */
package com.selretec.avis.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CampaignChromeClient extends WebChromeClient {

	private CampaignActivity campaignActivity;

	private Activity activity;

	CampaignChromeClient(CampaignActivity campaignActivity, Activity activity) {
		this.campaignActivity = campaignActivity;
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// WebView reports progress as 0–100, but Activity.setProgress expects 0–10000, so 57
		// becomes 5700.
		activity.setProgress(newProgress * 100);
		if (newProgress == 100) {
			activity.setTitle(campaignActivity.pageTitle);
		}
	}

}
