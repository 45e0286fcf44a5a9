/*
 * Holds process-wide state and helpers in static members, all reached through the application
 * context captured in onCreate, so every helper assumes the application has been created. It
 * caches the country list as a serialized file in the cache directory with a seven-day lifetime.
 * It maps numeric server error codes to localized messages and keeps one MapView for reuse across
 * map screens. It also hands a pending list between screens so that each entry is taken once. The
 * ACRA annotation sets crash reporting to show a toast.
 */
package com.selretec.avis.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.avis.android.au.R;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.selretec.avis.model.Extra;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.preferences.Preferences;
import com.selretec.avis.utils.AvisUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
		formKey = "YOUR_FORM_KEY",
		mode = ReportingInteractionMode.TOAST,
		resToastText = R.string.crash_toast_text
)
public class AvisApplication extends Application {
	/**
	 * Set in onCreate; the static helpers below dereference it, so calling them before that throws
	 * a NullPointerException.
	 */
	private static Context appContext;
	private static String countryFileName = "country.dat";
	/**
	 * Scanned by getCountryCurrency, which skips the scan while this is null.
	 */
	public static LinkedList<Extra> extras;
	private static ArrayList pendingList = new ArrayList();

	@Override
    public void onCreate() {
		super.onCreate();		
		appContext = getApplicationContext ();
		AvisUtils.getLocalizedString(R.string.country_name);
		Log.e("Avis.AvisApplication", "NO DEBUG enabled");
		
		// Remove the saved coupon code
		PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove("avis.coupon").commit();
	}

	public static Context getAppContext(){
	    return appContext;
	}
	
	/**
	 * Returns the versionName of this package, or "0.1" if the package lookup throws.
	 */
	public static String getAppVersion() {
	    String versionName = "0.1";
		try {
			PackageManager manager = appContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception ex) {
			Log.e("Avis.AvisApplication", "getAppVersion", ex);
		}
	    return versionName;
	}

	/**
	 * The new-task flag is required because the activity is started from the application context
	 * rather than from an activity.
	 */
	public static void openPreferences() {
		// create preferences activity
		Intent intent = new Intent(appContext, Preferences.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// start preferences activity
		appContext.startActivity(intent);
	}

	/**
	 * Callers must request FEATURE_CUSTOM_TITLE before setContentView and call this afterwards;
	 * setFeatureInt inflates the title bar layout that holds bar_title. Any failure, such as a
	 * missing view, is only logged.
	 */
	public static void setActivityTitle(Activity activity, CharSequence title) {
		try {
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_text);
			TextView barTitle = (TextView) activity.findViewById(R.id.bar_title);
			barTitle.setText(title);
		} catch (Exception ex) {
			Log.e("Avis.AvisApplication", "failed to set title to:"+activity.toString());
		}
	}

	/**
	 * Returns the first currency code among the extras that differs from the country_curr resource.
	 * It falls back to that resource when extras is null, empty or holds only that code.
	 */
	public static String getCountryCurrency(){
		String countryCurr = appContext.getString(R.string.country_curr);
		
		if(extras != null){
			Iterator iterator = extras.iterator();
			while (iterator.hasNext()){
				Extra extra = (Extra) iterator.next();
				if (!extra.getCurrencyCode().equals(countryCurr)){
					countryCurr = extra.getCurrencyCode();
					break;
				}
			}
		}
		
		return countryCurr;
	}
	
