/*
 * Shows the legal and contact page: address, phone, web, mail button, warranty and applicable-law
 * texts come from localized strings, and the mail button is wired to a listener given this
 * activity. For the country code de, a second law text replaces the first once the current time
 * reaches a fixed cutoff. A section whose text is empty is made invisible.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DisclaimerActivity extends OrientationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AvisUtils.trackScreen(ActivityScreen.DISCLAIMER_ACTIVITY);

		// Requested before setContentView, which the window requires for a custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.disclaimer);
		
		AvisApplication.setActivityTitle(this, getString(R.string.service_disc));

		TextView addressTextView, telTextView, internetTextView, lawValueTextView, warrantyTextView;
		Button mailButton;

		addressTextView = (TextView) findViewById(R.id.textView1);
		telTextView = (TextView) findViewById(R.id.textView2);
		internetTextView = (TextView) findViewById(R.id.textView6);
		lawValueTextView = (TextView) findViewById(R.id.textView4);
		warrantyTextView = (TextView) findViewById(R.id.textView5);
		mailButton = (Button) findViewById(R.id.button1);

		addressTextView.setText(AvisUtils.getLocalizedString(R.string.disc_address));
		telTextView.setText(AvisUtils.getLocalizedString(R.string.disc_telephon));
		internetTextView.setText(AvisUtils.getLocalizedString(R.string.disc_internet));
		warrantyTextView.setText(AvisUtils.getLocalizedString(R.string.disc_content));
		mailButton.setText(AvisUtils.getLocalizedString(R.string.disc_mail));
		((Button)findViewById(R.id.button1)).setOnClickListener(new DisclaimerMailListener(this));
	
		String lawValueText = AvisUtils.getLocalizedString(R.string.disc_laws);
		String selectedCountry = PreferenceManager.getDefaultSharedPreferences(this).getString("avis.country", "");
		// The country comes from default shared preferences and is compared ignoring case; when
		// unset it is empty and the default law text stays.
		if(selectedCountry.equalsIgnoreCase("de")){
			Calendar calendar = new GregorianCalendar(2013, 0, 1);
			Date currentTime = new Date();
			// compareTo is zero or negative when the cutoff is at or before now, so the
			// alternative text applies from the cutoff moment onward.
			if(calendar.getTime().compareTo(currentTime) <= 0){
				lawValueText = AvisUtils.getLocalizedString(R.string.disc_laws_2013);
			}
		}
		// An empty law text hides its section with INVISIBLE, which keeps the layout space rather
		// than collapsing it.
		if(lawValueText.length() > 0 ){
			lawValueTextView.setText(lawValueText);
		}else{
			findViewById(R.id.linearLayout3).setVisibility(View.INVISIBLE);
		}
		// The warranty text was already set above; when empty, its section is hidden the same way.
		if(AvisUtils.getLocalizedString(R.string.disc_content).length() == 0 ){
			findViewById(R.id.linearLayout4).setVisibility(View.INVISIBLE);
		}
	}
}
