/*
 * Builds the help screen and records a HELP_ACTIVITY screen view first. It fills the mail and web
 * button labels with localized strings, then attaches separate listeners for mail, web and a phone
 * dialog to the three buttons.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

public class HelpActivity extends OrientationActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackScreen(ActivityScreen.HELP_ACTIVITY);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.help);
		AvisApplication.setActivityTitle(this, getString(R.string.help_title));
		// The label comes from AvisUtils.getLocalizedString at runtime, so it overrides whatever
		// text the layout gives button1.
		Button mailButton = (Button)findViewById(R.id.button1);
		mailButton.setText(AvisUtils.getLocalizedString(R.string.help_mail));
		Button webButton = (Button)findViewById(R.id.button2);
		webButton.setText(AvisUtils.getLocalizedString(R.string.help_web));
		// findViewById returns the same button1 and button2 views fetched above. Button3 gets only
		// a listener; its text stays as the layout defines it.
		findViewById(R.id.button1).setOnClickListener(new HelpMailClickListener(this));
		findViewById(R.id.button2).setOnClickListener(new HelpWebClickListener(this));
		findViewById(R.id.button3).setOnClickListener(new HelpPhoneDialogListener(this));
	}
	
}
