/*
 * Narrows the car list adapter to cars whose SIPP code starts with one of the letters in the
 * filter text. Filtering works on a snapshot of the adapter's allItems on the filter's worker
 * thread. publishResults then replaces the adapter's contents with the result; empty or null text
 * yields all items.
 */
package com.selretec.avis.activity;

import android.widget.Filter;

import com.selretec.avis.model.Car;

import java.util.ArrayList;
import java.util.Collections;

final class FirstLetterFilter extends Filter {
		
	private CarListAdapter adapter;
	
	FirstLetterFilter(CarListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected final Filter.FilterResults performFiltering(CharSequence constraint) {
		Filter.FilterResults results = new Filter.FilterResults();
		if (constraint != null && constraint.toString().length() > 0) {
			String letters = (String)constraint;
			ArrayList<Car> filteredItems = new ArrayList<Car>();
			ArrayList<Car> copyItems = new ArrayList<Car>(adapter.allItems);
			synchronized (adapter.allItems) {
				Collections.copy(copyItems, adapter.allItems);
			}
			int count = copyItems.size();
			for (int i = 0; i < count; i ++) {
				Car item = copyItems.get(i);
				// Each letter counts on its own: text CE keeps codes starting with C or with E.
				// Every SIPP code must have at least one character here.
				if (letters.contains(item.getSippCode().substring(0, 1))) {
					filteredItems.add(item);						
				}
			}
			results.count = filteredItems.size();
			results.values = filteredItems;
		} else {
			synchronized (adapter.allItems) {
				results.values = adapter.allItems;
				results.count = adapter.allItems.size();
			}
		}
		return results;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
		ArrayList<Car> newItems = (ArrayList<Car>) results.values;
		adapter.notifyDataSetChanged();
		adapter.clear();
		for (Car car : newItems) {
			adapter.add(car);
		}
	}
}
