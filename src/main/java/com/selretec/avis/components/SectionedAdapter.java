package com.selretec.avis.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.avis.android.au.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An adapter extension which lets you implement sections in your listview.
 * To build sections, simply create sub-adapters and then add each one like this:<br/>
 * <br/>
 * <code>SectionedAdapter mainAdapter = new SectionedAdapter(context);</code><br/>
 * <code>Cursor cursor = dao.executeQuery();</code><br/>
 * <code>Adapter eastAdapter = new MyCursorAdapter(..., cursor);</code><br/>
 * <code>...</code><br/>
 * <code>mainAdapter.addSection("East", eastAdapter);</code><br/>
 * <br/>
 * <code>Cursor cursor2 = dao.executeQuery();</code><br/>
 * <code>Adapter westAdapter = new MyCursorAdapter(..., cursor2);</code><br/>
 * <code>...</code><br/>
 * <code>mainAdapter.addSection("West", westAdapter);</code><br/>
 * 
 * @see android.widget.ListAdapter
 * @see android.widget.ListView
 */
public final class SectionedAdapter extends BaseAdapter {
	/**
	 * Stores a map of all subadapters which this adapter is composed of.
	 */
	private Map sections = new LinkedHashMap();

	/**
	 * Strores a reference to an adapter containing all section headers.
	 */
	private ArrayAdapter headerAdapter;

	/**
	 * Creates a new SectionedAdapter which can be used to add sections to your listview.
	 */
	public SectionedAdapter(Context context) {
		headerAdapter = new ArrayAdapter(context, R.layout.list_header);
	}

	/**
	 * Titles are map keys, so each must be distinct. The LinkedHashMap keeps sections in the order
	 * added, which matches the header indices.
	 */
	public final void addSection(String title, Adapter adapter) {
		headerAdapter.add(title);
		sections.put(title, adapter);
	}

	/**
	 * Each section takes getCount() + 1 rows, header first. With East (2 items) and West (3), row
	 * 4 skips East's 3 rows and returns West item 0.
	 */
	public final Object getItem(int position) {
		for (Iterator it = sections.keySet().iterator(); it.hasNext();) {
			String title = (String) it.next();
			Adapter adapter = (Adapter) sections.get(title);
			int sectionSize = adapter.getCount() + 1;
			if (position == 0)
				return title;
			if (position < sectionSize)
				return adapter.getItem(position - 1);
			position -= sectionSize;
		}
		// Positions past the last row give null.
		return null;
	}

	public int getCount() {
		int count = 0;
		for (Iterator it = sections.values().iterator(); it.hasNext();)
			count += ((Adapter) it.next()).getCount() + 1;
		return count;
	}

	public int getViewTypeCount() {
		int count = 1;
		for (Iterator it = sections.values().iterator(); it.hasNext();)
			count += ((Adapter) it.next()).getViewTypeCount();
		return count;
	}

	/**
	 * Headers are type 0. Each section's own types are shifted by 1 plus the type counts of the
	 * earlier sections.
	 */
	public int getItemViewType(int position) {
		int type = 1;
		for (Iterator it = sections.keySet().iterator(); it.hasNext();) {
			String title = (String) it.next();
			Adapter adapter = (Adapter) sections.get(title);
			int sectionSize = adapter.getCount() + 1;
			if (position == 0)
				return 0;
			if (position < sectionSize)
				return type + adapter.getItemViewType(position - 1);
			position -= sectionSize;
			type += adapter.getViewTypeCount();
		}
		// Out-of-range positions give -1, which isEnabled treats as enabled.
		return -1;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEnabled(int position) {
		// Only headers are disabled, so they cannot be selected.
		return (getItemViewType(position) != 0);
	}

	public long getItemId(int position) {
		// Ids are row positions, so they change when sections are added.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionIndex = 0;
		for (Iterator it = sections.keySet().iterator(); it.hasNext();) {
			String title = (String) it.next();
			Adapter adapter = (Adapter) sections.get(title);
			int sectionSize = adapter.getCount() + 1;
			if (position == 0)
				return headerAdapter.getView(sectionIndex, convertView, parent);
			if (position < sectionSize)
				return adapter.getView(position - 1, convertView, parent);
			position -= sectionSize;
			sectionIndex++;
		}
		return null;
	}
}
