/*
 * Lists the cars offered for a reservation, taken from the launching intent, sorted by the cars'
 * own ordering and shown through a list adapter. A segmented control filters them through a
 * listener given this activity, and the reservation is kept in a field for later steps. If the
 * application holds a non-empty pending list when the screen opens, a choice dialog lets the user
 * either clear the coupon or close the screen.
 */
package com.selretec.avis.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationListActivity;
import com.selretec.avis.components.SegmentedControl;
import com.selretec.avis.model.Car;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarListActivity extends OrientationListActivity {

	CarListAdapter carAdapter;
	com.selretec.avis.model.Reservation reservation;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
		AvisUtils.trackScreen(ActivityScreen.CAR_LIST_ACTIVITY);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.list_view);
        // The shared list layout has a search box this screen does not use, so it is removed from
        // layout entirely.
        findViewById(R.id.search_box).setVisibility(View.GONE);

        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setId(android.R.id.list);
	    lv.setDivider(new ColorDrawable(0xFF000000));
	    lv.setDividerHeight(1);
	    lv.setBackgroundResource(R.drawable.background_gradient);
	    // A transparent cache color hint keeps the gradient background visible while the list
	    // scrolls.
	    lv.setCacheColorHint(Color.TRANSPARENT);
	    
	    Bundle inputBundle = getIntent().getExtras();
		List<Car> cars = (List<Car>) inputBundle.getSerializable("cars");
		// Sorts the deserialized list in place by Car's natural order before the adapter receives
		// it, so Car must be comparable.
		Collections.sort(cars);
		reservation = (com.selretec.avis.model.Reservation) getIntent().getExtras().getSerializable("reservation");	

		
	    carAdapter = new CarListAdapter(this, this, cars);
	    
        setListAdapter(carAdapter);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.car_list_title);

		TextView barTitle = (TextView) findViewById(R.id.bar_title);
		barTitle.setText(getString(R.string.cars_title));
        
        ((SegmentedControl)findViewById(R.id.segmentedControl1)).setOnCheckedChangeListener(new CarFilterRadioListener(this));

        ArrayList<String> pendingList = AvisApplication.takePendingList();
	    // Only a non-empty list opens the dialog; null or empty skips it.
	    if (pendingList != null && pendingList.size() > 0) {
	    	AvisUtils.showChoiceDialog(this, pendingList, new ClearCouponListener(this), new FinishActivityListener(this));
	    }
    }
}
