/*
 * Shows the new-feature page with six header/text pairs. It keeps their view ids in two parallel
 * arrays so the static helpers can resize all headers or all body texts at once. A "T+" title
 * button and a close button are handed to listener objects that receive this activity. page starts
 * at 0, and resetPage sets it back to 0.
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

public class NewFeatureActivity extends OrientationActivity {
	int[] textIds;
	int[] headerIds;
	int page = 0;

	/**
	 * Needs headerIds to be set, which onCreate does; calling it earlier throws a
	 * NullPointerException on the array.
	 */
	static void setHeaderTextSize(NewFeatureActivity activity, float size) {
		for (int i = 0; i < activity.headerIds.length; i++) {
			((TextView) activity.findViewById(activity.headerIds[i])).setTextSize(size);
		}
	}

	/**
	 * Like setHeaderTextSize, but for the body texts; it loops over textIds, which onCreate fills.
	 */
	static void setBodyTextSize(NewFeatureActivity activity, float size) {
		for (int i = 0; i < activity.textIds.length; i++) {
			((TextView) activity.findViewById(activity.textIds[i])).setTextSize(size);
		}
	}

	/**
	 * Returns the new page value, 0, so callers can set the page and use it in one step.
	 */
	static int resetPage(NewFeatureActivity activity) {
		activity.page = 0;
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackScreen(ActivityScreen.NEW_FEATURE_ACTIVITY);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.new_feature);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_button);
		((TextView)findViewById(R.id.bar_title)).setText(R.string.newFeature_title);
		Button nextButton = (Button)findViewById(R.id.cmd_button);
		nextButton.setText("T+");
		// Both arrays hold six ids in matching order, so index i names a header and its body text.
		headerIds = new int[] {R.id.header1, R.id.header2, R.id.header3, R.id.header4, R.id.header5, R.id.header6};
		textIds = new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6};
		nextButton.setOnClickListener(new NewFeatureNextClickListener(this));
		findViewById(R.id.button1).setOnClickListener(new NewFeatureCloseClickListener(this));
	}

}
