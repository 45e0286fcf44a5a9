/*
 * Shows web content in one of two modes chosen by the "web.type" extra: 0 loads a fixed partner
 * site with back, forward, stop and reload controls, and 1 renders the stored campaign as HTML
 * with the controls hidden. Any other value, including the default -1, loads nothing. Button
 * clicks are routed through onClick by view id.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.model.Campaign;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

public class CampaignActivity extends OrientationActivity implements View.OnClickListener {
	
	private WebView webView;
	private View cancelButton;
	private View reloadButton;
	
	private ViewGroup controlsBar;
	
	View backButton;
	View forwardButton;
	
	// Title of the shown page
	String pageTitle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature must be requested before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web_view);
		
		webView = ((WebView) findViewById(R.id.webView1));
		// The title starts empty and is replaced once the mode is known.
		setTitle(pageTitle);
		
		controlsBar = (ViewGroup) findViewById(R.id.webControls);
		
		backButton = findViewById(R.id.web_back);
		forwardButton = findViewById(R.id.web_forward);
		cancelButton = findViewById(R.id.web_cancel);
		reloadButton = findViewById(R.id.web_reload);
		
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		
		// these are disabled initially
		backButton.setEnabled(false);
		// They start disabled because a new WebView has no history to move through.
		forwardButton.setEnabled(false);

		
		webView.setWebChromeClient(new CampaignChromeClient(this, this));
		
		webView.setWebViewClient(new CampaignWebViewClient(this, this));
		
		switch (getIntent().getIntExtra("web.type", -1)) {
		case 0:
			AvisUtils.trackEvent(ActivityScreen.PARTNER_ACTIVITY);
			controlsBar.setVisibility(View.VISIBLE);
			pageTitle = "HRS";
			setTitle(pageTitle);
			webView.loadUrl("http://mobile.hrs.com/avis");
			break;
			
		case 1:
			AvisUtils.trackEvent(ActivityScreen.CAMPAIGN_ACTIVITY);
			controlsBar.setVisibility(View.GONE);
			
			Campaign campaign = Campaign.load();
			
			pageTitle = campaign.getCode();
			setTitle(pageTitle);
			webView.loadData(campaign.getTitle(), "text/html", "utf-8");
			break;
		}
	}
	
	/*
	 * Handling clicks on each button
	 */
	public void onClick (View v) {
		// Back and forward check canGoBack and canGoForward first, so taps at either end of the
		// history do nothing.
		switch (v.getId()) {
		case R.id.web_back:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		
		case R.id.web_forward:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		
		case R.id.web_cancel:
			webView.stopLoading();
			break;
		
		case R.id.web_reload:
			webView.reload();
			break;
		}
	}
}