    /**
     * Scales uniformly by the smaller of the two ratios so the result fits inside width by height
     * without distortion; e.g. 200x100 into 100x100 gives ratios 0.5 and 1.0, so 0.5 is used and
     * the result is 100x50. A null bitmap yields null.
     */
    public static Bitmap scaleBitmap(Bitmap orig, int width, int height)
    {

        if( orig == null )
                return null;
        int origWidth = orig.getWidth();
        int origHeight = orig.getHeight();
        float scaleX = (float)width / origWidth;
        float scaleY = (float)height / origHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));
        // The final true turns on filtering for smoother scaled pixels.
        return Bitmap.createBitmap(orig, 0, 0, origWidth, origHeight, matrix, true);
    }


	/**
	 * Writes the list of countries to the cache directory.
	 */
	public static void saveCountryList(ArrayList countries) {
		try {
			final File file = new File ( appContext.getCacheDir (), countryFileName);
			
			// The list and each element must be Serializable, since ObjectOutputStream writes the
			// whole object graph; any previous file is overwritten, and errors are logged rather
			// than thrown.
			ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file));
			output.writeObject(countries);
			output.flush();
			output.close();
			
		} catch (FileNotFoundException fe) {
			Log.w("Avis.AvisApplication", "country file not found, need to request new list of countries");
		} catch (Exception e) {
			Log.e("Avis.AvisApplication", "saveCountryList", e);
		}
	}


	/**
	 * @return ArrayList of countries
	 */
	public static ArrayList loadCountryList() {
		ArrayList countryList = null;
		try {
			File file = new File ( appContext.getCacheDir (), countryFileName);

			// Cached data is reused only while daysBetween reports at most 7 days since the file
			// was written; at 8 days, or with no file, the result is null and the caller must
			// fetch a fresh list.
			if (file.exists() && (AvisUtils.daysBetween(new Date(file.lastModified()), new Date()) <= 7)) {
				try (FileInputStream in = new FileInputStream(file)) {
					// Any read or cast failure is caught below, which also leaves the result null.
					countryList = (ArrayList) new ObjectInputStream(in).readObject();
				}
			} else {
				// if the file doesn't exist or the data in the file is too old then return null 
				// so that the client would be forced to request for the updated list of country from server
				countryList = null;
			}
		} catch (Exception e) {
			Log.e("Avis.AvisApplication", "loadCountryList", e);
		}
		return countryList;
	}


	/**
	 * Deleting the cache file makes the next loadCountryList return null.
	 */
	public static void removeCountryList() {
		try {
			File file = new File ( appContext.getCacheDir (), countryFileName);
			if(file.exists()){
				if (file.delete()) {
					Log.d("Avis.AvisApplication", "country list file has benn removed");
				}
			}
		} catch (Exception e) {
			Log.e("Avis.AvisApplication", "removeCountryList", e);
		}
	}
	
	/**
	 * Scales by the display density relative to the 160 dpi baseline and truncates; e.g. 10 dp on
	 * a 240 dpi screen gives 10 * 1.5 = 15 px.
	 */
	public static int dpToPixels(double dp){
		DisplayMetrics metrics = new DisplayMetrics();
        
        WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        
        return (int) (dp * (metrics.densityDpi/160f));
	}
	
	/**
	 * The code must be a decimal integer string, or parseInt throws NumberFormatException to the
	 * caller. Codes 1001 to 1031 and 2000 to 2002 map to localized strings, 1032 yields the plain
	 * text "Error: 1032", and any other number falls back to http_err_gen; e.g. "1014" returns
	 * coupon_err.
	 */
	public static String getErrorMessage(String errorCode){
		String errorMessage;
		int code = Integer.parseInt(errorCode);
		
		switch(code){
			case 1001: errorMessage = appContext.getString(R.string.cancel_err_fail); break;
			case 1002: errorMessage = appContext.getString(R.string.http_err_closed); break;
			case 1003: errorMessage = appContext.getString(R.string.http_err_awdInvalid); break;
			case 1004: errorMessage = appContext.getString(R.string.http_err_tomany); break;
			case 1005: errorMessage = appContext.getString(R.string.http_err_timeInvalid); break;
			case 1006: errorMessage = appContext.getString(R.string.http_err_versionInvalid); break;
			case 1007: errorMessage = appContext.getString(R.string.http_err_toLong); break;
			case 1008: errorMessage = appContext.getString(R.string.http_err_wizardName); break;
			case 1009: errorMessage = appContext.getString(R.string.http_err_costCenter); break;
			case 1010: errorMessage = appContext.getString(R.string.http_err_wizardInvalid); break;
			case 1011: errorMessage = appContext.getString(R.string.http_err_stationInvalid); break;
			case 1012: errorMessage = appContext.getString(R.string.http_err_wiz_credit_date); break;
			case 1013: errorMessage = appContext.getString(R.string.flyer_invalid); break;
			case 1014: errorMessage = appContext.getString(R.string.coupon_err); break;
			case 1015: errorMessage = appContext.getString(R.string.coupon_err_minimum); break;
			case 1016: errorMessage = appContext.getString(R.string.coupon_err_effect); break;
			case 1017: errorMessage = appContext.getString(R.string.coupon_err_expired); break;
			case 1018: errorMessage = appContext.getString(R.string.coupon_err_maximum); break;
			case 1019: errorMessage = appContext.getString(R.string.coupon_err_rejected); break;
			case 1020: errorMessage = appContext.getString(R.string.coupon_err_wizard); break;
			case 1021: errorMessage = appContext.getString(R.string.coupon_err_notavailable); break;
			case 1022: errorMessage = appContext.getString(R.string.http_err_cancelled); break;
			case 1023: errorMessage = appContext.getString(R.string.http_err_reservation_invalid); break;
			case 1024: errorMessage = appContext.getString(R.string.http_err_modify_name); break;
			case 1025: errorMessage = appContext.getString(R.string.http_err_modify_budget); break;
			case 1026: errorMessage = appContext.getString(R.string.http_err_modify_unable); break;
			case 1027: errorMessage = appContext.getString(R.string.http_err_modify_notfound); break;
			case 1028: errorMessage = appContext.getString(R.string.http_err_gen); break;
			case 1029: errorMessage = appContext.getString(R.string.http_err_creditCardNotAccepted); break;
			case 1030: errorMessage = appContext.getString(R.string.http_err_advancedBooking); break;
			case 1031: errorMessage = appContext.getString(R.string.http_err_GPSNotAvailable); break;
			case 1032: errorMessage = "Error: " + errorCode; break;
											
			case 2000: errorMessage = appContext.getString(R.string.fildo_err); break;
			case 2001: errorMessage = appContext.getString(R.string.fildo_err_noCars); break;
			case 2002: errorMessage = appContext.getString(R.string.fildo_err_imposs); break;
			default: errorMessage = appContext.getString(R.string.http_err_gen);
		}
		
		Log.w("Avis.AvisApplication", "Error: " + errorCode + " -  " + errorMessage);
		return errorMessage;
	}
	
	/**
	 * One MapView is shared by every map screen; it is created lazily with the API key from
	 * resources and then reused.
	 */
	private static MapView mapView = null;

	/**
	 * The activity passed on the first call stays the MapView's context for every later reuse.
	 */
	public static MapView getMapView(MapActivity activity) {
		if (mapView == null) {
			mapView = new MapView(activity, activity.getString(R.string.GoogleApiKey_RELEASE));
		}
		return mapView;
	}
	
	/**
	 * Requires getMapView to have run first, since mapView is dereferenced directly. Old overlays
	 * are cleared and the view is detached because a view that has a parent cannot be added to
	 * another layout; removeAllViews empties that whole parent, not just the map.
	 */
	public static MapView resetMapView(){
		if(mapView.getOverlays() != null)
			mapView.getOverlays().clear();
		if(mapView.getParent() != null)
			((ViewGroup) mapView.getParent()).removeAllViews();
		
		return mapView;
	}

	public static Reservation modifiedReservation = null;

	/**
	 * Returns a copy and clears the stored list, so each entry is handed out once. Because
	 * setPendingList keeps the caller's reference, that caller's list is emptied too, and a null
	 * list makes the copy throw.
	 */
	public static ArrayList takePendingList() {
		ArrayList pendingList = new ArrayList(AvisApplication.pendingList);
		AvisApplication.pendingList.clear();
		return pendingList;
	}

	public static void setPendingList(ArrayList pendingList) {
		AvisApplication.pendingList = pendingList;
	}

	/**
	 * True only when the package name ends with ".au".
	 */
	public static boolean isAuBuild() {
		return appContext.getPackageName().endsWith(".au");
	}
}
