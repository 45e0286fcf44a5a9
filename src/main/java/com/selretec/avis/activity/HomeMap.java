/*
 * Shows the stations handed over in the launching intent in two ways: as pins on the application's
 * shared map view and as a list in sections. It then selects the station nearest the location that
 * was passed in. onCreate reads the stored search radius and builds a hidden radius seek bar. Next
 * it places the map, draws pins and list, and wires a segmented control to switch between them.
 * Radius changes come back through onPerimeterChanged, which saves the value and posts a delayed
 * search on the handler; onPause cancels that search. A station chosen on the map opens
 * SearchActivity.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.avis.android.au.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.selretec.avis.components.ItemSelectListener;
import com.selretec.avis.components.MapOverlay;
import com.selretec.avis.components.OrientationMapActivity;
import com.selretec.avis.components.PerimeterSeekBar;
import com.selretec.avis.components.PerimeterChangeListener;
import com.selretec.avis.components.SectionedAdapter;
import com.selretec.avis.components.SegmentedControl;
import com.selretec.avis.model.Station;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMap extends OrientationMapActivity implements PerimeterChangeListener,
		ItemSelectListener {
	private MapView mapView = null;
	private GeoPoint center;
	/**
	 * Raw list taken from the "stations" intent extra; the loops below cast its elements to
	 * Station.
	 */
	ArrayList stations;
	Location location;
	/**
	 * Starts false, in step with the seek bar being created GONE.
	 */
	boolean perimeterBarVisible;
	PerimeterSeekBar perimeterBar;
	private Button commandButton;
	SharedPreferences prefs;
	/**
	 * A HomeMapProgressTask bound to this activity, posted with a delay after each radius change.
	 */
	private Runnable perimeterSearchTask;
	private Handler handler;

	final Runnable refreshTask = new StationFetchTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackScreen(ActivityScreen.HOME_MAP);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.map);
		// setFeatureInt can only be called after setContentView, once the custom title feature was
		// requested.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.map_title);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		handler = new Handler();
		perimeterSearchTask = new HomeMapProgressTask(this);
		// Defaults to 30 when no radius is stored; onPerimeterChanged writes the same key.
		int perimeter = prefs.getInt("avis.perimeter", 30);
		ViewGroup slider = (ViewGroup) findViewById(R.id.sliderBar);
		perimeterBar = new PerimeterSeekBar(this);
		// The bar starts hidden and, once built, is added to the sliderBar container below.
		perimeterBar.setVisibility(View.GONE);
		perimeterBar.setProgress(perimeter);
		perimeterBar.setOnPerimeterChangeListener(this);
		perimeterBarVisible = false;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		slider.addView(perimeterBar, params);
		commandButton = (Button) findViewById(R.id.cmd_button);
		// Runs after commandButton is assigned, so the null guard in updatePerimeterLabel lets the
		// label show the stored radius right away.
		updatePerimeterLabel(perimeter);
		commandButton.setOnClickListener(new HomeMapToggleListener(this));
		// Both extras are read without checks. A missing extras bundle throws here, and a missing
		// "location" fails below where its latitude is read.
		location = (Location) this.getIntent().getExtras()
				.getParcelable("location");
		stations = (ArrayList) this.getIntent().getExtras()
				.getSerializable("stations");
		AvisApplication.getMapView(this);

		// The map view is shared through AvisApplication rather than inflated. It is reset,
		// enabled and then added to this layout's container.
		mapView = AvisApplication.resetMapView();
		mapView.setEnabled(true);
		mapView.setClickable(true);

		RelativeLayout mapContainer = (RelativeLayout) findViewById(R.id.relativeLayout1);
		mapContainer.addView(mapView);

		MapController mapController = mapView.getController();

		// GeoPoint takes integer microdegrees. For example, latitude -33.8688 becomes -33868800,
		// and the cast truncates anything after the sixth decimal.
		center = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		mapController.setZoom(10);
		mapController.animateTo(center);

		// Order matters. selectNearestStation reads the overlay that showStations adds, so it has
		// to run after it.
		showStations();
		showStationList();
		ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher1);
		SegmentedControl control = (SegmentedControl) findViewById(R.id.segmentedControl1);
		control.setOnCheckedChangeListener(new ViewSwitcherRadioListener(switcher));
		this.selectNearestStation();
	}

	@Override
	protected void onPause() {
		Log.v("Avis.HomeMap", "onPause");
		// Drops a pending delayed search so it cannot run after the activity is paused.
		handler.removeCallbacks(perimeterSearchTask);
		super.onPause();
	}

	final void showStations() {
		if (stations != null && stations.size() > 0) {
			// The shared map view may still carry overlays from an earlier screen, so they are
			// cleared before exactly one station overlay is added.
			mapView.getOverlays().clear();
			MapOverlay stationOverlay = new MapOverlay(this, mapView,
					getResources().getDrawable(R.drawable.pin));
			stationOverlay.setItemSelectListener(this);
			for (final Station station : (ArrayList<Station>) this.stations) {
				GeoPoint point = new GeoPoint(
						(int) (station.getLatitude() * 1E6),
						(int) (station.getLongitude() * 1E6));
				OverlayItem overlayitem = new OverlayItem(
						point, station.getPostalCode(),
						station.getCity());
				stationOverlay.addItem(overlayitem, station);
			}

			mapView.getOverlays().add(stationOverlay);
			mapView.invalidate();
			// After all pins are added, the map centres on the overlay and zooms to its latitude
			// and longitude span, so every pin fits.
			mapView.getController().animateTo(stationOverlay.getCenter());
			mapView.getController().zoomToSpan(stationOverlay.getLatSpanE6(),
					stationOverlay.getLonSpanE6());
		} else {
			Log.w("Avis.HomeMap", "stations is null or no stations found!");
		}
	}

	/**
	 * Sorts stations into airport, railway and other sections. All three sections are added even
	 * when empty or when no stations were passed.
	 */
	final void showStationList() {
		ListView listView = (ListView)findViewById(android.R.id.list);
		ArrayList airports = new ArrayList();
		ArrayList others = new ArrayList();
		ArrayList railways = new ArrayList();
		if (stations != null && stations.size() > 0) {
			for (final Station station : (ArrayList<Station>) stations) {
				// The matches are case-sensitive, and code and street must be non-null. A code
				// with "Airport" but also "Off" falls through to the railway test. A railway hit
				// by code or street, including "Bahnhof", wins over "others".
				if(station.getCode().contains("Airport") && !station.getCode().contains("Off"))
					airports.add(station);
				else
					if(station.getCode().contains("Railway") || station.getStreet().contains("Railway") || station.getStreet().contains("Bahnhof"))
						railways.add(station);
					else	
						others.add(station);
			}
		} else {
			Log.w("Avis.HomeMap", "stations is null or no stations found!");
		}
		SectionedAdapter adapter = new SectionedAdapter(this);
        adapter.addSection(this.getString(R.string.stations_airport), new StationAdapter(this,this,airports , location));
        adapter.addSection(this.getString(R.string.stations_railway), new StationAdapter(this,this,railways , location));
        adapter.addSection(this.getString(R.string.stations_others), new StationAdapter(this,this,others , location));
         
        listView.setAdapter(adapter);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Walks the first overlay as a MapOverlay and measures each item's distance from center. It
	 * then passes the closest index to the overlay's onTap, as if that pin were tapped. It does
	 * nothing when the map has no overlays, for example when no stations were passed.
	 */
	private void selectNearestStation() {
		List overlays = mapView.getOverlays();
		if (overlays == null || overlays.size() == 0)
			return;

		double minDistance = Double.MAX_VALUE;
		int minOverlayIndex = -1;
		MapOverlay stationOverlay = (MapOverlay) overlays.get(0);
		for (int i = 0; i < stationOverlay.size(); i++) {
			OverlayItem item = stationOverlay.getItem(i);
			double startLatitude = center.getLatitudeE6() / 1E6d;
			double startLongitude = center.getLongitudeE6() / 1E6d;
			GeoPoint itemPoint = item.getPoint();
			double endLatitude = itemPoint.getLatitudeE6() / 1E6d;
			double endLongitude = itemPoint.getLongitudeE6() / 1E6d;
			// great-circle distance in metres (haversine formula)
			double deltaLatitude = Math.toRadians(endLatitude - startLatitude);
			double deltaLongitude = Math.toRadians(endLongitude - startLongitude);
			double haversine = Math.sin(deltaLatitude / 2.0) * Math.sin(deltaLatitude / 2.0)
					+ Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude))
					* Math.sin(deltaLongitude / 2.0) * Math.sin(deltaLongitude / 2.0);
			// Earth radius is 6371 km. Example: center (0,0) and an item at (0,1) give a haversine
			// of about 7.615e-5, whose root is 0.008727 rad. That yields 0.008727 × 2 × 6371000,
			// about 111195 m.
			double distance = Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6.371E06;
			// Using <= means a tie goes to the later index.
			if (distance <= minDistance) {
				minDistance = distance;
				minOverlayIndex = i;
			}
		}
		if (minOverlayIndex != -1) {
			stationOverlay.onTap(minOverlayIndex);
		}
	}

	/**
	 * The label is the stations_radius string, the number and the distance_unit string, joined by
	 * single spaces.
	 */
	private void updatePerimeterLabel(int perimeter) {
		if (commandButton != null) {
			commandButton.setText(getString(R.string.stations_radius) + " "
					+ perimeter + " " + getString(R.string.distance_unit));
		}
	}

	@Override
	public final void onPerimeterChanged(int perimeter) {
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putInt("avis.perimeter", perimeter);
		prefEditor.commit();
		updatePerimeterLabel(perimeter);
		handler.removeCallbacks(perimeterSearchTask);
		handler.postDelayed(perimeterSearchTask, 1000L);
	}
	
	@Override
	public final void onItemSelected(Station station){
		Intent intent = new Intent(this, SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("requestCode", 104);
		intent.putExtra("station", station);
		startActivity(intent);
	}

}
