/*
 * Feeds the favorite stations to the list view, drawing each one as street, city, and country with
 * postal code. Each row gets listeners that carry that row's station. The activity's simpleView
 * flag decides whether the row's station button is wired, and FavoriteItemClickListener reads the
 * same flag on a tap. The list is held by reference and can be swapped with setItems.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.model.Station;

import java.util.ArrayList;

final class FavoriteListAdapter extends BaseAdapter {
	final FavoriteListActivity activity;
	/**
	 * This list is untyped, and getView casts every element to Station, so it must hold only
	 * stations.
	 */
	private ArrayList items;
	private LayoutInflater inflater;

	public FavoriteListAdapter(FavoriteListActivity activity, Context context, ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * This only swaps the reference; the list view redraws only once the adapter is notified of
	 * the change.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow positions, not stations.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every text and listener is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fav_list_item, parent, false);
		}
		TextView streetText = (TextView) convertView.findViewById(R.id.text1);
		TextView cityText = (TextView) convertView.findViewById(R.id.text2);
		TextView countryText = (TextView) convertView.findViewById(R.id.text3);
		Station station = (Station) getItem(position);
		streetText.setText(station.getStreet());
		cityText.setText(station.getCity());
		// With an empty country, only the postal code is shown; for example, "2000" instead of "
		// 2000".
		if (station.getCountry().length() > 0) {
			countryText.setText(station.getCountry() + " " + station.getPostalCode());
		} else {
			countryText.setText(station.getPostalCode());
		}
		// New listeners are made on each bind, so they hold this position's station and not the
		// one the recycled view showed before.
		convertView.setOnClickListener(new FavoriteItemClickListener(this, station));
		convertView.setOnLongClickListener(new FavoriteLongClickListener(this));
		// The station button is wired only outside simple view.
		if (!activity.simpleView) {
			convertView.findViewById(R.id.button1).setOnClickListener(new FavoriteStationButtonListener(this, station));
		}
		return convertView;
	}

}
