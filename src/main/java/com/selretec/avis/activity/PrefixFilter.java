/*
 * Filters the sectioned list adapter by name prefix. performFiltering builds the list of matching
 * Place items from allItems on Filter's worker thread. publishResults then stores that list as
 * visibleItems and refills the adapter on the UI thread.
 */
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

	PrefixFilter(SectionedItemAdapter adapter) {
		this.adapter = adapter;
	}

	protected final android.widget.Filter.FilterResults performFiltering(CharSequence constraint) {
		String query = constraint.toString().toLowerCase();
		FilterResults results = new FilterResults();
		if (query == null || query.length() <= 0) {
			// allItems is locked while it is read, the same lock used for the copy below; the
			// unfiltered result is the shared allItems list itself.
			synchronized (adapter.allItems) {
				results.values = adapter.allItems;
				results.count = adapter.allItems.size();
			}
		} else {
			ArrayList filteredItems = new ArrayList();
			ArrayList copyItems = new ArrayList(adapter.allItems);
			synchronized (adapter.allItems) {
				Collections.copy(copyItems, adapter.allItems);
			}
			int i = 0;
			// For example, the query "ad" keeps "Adelaide" and "ADAMS" but not "Broadmeadows",
			// because only the start of the lowercased name is compared.
			for (int count = copyItems.size(); i < count; i++) {
				Place item = (Place) copyItems.get(i);
				if (item.getName().toLowerCase().startsWith(query)) {
					filteredItems.add(item);
				}
			}

			results.count = filteredItems.size();
			results.values = filteredItems;
		}
		return results;
	}

	protected final void publishResults(CharSequence constraint,
			android.widget.Filter.FilterResults results) {
		adapter.visibleItems = (ArrayList) results.values;
		adapter.notifyDataSetChanged();
		// Clearing and re-adding through ArrayAdapter makes the rows shown match the published
		// items exactly, in their order.
		adapter.clear();
		Iterator iterator = adapter.visibleItems.iterator();
		do {
			if (!iterator.hasNext()) {
				return;
			}

			Place place = (Place) iterator.next();
			adapter.add(place);
		} while (true);
	}

}
