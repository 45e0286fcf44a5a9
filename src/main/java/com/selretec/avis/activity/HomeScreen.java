/*
 * Acts as the start screen. Five home buttons and a service button lead to the app's other
 * screens, and an options menu and a service dialog offer most of the same destinations. onResume
 * shows or hides a campaign banner. As a LocationListener, each non-null fix is kept in
 * lastLocation and starts a background station fetch, and provider outages show error dialogs. The
 * Runnables in the fields are built around this instance, so they share its state and handler. An
 * active campaign starts a timer that later calls onTimeout to hide the banner once the campaign
 * has ended.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.model.Campaign;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;
import java.util.Timer;

public class HomeScreen extends OrientationActivity implements
		LocationListener {
	Menu optionsMenu;
	Location lastLocation;
	ArrayList items;
	LocationManager locationManager = null;
	final Handler handler = new Handler();
	final Runnable startRunnable = new LocationStarter(this);
	private Runnable stationFetchTask = new NearbyStationsFetchTask(this);
	final Runnable openMapRunnable = new OpenMapRunnable(this);

	static {
		// Creating an instance forces StatusCodes to be initialised when HomeScreen is, before any
		// HomeScreen code runs.
		new StatusCodes();
	}

	// handles a selection in the service dialog, by item position
	static void handleServiceItem(HomeScreen screen, int which) {
		// Indices follow the order of the items array built in showServiceDialog, so adding or
		// reordering entries there must be mirrored here.
		switch (which) {
		case 0:
			AvisApplication.openPreferences();
			break;
		case 1:
			screen.startActivity(new Intent(screen, PhoneReservationActivity.class));
			break;
		case 2:
			screen.startActivity(new Intent(screen, StationFinderActivity.class));
			break;
		case 3:
			screen.startActivity(new Intent(screen, FavoriteListActivity.class));
			break;
		case 4:
			Intent sendIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			// The HTML text is converted with Html.fromHtml, and the chooser lets the user pick
			// the sending app.
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml(screen.getString(R.string.taf_text)));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					screen.getString(R.string.taf_subject));
			screen.startActivity(Intent.createChooser(sendIntent,
					screen.getString(R.string.cmd_action)));
			break;
		case 5:
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri
						.parse("market://details?id=" + screen.getPackageName()));
				screen.startActivity(marketIntent);
			} catch (Exception e) {
				Log.e("Avis.HomeScreen", "", e);
			}
			break;
		case 6:
			screen.startActivity(new Intent(screen, HelpActivity.class));
			break;
		case 7:
			screen.startActivity(new Intent(screen, TermsActivity.class));
			break;
		case 8:
			screen.startActivity(new Intent(screen, DisclaimerActivity.class));
			break;
		case 9:
			screen.startActivity(new Intent(screen, AboutActivity.class));
			break;
		default:
			break;
		}
	}

	static boolean isNewFeatureEnabled() {
		return false;
	}

	/**
	 * Builds a list dialog whose entries, in order, map to cases 0–9 of handleServiceItem through
	 * ServiceDialogClickListener.
	 */
	static void showServiceDialog(HomeScreen screen) {
		AlertDialog.Builder builder = new AlertDialog.Builder(screen);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(screen.getString(R.string.main_tab5));
		builder.setItems(new String[] {
				screen.getString(R.string.start_3).replace("\n", " "),
				screen.getString(R.string.service_telReservation),
				screen.getString(R.string.service_stations),
				screen.getString(R.string.fav_title),
				screen.getString(R.string.taf_title),
				screen.getString(R.string.itunes_title),
				screen.getString(R.string.help_title),
				screen.getString(R.string.service_terms),
				screen.getString(R.string.service_disc),
				screen.getString(R.string.about_title) },
				new ServiceDialogClickListener(screen));
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AvisUtils.trackScreen(ActivityScreen.HOME_SCREEN);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.home_screen);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_logo_button);

		// Kept in a field for the location-related runnables and listeners that receive this
		// activity.
		this.locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		((Button) findViewById(R.id.home_button5))
				.setOnClickListener(new LocationClickListener(this));
		((Button) findViewById(R.id.home_button1))
				.setOnClickListener(new FavoriteClickListener(this));
		((Button) findViewById(R.id.home_button2))
				.setOnClickListener(new NewSearchClickListener(this));
		((Button) findViewById(R.id.home_button3))
				.setOnClickListener(new OpenPreferencesClickListener());
		((Button) findViewById(R.id.home_button4))
				.setOnClickListener(new ReservationListClickListener(this));

		findViewById(R.id.cmd_button).setOnClickListener(
				new ServiceMenuClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AvisApplication.isAuBuild())
			findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
		else {
			ViewGroup campaignView = (ViewGroup) findViewById(R.id.relativeLayout4);
			if (campaignView != null) {
				Campaign campaign = Campaign.load();
				if(getPackageName().endsWith("de")){
					findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
				}else{
					// The container gets a listener that does nothing, so taps on it are consumed.
					// Only textView1 receives the campaign listener.
					campaignView.setOnClickListener(new NoOpClickListener());
					View.OnClickListener listener = new CampaignClickListener(this, campaign);
					if (campaign.isActive()) {
						// The code is lowercased first, so "Lotto" or "LOTTO" also picks the lotto
						// logo.
						if(campaign.getCode().toLowerCase().contains("lotto")){
							((ImageView) findViewById(R.id.campaignLogo))
								.setImageBitmap(AvisUtils.createRoundedBitmap(R.drawable.lotto));
						}else{
							((ImageView) findViewById(R.id.campaignLogo))
								.setImageBitmap(AvisUtils.createRoundedBitmap(R.drawable.campaign_logo));
						}
						((TextView) findViewById(R.id.textView1)).setText(campaign
								.getCode());
						findViewById(R.id.textView1).setOnClickListener(
								listener);
						// The timer thread is a daemon, so it never keeps the process alive. A new
						// Timer is created on each resume with an active campaign.
						Timer taskTimer = new Timer(true);
						taskTimer.schedule(new TimeoutTask(this, taskTimer),
								10000l);		
					}
				}
			}
		}
	}

	/**
	 * Runs on the UI thread 10 s after onResume showed an active campaign (TimeoutTask,
	 * TimeoutRunnable). Each onResume schedules its own timer, so it can run more than once, also
	 * while finishing. A campaign that has ended meanwhile loses its banner.
	 */
	void onTimeout() {
		if (isFinishing())
			return;
		// The campaign is reloaded rather than reusing the one shown, so the state is current at
		// the time of the timeout.
		if (!Campaign.load().isActive())
			findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("Avis.HomeScreen", "onCreateOptionsMenu");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		// A reference to the inflated menu is kept in optionsMenu.
		optionsMenu = menu;

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_stationfinder:
			Intent intent = new Intent(this, StationFinderActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_taf:
			Intent sendIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml(getString(R.string.taf_text)));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.taf_subject));
			startActivity(Intent.createChooser(sendIntent,
					getString(R.string.cmd_action)));
			break;
		case R.id.menu_phone_reservation:
			Intent phoneIntent = new Intent(this, PhoneReservationActivity.class);
			startActivity(phoneIntent);
			break;
		case R.id.menu_favs:
			Intent favoritesIntent = new Intent(this, FavoriteListActivity.class);
			startActivity(favoritesIntent);
			break;
		case R.id.menu_profile:
			// open profile
			AvisApplication.openPreferences();
			break;
		case R.id.menu_newFeature:
		case 100:{
			
			break;
		}
		case R.id.menu_help:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.menu_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.menu_disclaimer:
			Intent disclaimerIntent = new Intent(this, DisclaimerActivity.class);
			startActivity(disclaimerIntent);
			break;
		case R.id.menu_terms:
			Intent termsIntent = new Intent(this, TermsActivity.class);
			startActivity(termsIntent);
			break;
		case R.id.menu_partner:
			Intent webIntent = new Intent(this, CampaignActivity.class);
			// The campaign screen is opened with web.type 0.
			webIntent.putExtra("web.type", 0);
			startActivity(webIntent);
			break;
		case R.id.menu_market:
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(marketIntent);
			} catch (Exception e) {
				Log.e("Avis.HomeScreen", "", e);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null fixes are ignored. Each non-null fix starts a new thread for stationFetchTask, so
		// quick successive updates can run it concurrently.
		if(location != null){
			lastLocation = location;
			// progressDialog is only updated if one exists, so fixes that arrive without a dialog
			// skip the message change.
			if (progressDialog != null)
				progressDialog.setMessage(getText(R.string.http_rec));
			
			new Thread(stationFetchTask).start();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Any provider being disabled shows the not-available error on the UI thread.
		AvisUtils.showErrorDialogOnUiThread(this, R.string.loc_err_notavail);
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// AVAILABLE is silent; OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE map to different error
		// strings.
		switch (status) {
		case LocationProvider.AVAILABLE:
			break;
		case LocationProvider.OUT_OF_SERVICE:
			AvisUtils.showErrorDialogOnUiThread(this, R.string.loc_err_notavail);
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			AvisUtils.showErrorDialogOnUiThread(this, R.string.loc_err_invalid);
			break;
		}
	}
}
