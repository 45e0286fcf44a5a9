/*
 * List adapter for the map screen's station list. Each row shows the street, country and postal
 * code, city, and the distance from the user when both points are known. Rows are reused through
 * convertView, and a click on a row hands its station to the search screen.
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

final class StationAdapter extends BaseAdapter {

	final HomeMap map;
	private Context context;
	private ArrayList stations;
	private LayoutInflater inflater;
	private Location location;

	/**
	 * The station list is kept by reference, not copied.
	 */
	public StationAdapter(final HomeMap map, final Context context, final ArrayList stations, final Location location) {
		super();
		this.map = map;
		this.context = context;
		this.stations = stations;
		inflater = LayoutInflater.from(context);
		this.location = location;
	}

	public final int getCount() {
		return stations.size();
	}

	public final Object getItem(final int position) {
		return stations.get(position);
	}

	/**
	 * The position doubles as the id, so ids change whenever the list changes.
	 */
	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.station_list_item, parent, false);
		}

		Station station = (Station)getItem(position);

		((TextView)convertView.findViewById(R.id.text1)).setText(station.getStreet());
		// Without a country, only the postal code is shown, with no leading space.
		if(station.getCountry().length() > 0) {
			((TextView)convertView.findViewById(R.id.text2)).setText(station.getCountry() + " " + station.getPostalCode());
		} else {
			((TextView)convertView.findViewById(R.id.text2)).setText(station.getPostalCode());
		}

		((TextView)convertView.findViewById(R.id.text1)).setTextColor(context.getResources().getColor(R.color.black));
		((TextView)convertView.findViewById(R.id.text2)).setTextColor(context.getResources().getColor(R.color.black));

		// A station at exactly 0 latitude or 0 longitude counts as unknown and gets a blank
		// distance, as does a missing user location.
		if(location != null && station.getLatitude().doubleValue() != 0 && station.getLongitude().doubleValue() != 0) {
			double latFrom = (location.getLatitude()/180D) * Math.PI;
			double lonFrom = (location.getLongitude()/180D) * Math.PI;
			double latTo = (station.getLatitude()/180D) * Math.PI;
			double lonTo = (station.getLongitude()/180D) * Math.PI;

			// Spherical law of cosines with an earth radius of 6370 km: from 0°,0° to 0°,1° the
			// acos term is π/180 ≈ 0.01745, so the distance is about 111.2 km.
			double distance = 6370D * Math.acos(Math.sin(latFrom) * Math.sin(latTo) +
						Math.cos(latFrom) * Math.cos(latTo) *
						Math.cos(lonFrom - lonTo));

			((TextView)convertView.findViewById(R.id.text3)).setText(String.format(map.getText(R.string.distance_dist).toString(), distance));
		} else {
			((TextView)convertView.findViewById(R.id.text3)).setText("");
		}

		((TextView)convertView.findViewById(R.id.text4)).setText(station.getCity());

		// A new listener is set on each bind, so a reused row opens its current station.
		convertView.setOnClickListener(new StationClickListener(this, station));

		return convertView;
	}
}
