/*
 * Binds the extras offered for a rental to list rows. For each row it takes the quantity from the
 * matching extra of AvisApplication.modifiedReservation and writes the price text. It then shows
 * either an on/off toggle or a 0–3 segmented control, whose listeners write the chosen quantity
 * back into the Extra and recompute the activity's total.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.avis.android.au.R;
import com.selretec.avis.components.SegmentedControl;
import com.selretec.avis.model.Extra;
import com.selretec.avis.model.Reservation;

import java.util.ArrayList;
import java.util.LinkedList;

final class ExtrasAdapter extends BaseAdapter {
	
	final ExtraListActivity activity;
	/**
	 * Raw list of Extra objects; row positions index straight into it.
	 */
	LinkedList items;                
    private LayoutInflater inflater;
    
    public ExtrasAdapter(ExtraListActivity activity, Context context, LinkedList items) {
    	this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}
	
	@Override
	public final long getItemId(int index) {
		// Row ids are just the positions.
		return index;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final View getView(final int index, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.extras_list_item, parent, false);
		}
		
		TextView nameView = (TextView)view.findViewById(R.id.textView1);
		TextView priceView = (TextView)view.findViewById(R.id.textView2);
		
    	Extra extra = (Extra)getItem(index);
    	Reservation reservation = AvisApplication.modifiedReservation;
    	// Names are matched case-insensitively; if several selected extras share a name, the last
    	// match sets the quantity.
    	if (reservation != null && reservation.extras != null && reservation.extras.size() > 0) {
    		for (Extra selectedExtra : (ArrayList<Extra>)reservation.extras) {
    			if (selectedExtra.getName().equalsIgnoreCase(extra.getName())) {
    				extra.setQuantity(selectedExtra.getQuantity());
    			}
    		}
    	}
    	
    	nameView.setText(extra.getName());
    	// Price text is chosen in this order: per day with a cap when maxPrice > 0 (e.g. price 10
    	// and max 50 fill the day-max string with 10, currency, 50, currency); per day otherwise;
    	// per rental when a non-daily price is above 0; else the on-request string.
    	if (extra.isPricePerDay()) {
    		if (extra.getMaxPrice() > 0) {
    			priceView.setText(String.format(activity.getString(R.string.extras_price_day_max), extra.getPrice(), extra.getCurrencyCode(), extra.getMaxPrice(), extra.getCurrencyCode()));
    		} else {
    			priceView.setText(String.format(activity.getString(R.string.extras_price_day), extra.getPrice(), extra.getCurrencyCode()));
    		}
		} else if (extra.getPrice() > 0) {
			priceView.setText(String.format(activity.getString(R.string.extras_price_rental), extra.getPrice(), extra.getCurrencyCode()));
		} else {
			priceView.setText(R.string.extras_onRequest);
		}
    	
    	SegmentedControl segmentedControl = (SegmentedControl)view.findViewById(R.id.segmentedControl1);
    	
    	ToggleButton toggleButton = (ToggleButton)view.findViewById(R.id.toggleButton1);
    	// A recycled row still holds the listeners of the extra it showed before. They are
    	// dropped first, so setting this extra's state below does not change that other extra.
    	toggleButton.setOnCheckedChangeListener(null);
    	segmentedControl.setOnCheckedChangeListener(null);
    	// Extras that allow at most one unit get a toggle; others get the segmented control, where
    	// any quantity other than 1, 2 or 3 selects the zero button.
    	if (extra.getMaxCount() == 1) {
    		segmentedControl.setVisibility(View.INVISIBLE);
    		toggleButton.setVisibility(View.VISIBLE);
    		toggleButton.setChecked(extra.getQuantity() == 1);
    		ToggleCheckedListener listener = new ToggleCheckedListener(this, extra);    	    	    
    	    toggleButton.setOnCheckedChangeListener(listener);
    	} else {
    		segmentedControl.setVisibility(View.VISIBLE);
    		toggleButton.setVisibility(View.INVISIBLE);
    		switch (extra.getQuantity()) {
			case 2:
				segmentedControl.check(R.id.button_two);
				break;
			case 1:
				segmentedControl.check(R.id.button_one);
				break;
			case 3:
				segmentedControl.check(R.id.button_three);
				break;
			default:
				segmentedControl.check(R.id.button_zero);    			
			}
    		ExtraQuantityRadioListener quantityListener = new ExtraQuantityRadioListener(this, extra);
			segmentedControl.setOnCheckedChangeListener(quantityListener);
    	}    	
    	
    	// The total is recomputed on every row bind, so quantities merged from the reservation
    	// above are reflected in it.
    	activity.updateTotal();
    	
		return view;
	}	
}
