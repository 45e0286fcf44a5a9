/*
 * Backs lists of Place items such as countries or cities, with fast scrolling by first character
 * and prefix filtering. The constructor builds a sorted array of first characters and the position
 * where each one begins. getView shows the name and, depending on the item's type, attaches a
 * listener that starts the matching loading step on the activity. allItems keeps the full initial
 * list for PrefixFilter, which sets visibleItems.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.model.City;
import com.selretec.avis.model.Country;
import com.selretec.avis.model.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter of Place rows with fast-scroll sections keyed by the first character of getName().
 */
final class SectionedItemAdapter extends ArrayAdapter implements SectionIndexer {

	final AvisListActivity activity;

	private Context context;

	private LayoutInflater inflater;

	private Filter filter;

	final List allItems;

	private String[] sections;

	private HashMap sectionPositions;

	List visibleItems;

	public SectionedItemAdapter(AvisListActivity activity, Context context, List items) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.activity = activity;
		allItems = new ArrayList(items);
		inflater = LayoutInflater.from(context);
		this.context = context;
		sectionPositions = new HashMap();
		// Maps each first letter to the lowest position of an item starting with it
		for (int i = items.size() - 1; i >= 0; i--) {
			// For example, "Adelaide", "Brisbane" and "Alice" at 0, 1 and 2 give A→2, then B→1,
			// then A→0, so A ends at 0. The key is a single case-sensitive character.
			sectionPositions.put(((Place) items.get(i)).getName().substring(0, 1),
					Integer.valueOf(i));
		}
		Iterator iterator = sectionPositions.keySet().iterator();
		ArrayList keys = new ArrayList();
		while (iterator.hasNext()) {
			keys.add(iterator.next());
		}

		// Keys sort in natural String order, so sections follow character-code order, with
		// uppercase before lowercase.
		Collections.sort(keys);
		sections = new String[keys.size()];
		keys.toArray(sections);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TextView textview;
		final Place item;
		if (view == null) {
			textview = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent,
					false);
		} else {
			textview = (TextView) view;
		}
		item = (Place) getItem(position);
		textview.setText(item.getName());
		textview.setTextColor(context.getResources().getColor(R.color.black));
		// The listener captures only the position, and getItem resolves it against the list shown
		// at tap time, which may be filtered.
		if (item instanceof Country) {
			textview.setOnClickListener(new CountryClickListener(this, position));
		} else if (item instanceof City) {
			textview.setOnClickListener(new CityClickListener(this, position));
		}

		return textview;
	}

	public final Filter getFilter() {
		if (filter == null) {
			filter = new PrefixFilter(this);
		}
		return filter;
	}

	@Override
	public final int getPositionForSection(int section) {
		// section must index sections; the returned value is the first position recorded for that key.
		return ((Integer) sectionPositions.get(sections[section])).intValue();
	}

	@Override
	public final int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public final Object[] getSections() {
		return sections;
	}

}
