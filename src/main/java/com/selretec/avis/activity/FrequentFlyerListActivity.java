/*
 * Lists the frequent flyer programmes returned by AvisUtils.loadFrequentFlyerPrograms by their
 * display values, under a custom title. A tap is handed to FlyerProgramItemClickListener, together
 * with both the value list and the key list.
 */
package com.selretec.avis.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationListActivity;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FrequentFlyerListActivity extends OrientationListActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.frequent_flyer);
		AvisApplication.setActivityTitle(this, getString(R.string.flyer_title));
		LinkedHashMap<String, String> programs = AvisUtils.loadFrequentFlyerPrograms();
		// Keys and values both come from one LinkedHashMap, so they share its insertion order.
		// Position i in the displayed values list therefore matches position i in keys. The click
		// listener gets both lists.
		ArrayList<String> keys = new ArrayList(programs.keySet());
		ArrayList<String> values = new ArrayList(programs.values());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new FlyerProgramItemClickListener(this, values, keys));
	}

}
