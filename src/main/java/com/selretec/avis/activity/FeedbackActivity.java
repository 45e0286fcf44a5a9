/*
 * Shows a feedback page in a WebView that fills the screen. When the intent has extras, the page
 * for the given station id is loaded with JavaScript enabled and a custom client; otherwise a
 * fixed site page is loaded with default settings. Cache and history are cleared when the activity
 * is destroyed.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

public class FeedbackActivity extends OrientationActivity {
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AvisUtils.trackScreen(ActivityScreen.FEEDBACK_ACTIVITY);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		webView = new WebView(this);
		setContentView(webView);		
		AvisApplication.setActivityTitle(this, getString(R.string.checkin_feedback));

		if(getIntent().getExtras() != null){
			final String stationId = getIntent().getExtras().getString("feedback.stationId");
			final String reservationId = getIntent().getExtras().getString("feedback.reservationId");

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new FeedbackWebViewClient());
			webView.loadUrl("https://rz.portal.example/rental/portal/rating?station=" + stationId);
		}
		else{
			webView.loadUrl("http://www.rental.example");
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true clears the cached files on disk as well as the in-memory cache.
		webView.clearCache(true);
		webView.clearHistory();
	}
}
