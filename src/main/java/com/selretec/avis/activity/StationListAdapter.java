/*
 * Lists stations for the given activity, showing street, country with postal code, city and, when
 * both a current location and the station's coordinates are known, the great-circle distance from
 * that location. The station list is used as passed in. Tapping a row hands its station to
 * StationSelectListener.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.model.Station;

import java.util.ArrayList;

final class StationListAdapter extends BaseAdapter {

	final AvisListActivity activity;

	private Context context;

	private ArrayList stations;

	private Location location;

	private LayoutInflater inflater;

	/**
	 * location may be null; in that case the distance column stays empty for every row.
	 */
	public StationListAdapter(AvisListActivity activity, Context context,
			ArrayList stations, Location location) {
		this.activity = activity;
		this.context = context;
		this.stations = stations;
		inflater = LayoutInflater.from(context);
		this.location = location;
	}

	@Override
	public final int getCount() {
		return stations.size();
	}

	@Override
	public final Object getItem(int position) {
		return stations.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.station_list_item, parent, false);
		}
		Station item = (Station) getItem(position);
		((TextView) convertView.findViewById(R.id.text1)).setText(item.getStreet());
		// When the country string is empty, only the postal code is shown, with no leading space.
		if (item.getCountry().length() > 0) {
			((TextView) convertView.findViewById(R.id.text2)).setText(item.getCountry()
					+ " " + item.getPostalCode());
		} else {
			((TextView) convertView.findViewById(R.id.text2)).setText(item
					.getPostalCode());
		}
		((TextView) convertView.findViewById(R.id.text1)).setTextColor(context
				.getResources().getColor(R.color.black));
		((TextView) convertView.findViewById(R.id.text2)).setTextColor(context
				.getResources().getColor(R.color.black));
		// A latitude or longitude of exactly 0.0 counts as unknown, so the distance is left blank
		// for such a station.
		if (location == null || item.getLatitude().doubleValue() == 0.0D
				|| item.getLongitude().doubleValue() == 0.0D) {
			((TextView) convertView.findViewById(R.id.text3)).setText("");
		} else {
			// Great-circle distance in kilometres (spherical law of cosines)
			double latFrom = location.getLatitude() / 180D * Math.PI;
			double lonFrom = location.getLongitude() / 180D * Math.PI;
			double latTo = item.getLatitude().doubleValue() / 180D * Math.PI;
			double lonTo = item.getLongitude().doubleValue() / 180D * Math.PI;
			double sinProduct = Math.sin(latFrom) * Math.sin(latTo);
			// 6370 is close to the Earth's radius in km. For example, two points on the equator
			// one degree apart give acos(cos(π/180)) = 0.01745 rad, and times 6370 that is about
			// 111.2 km.
			double distanceKm = Math.acos(Math.cos(latFrom) * Math.cos(latTo) * Math.cos(lonFrom - lonTo) + sinProduct) * 6370D;
			((TextView) convertView.findViewById(R.id.text3))
					.setText(String.format(activity.getText(R.string.distance_dist).toString(),
							distanceKm));
		}
		((TextView) convertView.findViewById(R.id.text4)).setText(item.getCity());
		// The listener is set again on every bind so that a recycled row selects the station it
		// now shows.
		convertView.setOnClickListener(new StationSelectListener(this, item));
		return convertView;
	}

}
