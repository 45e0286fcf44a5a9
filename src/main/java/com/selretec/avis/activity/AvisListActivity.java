/*
 * Shows one of two screens. When the intent carries "listItems", it shows a searchable list of
 * countries or cities. Otherwise it shows a map with station pins and a station list split into
 * airport, railway and other sections. A picked station is returned through setResult. Results
 * from child screens started with request codes 100 to 103 are passed up the same way, so a choice
 * made several screens deep reaches the first caller. handleHttpConnection decodes a server reply
 * and opens a new instance with the parsed list, and the optional perimeter slider stores a radius
 * and schedules a debounced search.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.avis.android.au.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.selretec.avis.components.ItemSelectListener;
import com.selretec.avis.components.MapOverlay;
import com.selretec.avis.components.OrientationMapActivity;
import com.selretec.avis.components.PerimeterSeekBar;
import com.selretec.avis.components.PerimeterChangeListener;
import com.selretec.avis.components.SectionedAdapter;
import com.selretec.avis.components.SegmentedControl;
import com.selretec.avis.model.City;
import com.selretec.avis.model.Country;
import com.selretec.avis.model.Station;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.io.DataInputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AvisListActivity extends OrientationMapActivity implements PerimeterChangeListener, ItemSelectListener {
	private MapView mapView = null;
	
	String countryCode;
	City city;
	SharedPreferences preferences;
	PerimeterSeekBar perimeterBar;
	private Handler handler;
	private Runnable perimeterSearchTask;
	Location userLocation;
	private Button radiusButton;
	ArrayList stations;
	boolean perimeterBarVisible;
	BaseAdapter adapter;
	private EditText searchBox;

	// Requests the given URL and opens the returned list or stations in a new screen
	static void handleHttpConnection(AvisListActivity activity, String url, int requestCode) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			DataInputStream input = new DataInputStream(response.getEntity().getContent());
			if (input.readByte() == 1) {
				input.skip(1L);
				switch (input.readByte()) {
				case 1:
					activity.runOnUiThread(new NoMatchToast(activity));
					break;
				case 2: {
					ArrayList list = (ArrayList) AvisUtils.parseCities(input);
					Intent intent = new Intent(activity, AvisListActivity.class);
					intent.putExtra("requestCode", requestCode);
					intent.putExtra("listItems", list);
					activity.startActivityForResult(intent, requestCode);
					break;
				}
				case 3: {
					ArrayList list = (ArrayList) AvisUtils.parseStations(input);
					Intent intent = new Intent(activity, AvisListActivity.class);
					intent.putExtra("requestCode", requestCode);
					intent.putExtra("station", list);
					activity.startActivityForResult(intent, requestCode);
					break;
				}
				default:
					break;
				}
			} else {
				AvisUtils.showMessageOnUiThread(activity, AvisApplication.getErrorMessage(input.readUTF()));
			}
			activity.progressDialog.dismiss();
		} catch (Exception e) {
			activity.progressDialog.dismiss();
			Log.e("Avis.AvisListActivity", "handleHttpConnection", e);
			AvisUtils.showHttpErrorDialog(activity);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
       
        String title;
        // getExtras must be non-null, and a non-null list must hold at least one item, since its
        // first element decides between the country and city titles.
        ArrayList list = (ArrayList) (this.getIntent().getExtras().getSerializable("listItems"));
      
		// are we using the map or the list?
        if (list != null) {
        	// list
            setContentView(R.layout.list_view);
            searchBox = (EditText) findViewById(R.id.search_box);
    	    searchBox.addTextChangedListener(searchWatcher);
    	    adapter = new SectionedItemAdapter(this, this, list);
    	    if (list.get(0) instanceof Country) {
    	    	title = getString(R.string.search_countries);
    	    	AvisUtils.trackEvent(ActivityScreen.AVIS_LIST_COUNTRIES_ACTIVITY);
    	    } else {
    	    	title = getString(R.string.search_cities);
    	    	AvisUtils.trackEvent(ActivityScreen.AVIS_LIST_CITIES_ACTIVITY);
    	    }
        	((ListView) findViewById(android.R.id.list)).setFastScrollEnabled(true);
        	((ListView) findViewById(android.R.id.list)).setDrawSelectorOnTop(true);
        	((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
        } else {
        	// map
            setContentView(R.layout.map);
            
			// should we display the perimeter button and slider bar?
            boolean enablePerimeter = this.getIntent ().getExtras().getBoolean("enablePerimeter", false);
			// The slider, preferences, handler and radiusButton are set only in this branch, so
			// code using them must check for null or run only through listeners attached here.
			if (enablePerimeter) {
				super.getWindow ().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.map_title);
				findViewById(R.id.avis_logo).setVisibility(View.INVISIBLE);
				
		        preferences = PreferenceManager.getDefaultSharedPreferences(this);
		        handler = new Handler();
		        perimeterSearchTask = new ProgressTask(this);
		        // The radius defaults to 30 when none has been saved.
		        int perimeter = preferences.getInt("avis.perimeter", 30);
		        ViewGroup layout = (ViewGroup) findViewById(R.id.sliderBar);
		        perimeterBar = new PerimeterSeekBar(this);
		        perimeterBar.setVisibility(View.GONE);
		        perimeterBar.setProgress(perimeter);
		        perimeterBar.setOnPerimeterChangeListener(this);
		        perimeterBarVisible = false;
		        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		        layout.addView(perimeterBar, lParams);
		        radiusButton = (Button) findViewById(R.id.cmd_button);
		        updateRadiusText(perimeter);
		        radiusButton.setOnClickListener(new ToggleVisibilityListener(this));
			}
			
			// map
			AvisApplication.getMapView(this);
			// getMapView must run first because resetMapView uses the shared view; the reset drops
			// old pins and the previous parent so the view can be added to this layout.
			mapView = AvisApplication.resetMapView();
			mapView.setEnabled(true);
			mapView.setClickable(true);
			
			((RelativeLayout) findViewById(R.id.relativeLayout1)).addView(mapView);
			
	        stations = (ArrayList) (this.getIntent().getExtras().getSerializable("station"));
	        userLocation = (Location) this.getIntent().getExtras().getParcelable("userLocation");
	        // The station list must be non-empty, because the first station's postal code becomes
	        // the title.
	        title = ((Station) stations.get(0)).getPostalCode();
	        
	        loadStationLists();
	        refreshStationOverlays();	        
	
	        final SegmentedControl control = (SegmentedControl) findViewById(R.id.segmentedControl1);
			final ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher1);
			// radio1 is checked before the listener is attached, so this initial check does not go
			// through SwitcherRadioListener and the switcher stays on the child shown by showNext.
			switcher.showNext();
			control.check(R.id.radio1);
			control.setOnCheckedChangeListener(new SwitcherRadioListener(switcher));
        }
        
		if (list != null && list.get(0) instanceof Country) {
			// Scroll the list to the current country
			Country currentCountry = new Country();
			currentCountry.setName(AvisUtils.getLocalizedString(R.string.country_name));
			// indexOf relies on Country.equals to find the entry for this build's country name,
			// and it yields -1 when nothing matches.
			int selection = list.indexOf(currentCountry);
			ListView listView = (ListView) findViewById(android.R.id.list);
			listView.setSelection(selection);
		}
		AvisApplication.setActivityTitle(this, title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// searchBox exists only in list mode, hence the null check.
		if (searchBox != null)
			searchBox.removeTextChangedListener(searchWatcher);
	}

	Runnable loadCitiesTask = new ListRequestTask(this);
	
	Runnable loadStationsTask = new ListLoadTask(this);
	
	final Runnable nearbyStationsTask = new StationListFetchTask(this);
	
	// Listener for text field
	private TextWatcher searchWatcher = new ListFilterWatcher(this);

	/**
	 * Overlays are cleared first so repeated calls do not stack pins. Coordinates become
	 * microdegrees, e.g. latitude 48.137 becomes 48137000, and the map is centred and zoomed to
	 * span all pins.
	 */
	final void refreshStationOverlays() {
		if (stations != null && stations.size() > 0) {
			mapView.getOverlays().clear();
			MapOverlay mapOverlay = new MapOverlay(this, mapView, getResources().getDrawable(R.drawable.pin));
			mapOverlay.setItemSelectListener(this);
			// Loop through the stations adding them to the map
			for (Station station : (ArrayList<Station>) stations) {
				GeoPoint point = new GeoPoint((int) (station.getLatitude() * 1E6), (int) (station.getLongitude() * 1E6));
				OverlayItem overlayitem = new OverlayItem(point, station.getPostalCode(), station.getCity());
				mapOverlay.addItem(overlayitem, station);
			}

			mapView.getOverlays().add(mapOverlay);
			mapView.invalidate();
			mapView.getController().animateTo(mapOverlay.getCenter());
			mapView.getController().zoomToSpan(mapOverlay.getLatSpanE6(), mapOverlay.getLonSpanE6());
			// Restrict zooming in if it goes too close
			if (mapView.getZoomLevel() >= 15) {
				// Any zoom of 15 or more after fitting the span is pulled back to 12, so closely
				// grouped pins still show their surroundings.
				mapView.getController().setZoom(12);
			}
		} else {
			Log.w("Avis.AvisListActivity", "stations is null or no stations found!");
		}
	}

	/**
	 * The null check covers screens without the perimeter option, where radiusButton is never set.
	 */
	private void updateRadiusText(int perimeter) {
		if (radiusButton != null) {
			radiusButton.setText(getString(R.string.stations_radius) + " " + perimeter + " " + getString(R.string.distance_unit));
		}
	}

	/**
	 * Only the slider attached in onCreate calls this, so preferences and handler are set. Each
	 * call restarts the one-second timer; moves at 0, 400 and 900 ms lead to a single search at
	 * 1900 ms.
	 */
	@Override
	public final void onPerimeterChanged(int perimeter) {
		// Save new value
		SharedPreferences.Editor editor = preferences.edit();
		// The value is stored on every change, while perimeterSearchTask runs only 1 s after the
		// last change.
		editor.putInt("avis.perimeter", perimeter);
		editor.commit();

		// Update button text
		updateRadiusText(perimeter);
		
		// Cancel the pending change
		handler.removeCallbacks(perimeterSearchTask);

		// Run the task in 1 second if no more position changes occur
		handler.postDelayed(perimeterSearchTask, 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 100 to 103 mark child screens started from here. Forwarding their OK result and
		// finishing passes a selection back up, e.g. a station picked below a city list reaches
		// the country list's caller. Other codes and cancelled results leave this screen open.
		if ((resultCode == RESULT_OK) &&
				((requestCode == 100) || 
						(requestCode == 102) || 
						(requestCode == 101) ||
						(requestCode == 103))) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onItemSelected(Station station) {
		Intent intent = new Intent();
		intent.putExtra("station", station);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Stations are sorted by substring rules. A code containing "Airport" but not "Off" marks an
	 * airport. Otherwise "Railway" in the code or street, or "Bahnhof" in the street, marks a
	 * railway station, and all others go to the third section. E.g. code "Airport Off" falls
	 * through to the railway test. All three sections are added in a fixed order, even when empty.
	 */
	final void loadStationLists() {
		ListView listView = (ListView) findViewById(android.R.id.list);
		// iterate through the stations to create the lists we need
		ArrayList airport = new ArrayList();
		ArrayList others = new ArrayList();
		ArrayList railway = new ArrayList();
		if (stations != null && stations.size() > 0) {
			// Loop through the stations adding them to the list
			for (Station station : (ArrayList<Station>) stations) {
				if (station.getCode().contains("Airport") && !station.getCode().contains("Off")) {
					airport.add(station);
				} else if (station.getCode().contains("Railway") || station.getStreet().contains("Railway") || station.getStreet().contains("Bahnhof")) {
					railway.add(station);
				} else {
					others.add(station);
				}
			}
		} else {
			Log.w("Avis.AvisListActivity", "stations is null or no stations found!");
		}
		SectionedAdapter adapter = new SectionedAdapter(this);
		adapter.addSection(getString(R.string.stations_airport), new StationListAdapter(this, this, airport, userLocation));
		adapter.addSection(getString(R.string.stations_railway), new StationListAdapter(this, this, railway, userLocation));
		adapter.addSection(getString(R.string.stations_others), new StationListAdapter(this, this, others, userLocation));
		listView.setAdapter(adapter);
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
