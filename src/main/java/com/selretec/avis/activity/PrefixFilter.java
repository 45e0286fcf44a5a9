package com.selretec.avis.activity;

import android.widget.Filter;

import com.selretec.avis.model.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Case-insensitive prefix match of getName() against the query; an empty query restores every
 * item.
 */
final class PrefixFilter extends Filter {

	private SectionedItemAdapter adapter;

	PrefixFilter(SectionedItemAdapter itemadapter) {
		adapter = itemadapter;
	}

	protected final android.widget.Filter.FilterResults performFiltering(CharSequence charsequence) {
		// The query must be non-null, because toString() is called on it before any check.
		String s = charsequence.toString().toLowerCase();
		FilterResults filterresults = new FilterResults();
		if (s == null || s.toString().length() <= 0) {
			synchronized (adapter.allItems) {
				// An empty query hands back allItems itself, not a copy.
				filterresults.values = adapter.allItems;
				filterresults.count = adapter.allItems.size();
			}
		} else {
			ArrayList arraylist = new ArrayList();
			// The copy constructor gives the list the right size, so Collections.copy can refill
			// it under the lock.
			ArrayList arraylist1 = new ArrayList(adapter.allItems);
			synchronized (adapter.allItems) {
				Collections.copy(arraylist1, adapter.allItems);
			}
			int i = 0;
			for (int j = arraylist1.size(); i < j; i++) {
				Place item = (Place) arraylist1.get(i);
				if (item.getName().toLowerCase().startsWith(s)) {
					arraylist.add(item);
				}
			}

			filterresults.count = arraylist.size();
			filterresults.values = arraylist;
		}
		return filterresults;
	}

	protected final void publishResults(CharSequence charsequence,
			android.widget.Filter.FilterResults filterresults) {
		// The cast holds because both branches store an ArrayList.
		adapter.visibleItems = (ArrayList) filterresults.values;
		adapter.notifyDataSetChanged();
		// The adapter's list is cleared and refilled with the filtered items, one add per item.
		adapter.clear();
		Iterator iterator = adapter.visibleItems.iterator();
		do {
			if (!iterator.hasNext()) {
				return;
			}

			Place obj = (Place) iterator.next();
			adapter.add(obj);
		} while (true);
	}

}
