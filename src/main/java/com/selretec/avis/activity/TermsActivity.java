/*
 * Shows the localized terms text with a seek bar that scales its font size.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

public class TermsActivity extends OrientationActivity implements SeekBar.OnSeekBarChangeListener {

	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackScreen(ActivityScreen.TERMS_ACTIVITY);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.terms);
		AvisApplication.setActivityTitle(this, getString(R.string.service_terms));
		
		textView = (TextView)findViewById(R.id.textView1);
        // The base size of 12 matches the seek bar's zero position.
        textView.setTextSize(12);
        textView.setText(AvisUtils.getLocalizedString(R.string.terms_text));
        
        
		SeekBar seekBar = (SeekBar)findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(this);
		// The range 0 to 24 gives text sizes 12 to 36; e.g. progress 6 sets 18.
		seekBar.setMax(24);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The size is recalculated from the base each time, so changes never accumulate.
		textView.setTextSize(12 + progress);		
	}

	/**
	 * Touch start and stop need no handling; only progress changes resize the text.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
