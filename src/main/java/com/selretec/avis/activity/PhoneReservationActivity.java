/*
 * Shows the phone reservation screen and records a PHONE_RESERVATION_ACTIVITY screen view. The
 * call button's label and the starred note both come from localized strings, and the button's tap
 * goes to PhoneCallClickListener with this activity.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

public class PhoneReservationActivity extends OrientationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackScreen(ActivityScreen.PHONE_RESERVATION_ACTIVITY);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.phone_reservation);
		AvisApplication.setActivityTitle(this,
				getString(R.string.service_telReservation));
		// The number label comes from AvisUtils.getLocalizedString, not from the layout text.
		Button button = ((Button) findViewById(R.id.button1));
		button.setText(AvisUtils
				.getLocalizedString(R.string.tel_numberLabel));
		// The listener receives the activity, not the label text.
		button.setOnClickListener(new PhoneCallClickListener(this));
		((TextView) findViewById(R.id.textView3)).setText(AvisUtils
				.getLocalizedString(R.string.tel_star));
	}

}
