/*
 * Shows an about screen with a custom title bar, the app version formatted into a localized
 * template, and the installed package name.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

public class AboutActivity extends OrientationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackEvent(ActivityScreen.ABOUT_ACTIVITY);
		// The custom title feature must be requested before setContentView, and setActivityTitle
		// fills it in afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about);
	    AvisApplication.setActivityTitle(this, getString(R.string.about_title));

		// Show the version information
		TextView textView = (TextView) findViewById(R.id.textView2);
		// A formatting failure is only logged, leaving the layout's own text in place.
		try {
			textView.setText(String.format(getString(R.string.about_version), AvisApplication.getAppVersion()));
		} catch (Exception ex) {
			Log.e("Avis.AboutActivity", "", ex);
		}
		
		// Show the application's package ID on the screen
		TextView packageName = (TextView) findViewById(R.id.textView4);
		packageName.setText(getPackageName());
	}
	
}
