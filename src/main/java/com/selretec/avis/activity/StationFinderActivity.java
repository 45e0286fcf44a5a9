/*
 * Lets the user find a rental station and shows its address, contact data, a map pin, weekly
 * opening hours and holidays; it can also save the station as a favorite. executeSearch blocks on
 * the network and reads a binary reply, then opens AvisListActivity for a result, stores station
 * details, or shows a message, and finally dismisses progressDialog. List picks with request codes
 * 100 or 101 return through onActivityResult, which sets the station and starts the details
 * request on a new thread. The station and its details survive configuration changes, and onStop
 * clears progressDialog, which worker threads also read.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.avis.android.au.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.components.OrientationMapActivity;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Station;
import com.selretec.avis.model.StationDetails;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.io.DataInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StationFinderActivity extends OrientationMapActivity {

	final Handler handler = new Handler();
	/**
	 * Added to the station list intent only when not null.
	 */
	Location userLocation;
	LocationManager locationManager;
	/**
	 * Read once from the intent in onCreate; switches the search button label to the save-favorite
	 * text.
	 */
	boolean addFavorite = false;
	/**
	 * Current station; set by setStation, cleared by clearStation, and retained across
	 * configuration changes.
	 */
	Station station;
	/**
	 * Details of the current station, shown by showDetails.
	 */
	StationDetails details;
	
	Runnable textSearchTask = new DepartureSearchTask( this );
	Runnable listTask = new StationListLauncherTask( this );
	Runnable perimeterSearchTask = new StationPerimeterSearchTask( this );
	/**
	 * Started on a new Thread whenever a station arrives from the intent or from a list result,
	 * with progressDialog shown first.
	 */
	private Runnable stationDetailsTask = new StationCodeSearchTask( this );
	
	/**
	 * Does nothing for a null station. A station whose name is already a favorite is not saved
	 * again, but the finish or dialog step still runs.
	 */
	static void saveFavorite(StationFinderActivity activity, Station station, boolean finish) {
		if (station != null) {
			// The database is opened and closed within this call.
			AvisDatabase database = new AvisDatabase(activity);
			if (!database.isFavorite(station.getName())) {
				database.saveFavorite(station);
			}
			database.close();
			// With finish, the caller gets RESULT_OK and this screen closes. Otherwise cmd_button
			// is disabled and FavoriteDialogRunnable is posted to the UI thread.
			if (finish) {
				activity.setResult(RESULT_OK);
				activity.finish();
			} else {
				activity.findViewById(R.id.cmd_button).setEnabled(false);
				activity.runOnUiThread(new FavoriteDialogRunnable(activity));
			}
		}
	}
	
	/**
	 * Gives other classes a way to reach the private showDetails; it touches views, so it belongs
	 * on the UI thread.
	 */
	static void displayDetails(StationFinderActivity activity, StationDetails details) {
		activity.showDetails(details);
	}
	
	/**
	 * Blocks on the network and posts its UI work with runOnUiThread, so it is meant for a worker
	 * thread. Every path (success, error reply or exception) dismisses progressDialog if one is
	 * set, and the finally block shuts the client's connections down.
	 */
	static void executeSearch(StationFinderActivity activity, String url, int requestCode) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			DataInputStream stream = new DataInputStream(response.getEntity().getContent());
			// first byte 1 marks a successful response, otherwise an error text follows
			if (stream.readByte() == 1) {
				// One byte between the status and the reply type is skipped unread.
				stream.skip(1L);
				// The reply type picks the action: 1 is a no-match toast, 2 a city list, 3 a
				// station list, 4 a country list (also cached in AvisApplication), and 8 station
				// details; any other type is ignored.
				switch (stream.readByte()) {
					case 1:
						activity.runOnUiThread(new StationNoMatchToastRunnable(activity));
						break;
					case 2: {
						ArrayList items = (ArrayList)AvisUtils.parseCities(stream);
						Intent intent = new Intent(activity, AvisListActivity.class);
						intent.putExtra("requestCode", requestCode);
						intent.putExtra("listItems", items);
						// Lists are opened for a result under the caller's request code, so
						// onActivityResult receives the pick.
						activity.startActivityForResult(intent, requestCode);
						break;
					}
					case 3: {
						ArrayList stations = (ArrayList)AvisUtils.parseStations(stream);
						Intent intent = new Intent(activity, AvisListActivity.class);
						intent.putExtra("requestCode", requestCode);
						intent.putExtra("station", stations);
						if (activity.userLocation != null) {
							intent.putExtra("userLocation", activity.userLocation);
						}
						activity.startActivityForResult(intent, requestCode);
						break;
					}
					case 4: {
						ArrayList items = (ArrayList)AvisUtils.parseCountries(stream);
						AvisApplication.saveCountryList(items);
						Intent intent = new Intent(activity, AvisListActivity.class);
						intent.putExtra("requestCode", requestCode);
						intent.putExtra("listItems", items);
						activity.startActivityForResult(intent, requestCode);
						break;
					}
					case 8:
						// Set on the calling thread and read by ButtonStateUpdater on the UI
						// thread. It is also kept across configuration changes.
						activity.details = AvisUtils.parseStationDetails(stream);
						activity.runOnUiThread(new ButtonStateUpdater(activity));
						break;
					default:
						break;
				}
			} else {
				// Error replies carry a UTF string that AvisApplication turns into the message
				// shown.
				AvisUtils.showMessageOnUiThread(activity, AvisApplication.getErrorMessage(stream.readUTF()));
			}
			// onStop may null the dialog while the request runs, so it is read once.
			AnimatedProgressDialog dialog = activity.progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			AnimatedProgressDialog dialog = activity.progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			// Any failure, including a network or parse error, is logged and reported with the
			// generic HTTP error dialog.
			Log.e("Avis.StationFinderActivity", "handleHttpConnection", e);
			AvisUtils.showHttpErrorDialog(activity);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	/** Called when the activity is first created. */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackScreen(ActivityScreen.STATION_FINDER_ACTIVITY);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        
		// A custom title must be requested before setContentView, and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.stationfinder);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_image_button);
		
        AvisApplication.getMapView(this);
		TextView bar_title = (TextView)findViewById(R.id.bar_title);
		bar_title.setText(R.string.service_stations);
		
		// Extras may be absent; then addFavorite stays false.
		if (getIntent().getExtras() != null) {
			addFavorite = getIntent().getExtras().getBoolean("addFavorite", false);
		}
		
		Button button = (Button)findViewById(R.id.search_button);
		if (addFavorite) {
    		button.setText(R.string.fav_save2);
		} else {
			button.setText(R.string.search_cmd);
		}
        
        // Restores the station and details kept by onRetainNonConfigurationInstance, so a rotation
        // shows them without a new request.
        Map<Object, Object> cache = (Map<Object, Object>)getLastNonConfigurationInstance();
		if (cache != null) {
			station = (Station)cache.get("station");
			details = (StationDetails)cache.get("details");
			if (station != null) {
				setStation(station);
			}
			if (details != null) {
				showDetails(details);
			}
		}
		
		button.setOnClickListener(new StationSearchButtonListener(this));
		
		View view = findViewById(R.id.dep_clear_button);
		view.setOnClickListener(new ClearStationClickListener(this));
		
		view = findViewById(R.id.dep_field);
		view.setOnKeyListener(new DepartureKeyListener(this));
		
		view = findViewById(R.id.dep_list_button);
		view.setOnClickListener(new StationListClickListener(this));
		
		view = findViewById(R.id.dep_pos_button);
		view.setOnClickListener(new StationLocationClickListener(this));
		
		ImageButton cmdButton = (ImageButton)findViewById(R.id.cmd_button);
		cmdButton.setBackgroundResource(R.drawable.plus_button);
		cmdButton.setVisibility(View.INVISIBLE);
		
		cmdButton.setOnClickListener(new FavoriteSaveClickListener(this));
		
		// Without any extras the search button is disabled; with extras but no station it stays
		// enabled and nothing is loaded.
		if (getIntent().getExtras() != null) {
			Station station = (Station)getIntent().getExtras().getSerializable("station");
			if (station != null) {
				cmdButton.setVisibility(View.VISIBLE);
				setStation(station);
				progressDialog = AnimatedProgressDialog.show( this, getText(R.string.http_rec));
				new Thread( stationDetailsTask ).start();
			}
		} else {
			button.setEnabled(false);			
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissed here so it does not outlive the visible screen; the field is nulled so a later
		// dismiss from a worker finds nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onBackPressed() {
				super.onBackPressed();
	}	
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Keys match those read back in onCreate; null values are stored as null.
		Map<Object, Object> cache = new HashMap<Object, Object>();
		cache.put("station", station);
		cache.put("details", details);
		return cache;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on the map.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Both request codes are handled alike: the picked station comes back as the
				// station extra, and its details are fetched on a new thread.
				case 100:
				case 101:
					Bundle extras = data.getExtras();
					Station station = (Station)extras.getSerializable("station");
					setStation(station);
					progressDialog = AnimatedProgressDialog.show( this, getText(R.string.http_rec));
					new Thread( stationDetailsTask ).start();
					break;	
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setStation(Station station) {
		// A null station resets the screen through clearStation.
		if (station == null) {
			clearStation();
		} else {
			this.station = station;
			((EditText)findViewById(R.id.dep_field)).setText(station.getStreet());
			View view = findViewById(R.id.cmd_button);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Empties the departure field and hides the favorite button and the details box.
	 */
	final void clearStation() {
		this.station = null;
		((EditText)findViewById(R.id.dep_field)).setText("");
		View view = findViewById(R.id.cmd_button);
		view.setVisibility(View.INVISIBLE);
		view = findViewById(R.id.details_box);
		view.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Needs this.station set before the call, since the map pin uses its coordinates and street
	 * rather than those in details.
	 */
	private void showDetails(StationDetails details) {
		View view = findViewById(R.id.details_box);
		view.setVisibility(View.VISIBLE);
		
		TextView textView = (TextView)findViewById(R.id.textView1);
		textView.setText(details.getStation().getStreet());
		
		textView = (TextView)findViewById(R.id.textView2);
		textView.setText(details.getStation().getCity());
		
		textView = (TextView)findViewById(R.id.textView3);
		textView.setText(details.getStation().getCountry() + " " + details.getStation().getPostalCode());
		
		textView = (TextView)findViewById(R.id.textView4);
		textView.setText(details.getPhone());
		
		textView = (TextView)findViewById(R.id.textView5);
		// An empty alternative phone or email hides its row with GONE, so no gap is left.
		if (details.getAlternativePhone().length() > 0) {
			// Values beginning with FAX get a space after the prefix, e.g. FAX0212345678 becomes
			// FAX 0212345678; any other value is shown as it is.
			String alternativePhone = details.getAlternativePhone().substring(0, Math.min(3, details.getAlternativePhone().length()));
			if (alternativePhone.equals("FAX")) {
				alternativePhone += " " + details.getAlternativePhone().substring(3);
			} else {
				alternativePhone = details.getAlternativePhone();
			}
			textView.setText(alternativePhone);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);						
		}

		textView = (TextView)findViewById(R.id.textView6);			
		if (details.getEmail().length() > 0) {
			textView.setText(getString(R.string.reservation_email) + " " + details.getEmail());
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);			
		}
		
		// The map comes from AvisApplication, is placed in map_box with 5-pixel margins and is
		// disabled. Coordinates are given in microdegrees, e.g. latitude -33.86 becomes -33860000.
		MapView map = AvisApplication.resetMapView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(5, 5, 5, 5);
		LinearLayout layout = (LinearLayout)findViewById(R.id.map_box);
		layout.addView(map, params);
		map.setEnabled(false);
		MapController controller = map.getController();
	    GeoPoint point = new GeoPoint((int)(this.station.getLatitude() * 1000000), 
									 (int)(this.station.getLongitude() * 1000000));
	    controller.setCenter(point);
	    controller.setZoom(15);
	    
	    MarkerOverlay markerOverlay = new MarkerOverlay(getResources().getDrawable(R.drawable.pin));
	    OverlayItem overlay = new OverlayItem(point, this.station.getStreet(), this.station.getCity());
	    markerOverlay.addItem(overlay);
	    map.getOverlays().add(markerOverlay);
	    
	    TableLayout tableLayout = (TableLayout)findViewById(R.id.tableLayout1);
	    // Tables are emptied first, so showing details again does not stack rows.
	    tableLayout.removeAllViews();
	    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
	    
	    // Entries from 1 onward get labels from the string resources day0, day1 and so on, one
	    // index lower; entry 0 is added afterwards as day6. With seven entries, entries 1–6 become
	    // day0–day5.
	    for (int i = 1; i < details.getOpeningHours().size(); i ++) {
	    	HashMap<String, String> stationHours = (HashMap<String, String>)details.getOpeningHours().get(i);
	    	
	    	TableRow row = new TableRow(this);
	    	
	    	TextView dayLabel = new TextView(this);
	    	dayLabel.setTextSize(16);
	    	int resId = getResources().getIdentifier("day" + (i - 1), "string", getPackageName());
	    	dayLabel.setText(getString(resId));
	    	
	    	TextView hoursLabel = new TextView(this);
	    	hoursLabel.setTextSize(16);
	    	
	    	// A time span shows as closed when its open and close values are equal ignoring case;
	    	// the second span is added only when its values differ.
	    	if (stationHours.get("open1").equalsIgnoreCase(stationHours.get("close1"))) {
	    		hoursLabel.setText(R.string.station_closed);
	    	} else {
		    	hoursLabel.setText(stationHours.get("open1") + " - " + stationHours.get("close1"));
	    	}
	    	
	    	row.addView(dayLabel, layoutParams);
	    	row.addView(hoursLabel, layoutParams);
	    	
	    	if (!stationHours.get("open2").equals(stationHours.get("close2"))) {
	    		TextView hours2Label = new TextView(this);
	    		hours2Label.setText(stationHours.get("open2") + " - " + stationHours.get("close2"));
	    		row.addView(hours2Label, layoutParams);
	    	}
	    	
	    	tableLayout.addView(row, layoutParams);
    	}
	    // the first entry of the opening hours is shown last, as day6
	    HashMap<String, String> sundayHours = (HashMap<String, String>)details.getOpeningHours().get(0);
	    
    	TableRow sundayRow = new TableRow(this);
    	
    	TextView sundayLabel = new TextView(this);
    	sundayLabel.setTextSize(16);
    	int resId = getResources().getIdentifier("day6", "string", getPackageName());
    	sundayLabel.setText(getString(resId));
    	
    	TextView sundayHoursLabel = new TextView(this);
    	sundayHoursLabel.setTextSize(16);
    	
    	if (sundayHours.get("open1").equalsIgnoreCase(sundayHours.get("close1"))) {
    		sundayHoursLabel.setText(R.string.station_closed);
    	} else {
    		sundayHoursLabel.setText(sundayHours.get("open1") + " - " + sundayHours.get("close1"));
    	}
    	
    	sundayRow.addView(sundayLabel, layoutParams);
    	sundayRow.addView(sundayHoursLabel, layoutParams);
    	
    	if (!sundayHours.get("open2").equals(sundayHours.get("close2"))) {
    		TextView hours2Label = new TextView(this);
    		hours2Label.setText(sundayHours.get("open2") + " - " + sundayHours.get("close2"));
    		sundayRow.addView(hours2Label, layoutParams);
    	}
    	
    	tableLayout.addView(sundayRow, layoutParams);
	    
	    
	    tableLayout = (TableLayout)findViewById(R.id.tableLayout2);
	    tableLayout.removeAllViews();
	    layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
	    
	    for (int i = 0; i < details.getHolidays().size(); i ++) {
	    	HashMap<String, String> holiday = (HashMap<String, String>)details.getHolidays().get(i);
	    	
	    	if (holiday.get("hol_name").length() == 0) {
	    		continue;
	    	}
	    	TableRow row = new TableRow(this);
	    	
	    	TextView holidayLabel = new TextView(this);
	    	holidayLabel.setTextSize(16);
	    	holidayLabel.setText(getString(R.string.holiday));
	    	
	    	TextView dateLabel = new TextView(this);
	    	dateLabel.setTextSize(16);
	    	
	    	// The date text shows a range split over two lines when start and end differ.
	    	if (!holiday.get("hol_start").equals(holiday.get("hol_end"))) {
	    		dateLabel.setText(formatHolidayDate(holiday.get("hol_start")) + " -\n" + formatHolidayDate(holiday.get("hol_end")));
	    	} else {
	    		dateLabel.setText(formatHolidayDate(holiday.get("hol_start")));
	    	}
	    	
	    	TextView hoursLabel = new TextView(this);
	    	hoursLabel.setTextSize(16);
	    	if (holiday.get("hol_open").equalsIgnoreCase(holiday.get("hol_close"))) {
		    	hoursLabel.setText(R.string.station_closed);
	    	} else {
		    	hoursLabel.setText(holiday.get("hol_open") + " - " + holiday.get("hol_close"));
	    	}
	    	
			// On small screens the holiday label is left out, leaving only the date and hours in
			// the row.
			int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	    	switch(screenSize) {
			   	case Configuration.SCREENLAYOUT_SIZE_SMALL:
					break;
				default:
					row.addView(holidayLabel, layoutParams);
					break;
			}
	    	
	    	row.addView(dateLabel, layoutParams);
	    	row.addView(hoursLabel, layoutParams);
	    	tableLayout.addView(row, layoutParams);
    	}		
	}


	/**
	 * Turns ddMMMyyyy with English month names into dd.MM.yyyy, e.g. 01Jan2012 gives 01.01.2012.
	 * Empty or unparsable input is returned unchanged, and a parse failure is also logged.
	 */
	private static String formatHolidayDate(String input) {
		if (input.length() != 0) {
			try {
				// hol_start / hol_end values look like 01Jan2012
				input.replace(input.subSequence(3, 5), input.substring(3, 5).toLowerCase());
				SimpleDateFormat inputFormat = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
				Date date = inputFormat.parse(input);
				SimpleDateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy");
				return outputFormat.format(date);
			} catch (Exception e) {
				Log.e("Avis.StationFinderActivity", "parseHolidayDate: " + input, e);
			}
		}
		return input;
	}
}
