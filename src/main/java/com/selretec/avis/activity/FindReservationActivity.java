/*
 * Sets up the reservation lookup screen, with a reservation id field that gets focus at once and a
 * search button. The field's editor action and the button's click are both handed to listener
 * objects that receive this activity. pendingSearch holds a ReservationLookupTask bound to the
 * same activity.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;

public class FindReservationActivity extends OrientationActivity {
	/**
	 * Built when the activity object is constructed, so the task gets this instance before
	 * onCreate has run.
	 */
	Runnable pendingSearch = new ReservationLookupTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws once content
		// exists. The same order is kept in every onCreate here.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.find_reservation);
		AvisApplication.setActivityTitle(this, getString(R.string.res_find));
		EditText resId = (EditText)findViewById(R.id.resId);
		resId.setOnEditorActionListener(new ReservationEditorActionListener(this));
		resId.requestFocus();
		findViewById(R.id.search_button).setOnClickListener(new ReservationSearchClickListener(this));
	}

}
