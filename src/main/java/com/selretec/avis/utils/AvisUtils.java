/*
 * Static helpers for a rental client app. They build query URLs for a server proxy, parse the
 * binary replies, keep screen and result counters, and create dialogs, toasts, calendar intents
 * and rounded bitmaps. Each build*Url method starts from SERVER_URL with a cmd parameter and ends
 * with buildCommonUrlParams, which sends the stored counters and then zeroes them. Each parse*
 * method reads a DataInputStream in a fixed field order, logs instead of throwing on failure, and
 * returns what it built so far; all of them except parseReturnedReservation end by passing the
 * rest of the stream to parseCampaign. Counters live in the private "track" preferences, written
 * by trackEvent and read during URL building, and parseCars sets the application-wide extras list
 * that buildBookingUrl later reads.
 */
package com.selretec.avis.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.model.Car;
import com.selretec.avis.model.City;
import com.selretec.avis.model.Country;
import com.selretec.avis.model.Extra;
import com.selretec.avis.model.Station;
import com.selretec.avis.model.StationDetails;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.acra.ACRA;

public final class AvisUtils {

    // The server's scheme, host and port; the system property "avis.server" replaces them.
    private static final String SERVER_URL = System.getProperty("avis.server", "https://api.rental.example") + "/proxy/android";

    /**
     * Upper-cases the first character of each word and lower-cases the rest, then joins the words
     * with single spaces. The split is on a single whitespace character, so a run of two spaces
     * gives an empty word and stays as two spaces, a tab becomes a space, and trailing whitespace
     * is dropped. For example, "ONE  tWO" becomes "One  Two".
     */
    private static String toTitleCase(String input) {
        StringBuilder titleCase = new StringBuilder();
        String[] nameComponents = input.split("\\s");

        for (int i = 0; i < nameComponents.length; i++) {
            if (i > 0) {
                titleCase.append(" ");
            }

            String component = nameComponents[i];
            int componentLength = component.length();

            if (componentLength > 0) {
                titleCase.append(Character.toUpperCase(component.charAt(0)));
                if (componentLength > 1) {
                    titleCase.append(component.substring(1).toLowerCase());
                }
            }
        }

        return titleCase.toString();
    }

    // Builds a non-cancelable error dialog with an OK button
    static AlertDialog createErrorDialog(Activity activity, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(messageId));
        builder.setTitle(R.string.error);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Because the dialog is not cancelable, the back key and touches outside it do not close
        // it, so the user closes it with the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new ErrorDialogDismissListener());
        return builder.create();
    }

    /**
     * Shows the string resource as a long toast. A RuntimeException from the toast call is logged
     * under the ACRA log tag and does not propagate to the caller.
     */
    public static void showToast(Context ctx, int resId) {
        try {
            Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
        } catch (RuntimeException e) {
            Log.e(ACRA.LOG_TAG, "Could not send crash Toast", e);
        }
    }
	
	/**
	 * Builds an ordered map from program key (first CSV column) to label (second column), with all
	 * double quotes removed from both. Rows with fewer than two fields are skipped. A repeated key
	 * keeps its first position in the order but takes the later value. Any read error is logged,
	 * and the method returns the entries read up to that point, which may be an empty map.
	 */
	public static LinkedHashMap loadFrequentFlyerPrograms() {
		LinkedHashMap frequentFlyerPrograms = new LinkedHashMap();
		try {
			AssetManager assetManager = AvisApplication.getAppContext().getAssets();
			String csvFilePath = "frequent_flyer.csv";
			// The asset file is chosen by package name suffix: ".au" and ".nz" packages get their
			// own CSV, and every other package uses the generic file.
			if(AvisApplication.getAppContext().getPackageName().endsWith(".au")) {
				csvFilePath = "frequent_flyer_au.csv";
			}
			if(AvisApplication.getAppContext().getPackageName().endsWith(".nz")) {
				csvFilePath = "frequent_flyer_nz.csv";
			}
				
			InputStream is = assetManager.open(csvFilePath);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr,8192);
			String line = "";
			while( (line = br.readLine()) != null ) {
				// A plain comma split, so a quoted field that contains a comma is cut into two
				// fields at that comma.
				String[] dataRow = line.split(",");
				if(dataRow.length>=2) {
					frequentFlyerPrograms.put(dataRow[0].replace("\"", ""), dataRow[1].replace("\"", ""));
				}
			}
			br.close();
		} catch ( Exception e ) {
			Log.e("RentalBranch.FrequentFlyerProgram", "readDataFromCSV", e);
		}
		return frequentFlyerPrograms;
	}
	
	/**
	 * Uses the default time zone and locale, and writes the seconds as the literal "00", so a time
	 * of 10:30:45 comes out as 10:30:00. parseDate tries this same pattern first.
	 */
	private static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(date);
	}
	
	/**
	 * Returns a copy of a bitmap drawable resource with corners rounded to a 10-pixel radius and
	 * transparent outside the curve. The resource must be a BitmapDrawable, or the cast throws
	 * ClassCastException.
	 */
	public static Bitmap createRoundedBitmap(final int drawableId) {
		final Bitmap source = ((BitmapDrawable)AvisApplication.getAppContext().getResources().getDrawable(drawableId)).getBitmap();
		final int cornerRadius = 10;
		final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas, so everything outside the rounded rectangle
		// stays transparent after the masked draw.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		// With SRC_IN, source pixels are kept only where the rounded rectangle has already been
		// drawn, and only with that rectangle's alpha. The grey paint colour therefore affects
		// only the shape of the mask, not the colours of the result.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);

		return output;
	}
	
	/**
	 * Tries the pattern with a literal ":00" seconds part first. If that parse fails, it retries
	 * without seconds, so a value ending in "10:30" is accepted on the second try. Returns null
	 * when both attempts fail, and logs only the first exception.
	 */
	private static Date parseDate(String dateDisplay) {
		Date date = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		try {
			date = df.parse(dateDisplay);
		} catch (Exception e) {
			try {
				// The same formatter is reused with a new pattern; its time zone and leniency
				// settings stay as they were.
				df.applyPattern("yyyy-MM-dd HH:mm");
				date = df.parse(dateDisplay);
			} catch (Exception e2) {
				Log.e("Rental.DateUtils", "parseURLDateString", e);
			}
		}
		return date;
	}
	
	/**
	 * Creates an intent that opens the calendar's event editor for a 15-minute event at pickup
	 * time, at the pickup station's address, with the reservation summary as its description.
	 * pickupDate must not be null.
	 */
	public static Intent createPickupCalendarIntent(Context context, com.selretec.avis.model.Reservation reservation) {
		Intent calIntent = new Intent(Intent.ACTION_EDIT);
		calIntent.setType("vnd.android.cursor.item/event");
		calIntent.putExtra("beginTime", reservation.pickupDate.getTime());
		calIntent.putExtra("allDay", false);
		calIntent.putExtra("endTime", reservation.pickupDate.getTime() + 15 * 60 * 1000); // 15 min duration
		calIntent.putExtra("title", context.getString(R.string.event_pickup));
		calIntent.putExtra("eventLocation", formatStationAddress(reservation.pickupStation));
		calIntent.putExtra("description", buildReservationDescription(context, reservation));
		return calIntent;
	}
	
	/**
	 * Fills the car_date resource template with the medium date and the short time, both in the
	 * default locale. The template must take two string arguments in that order.
	 */
	public static String formatCarDate(Date time){
		return String.format(AvisApplication.getAppContext().getString(R.string.car_date),
        				DateFormat.getDateInstance(DateFormat.MEDIUM).format(time),
        				DateFormat.getTimeInstance(DateFormat.SHORT).format(time)
                   );
    }
	
	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. Each
	 * byte is padded to two digits, so a byte of 0x0A gives "0a" and the result is always 32
	 * characters. If MD5 is unavailable it returns an empty string.
	 */
	private static String md5(String string) {
	    byte[] hash;
		String hex = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			hash = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xFF turns a negative signed byte into 0 to 255 before it is
				// converted to hex.
				String h = Integer.toHexString(0xFF & hash[i]);
				hexString.append(h.length() == 1 ? "0" : "");
				hexString.append(h);
			}

			hex = hexString.toString();
		} catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
		return hex;
	}
	
	/**
	 * Wire format: a signed short count, then for each station six UTF strings (name, street,
	 * code, postal code, city, country) and two doubles (latitude, longitude), then the campaign
	 * block. A negative count makes the ArrayList constructor throw before result is replaced, so
	 * the empty list is returned. An error partway through returns the stations read so far.
	 */
	public static List parseStations(DataInputStream dis) {
		List result = new ArrayList(0);
		try {
			int size = dis.readShort();
			result = new ArrayList(size);
			for (int i=0; i<size; i++) {
				Station station = new Station();
				station.setName(dis.readUTF());
				station.setStreet(dis.readUTF());
				station.setCode(dis.readUTF());
				station.setPostalCode(dis.readUTF());
				station.setCity(dis.readUTF());
				station.setCountry(dis.readUTF());
				station.setLatitude(dis.readDouble());
				station.setLongitude(dis.readDouble());
				result.add(station);
			}
			// The campaign block has to be read after all stations, because it follows them in the
			// stream.
			parseCampaign(dis);
		} catch(Exception e) {
			Log.e("Rental.ParseUtils", "parseStations", e);
		}
		return result;
	}

	/**
	 * Adds a fixed 84,600,000 ms to the span before dividing by 86,400,000 ms, then truncates. An
	 * end 1,800,000 ms after the start gives exactly 1. An end two days plus one hour after the
	 * start gives 262,200,000 / 86,400,000, which truncates to 3. An end before the start can give
	 * zero or a negative count.
	 */
	public static int daysBetween(Date start, Date end){
        return (int)( (end.getTime()+84600000 - start.getTime()) / (1000 * 60 * 60 * 24));
	}
	
	/**
	 * Returns the telephony device id, or null when the service lookup or the call throws a
	 * RuntimeException, such as a missing permission. The package name is logged for the failure.
	 */
	public static String getDeviceId(Context context) {
		String retval = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			retval = tm.getDeviceId();
		} catch (RuntimeException re) {
			Log.w(ACRA.LOG_TAG, "Couldn't retrieve DeviceId for : " + context.getPackageName(), re);
			retval = null;
		}
		return retval;
	}
	
	/**
	 * Same as the pickup intent, but for a 15-minute event at return time at the return station's
	 * address.
	 */
	public static Intent createReturnCalendarIntent(Context context, com.selretec.avis.model.Reservation reservation) {
		Intent calIntent = new Intent(Intent.ACTION_EDIT);
		calIntent.setType("vnd.android.cursor.item/event");
		calIntent.putExtra("beginTime", reservation.returnDate.getTime());
		calIntent.putExtra("allDay", false);
		calIntent.putExtra("endTime", reservation.returnDate.getTime() + 15 * 60 * 1000); // 15 min duration
		calIntent.putExtra("title", context.getString(R.string.event_return));
		calIntent.putExtra("eventLocation", formatStationAddress(reservation.returnStation));
		calIntent.putExtra("description", buildReservationDescription(context, reservation));
		return calIntent;
	}
	
	/**
	 * Builds the parameter tail shared by every request URL, each part starting with "&". The
	 * campaign date is sent as "lu" when a campaign is stored, otherwise a fixed minimum value.
	 * The device's ANDROID_ID is sent only as its MD5 hex. The stats and ou values come from the
	 * tracking counters.
	 */
	private static String buildCommonUrlParams() {
		String url = "&lg=" + AvisApplication.getAppContext().getString(R.string.country_lg);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext());
		url += "&cc=" + settings.getString("avis.country", "de");
		com.selretec.avis.model.Campaign campaign = com.selretec.avis.model.Campaign.load();
		if(campaign.getCampaignDate()!=null) {
			url += "&lu=" + urlEncode(formatDateTime(campaign.getCampaignDate()));
		} else {
			// This constant is already percent-encoded with %20 for the space, while urlEncode
			// would write "+".
			url += "&lu=0001-01-01%2000%3A00%3A00";
		}
		url += "&cks=" + md5(Settings.Secure.getString(AvisApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
		url += "&sv=" + AvisApplication.getAppVersion();
		url += "&v=2.0";
		// The counters are read here and zeroed just below, so each counted event is sent with
		// exactly one URL. Resetting before reading would always send empty stats.
		url += "&stats=" + getStatsString(RequestResultCode.values());
		url += "&ou=" + getStatsString(ActivityScreen.values());
		resetTrackingCounters();
		url += "&d=android";
		return url;
	}
	
	/**
	 * Creates an event that runs from pickup to return. If both stations have the same name
	 * (ignoring case), one address is used as the location; otherwise it is "pickup address -
	 * return address".
	 */
	public static Intent createCompleteCalendarIntent(Context context, com.selretec.avis.model.Reservation reservation) {
		Intent calIntent = new Intent(Intent.ACTION_EDIT);
		calIntent.setType("vnd.android.cursor.item/event");
		calIntent.putExtra("beginTime", reservation.pickupDate.getTime());
		calIntent.putExtra("allDay", false);
		calIntent.putExtra("endTime", reservation.returnDate.getTime());
		calIntent.putExtra("title", context.getString(R.string.event_complete));
		String eventLocation = null;
		if(reservation.pickupStation.getName().equalsIgnoreCase(reservation.returnStation.getName())) {
			eventLocation = formatStationAddress(reservation.pickupStation);
		} else {
			eventLocation = formatStationAddress(reservation.pickupStation) + " - " + formatStationAddress(reservation.returnStation);
		}
		calIntent.putExtra("eventLocation", eventLocation);
		calIntent.putExtra("description", buildReservationDescription(context, reservation));
		return calIntent;
	}
	
	/**
	 * Looks up a string resource for a locale built from the stored country and the device
	 * language, without changing the app's default resources. The country defaults to the last two
	 * characters of the package name. A stored empty string falls back to the context's normal
	 * lookup. For example, language "en" with country "at" gives en_AT, while country "de" always
	 * gives de_DE.
	 */
	@SuppressWarnings("deprecation")
	public static String getLocalizedString(int id){
		Resources res = null;
		Locale loc = Locale.getDefault();
		Context ctx = AvisApplication.getAppContext();
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		Configuration conf = ctx.getResources().getConfiguration();
		
		String country = null;
		String value = settings.getString("avis.country", AvisApplication.getAppContext().getPackageName().substring(AvisApplication.getAppContext().getPackageName().length()-2));
		
		if(value.length()>0){
			country = value;
		}
		
		String translatedString = null;
		
		if(country!=null){
			
			String lang = loc.getLanguage();
			// The default locale is device language plus stored country. The checks below replace
			// it for specific countries, and the last match wins, but the country values are
			// distinct, so at most one matches.
			conf.locale = new Locale(lang, country);
			
			//remap language
			if(country.equalsIgnoreCase("de")){
				conf.locale = new Locale("de", "DE");
			}
			if(country.equalsIgnoreCase("es")){
				conf.locale = new Locale("es", "ES");
			}
			if(country.equalsIgnoreCase("fr")){
				conf.locale = new Locale("fr", "FR");
			}
			if(country.equalsIgnoreCase("it")){
				conf.locale = new Locale("it", "IT");
			}
			if(country.equalsIgnoreCase("nl")){
				conf.locale = new Locale("nl", "NL");
			}
			if(country.equalsIgnoreCase("za")){
				conf.locale = new Locale("en", "ZA");
			}
			if(country.equalsIgnoreCase("gb")){
				conf.locale = new Locale("en", "GB");
			}
			// Romania is the only country where the device language is kept: English gives en_RO,
			// and every other language gives ro_RO.
			if(country.equalsIgnoreCase("ro")){
				if(lang.equalsIgnoreCase("en")){
					conf.locale = new Locale("en", "RO");
				} else {
					conf.locale = new Locale("ro", "RO");
				}
			}
			
			// A new Resources object is built on each call with the changed configuration, so the
			// lookup uses that locale instead of the context's current one.
			res = new Resources(ctx.getAssets(), ctx.getResources().getDisplayMetrics(), conf);
			translatedString = res.getString(id);
		} else {
			translatedString = ctx.getString(id);
		}
		return translatedString;
	}

	/**
	 * Wire format: a signed short count, then a UTF name and a UTF country id for each city, then
	 * the campaign block. Failures follow the same rules as parseStations.
	 */
	public static List parseCities(DataInputStream dis) {
		List result = new ArrayList(0);
		try {
			int size = dis.readShort();
			result = new ArrayList(size);
			for (int i=0; i<size; i++) {
				com.selretec.avis.model.City city = new City();
				city.setName(dis.readUTF());
				city.setCountryId(dis.readUTF());
				result.add(city);
			}
			parseCampaign(dis);
		} catch(Exception e) {
			Log.e("Rental.ParseUtils", "parseCities", e);
		}
		return result;
	}
	
	/**
	 * Returns newline-separated "key=value" lines describing the default display and its metrics,
	 * with no newline after the last line. If any RuntimeException occurs, it returns a fixed
	 * message instead.
	 */
	public static String getDisplayDetails(Context ctx) {
		String retVal = null;
		try {
			WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			StringBuilder sb = new StringBuilder();
			sb.append("width=").append(display.getWidth()).append('\n');
			sb.append("height=").append(display.getHeight()).append('\n');
			sb.append("pixelFormat=").append(display.getPixelFormat()).append('\n');
			sb.append("refreshRate=").append(display.getRefreshRate()).append("fps").append('\n');
			// Display metrics fields
			sb.append("metrics.density=x").append(metrics.density).append('\n');
			sb.append("metrics.scaledDensity=x").append(metrics.scaledDensity).append('\n');
			sb.append("metrics.widthPixels=").append(metrics.widthPixels).append('\n');
			sb.append("metrics.heightPixels=").append(metrics.heightPixels).append('\n');
			sb.append("metrics.xdpi=").append(metrics.xdpi).append('\n');
			sb.append("metrics.ydpi=").append(metrics.ydpi);
			retVal = sb.toString();
		} catch (RuntimeException re) {
			Log.w(ACRA.LOG_TAG, "Couldn't retrieve DisplayDetails for : " + ctx.getPackageName(), re);
			retVal = "Couldn't retrieve Display Details";
		}
		return retVal;
	}
	
	/**
	 * Formats the address as street, city, then country and postal code, separated by " \n". A
	 * station with street S, city C, country K and postal code P gives "S \nC \nK P". A null
	 * station gives an empty string.
	 */
	private static String formatStationAddress(Station station){
		String address = "";
		if(station==null) {
			return address;
		}
		StringBuilder sb = new StringBuilder(station.getStreet());
		sb.append(" \n").append(station.getCity()).append(" \n");
		sb.append(station.getCountry()).append(" ").append(station.getPostalCode());
		address = sb.toString();
		return address;
	}
	
	/**
	 * Posts the dialog runnable to the activity's UI thread. If posting throws, it shows a short
	 * toast with the same string resource on the calling thread.
	 */
	public static void showErrorDialogOnUiThread(Activity context, int resId) {
		try {
			context.runOnUiThread(new ShowDialogRunnable(context, resId));
		} catch (Exception e) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * trackScreen and trackResult are typed entry points that both go through trackEvent.
	 */
	public static void trackScreen(ActivityScreen screen) {
		trackEvent(screen);
	}

	public static void trackResult(RequestResultCode result) {
		trackEvent(result);
	}

	/**
	 * Adds one to the event's counter in the private "track" preferences, keyed by the event's
	 * toString. commit writes the value synchronously before the method returns.
	 */
	public static void trackEvent(CodeHolder event) {
		SharedPreferences prefs = AvisApplication.getAppContext().getSharedPreferences("track", Context.MODE_PRIVATE);
		// APP_START_FIRST_TIME is counted only while its key is absent. resetTrackingCounters
		// writes 0 for every ActivityScreen, so once any URL has been built the key exists and this
		// branch never fires again.
		if(event == ActivityScreen.APP_START && !prefs.contains(ActivityScreen.APP_START_FIRST_TIME.toString())) {
			// The recursive call counts the first-start event and returns before the APP_START
			// counter itself is read and increased.
			trackEvent(ActivityScreen.APP_START_FIRST_TIME);
		}
		int count = prefs.getInt(event.toString(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(event.toString(), count+1);
		editor.commit();
	}
		
	/**
	 * Builds the calendar description: the reservation-id label, the formatted id, the car group
	 * from the SIPP code, and the example model, separated by " \n". The reservation's car must be
	 * set.
	 */
	private static String buildReservationDescription(Context context, com.selretec.avis.model.Reservation reservation) {
		StringBuilder sb = new StringBuilder(context.getString(R.string.reservation_reservationID));
		sb.append(" \n");
		sb.append(com.selretec.avis.model.Reservation.formatReservationId(reservation.reservationId));
		sb.append(" \n").append(String.format(context.getString(R.string.car_group),
        				reservation.car.getSippCode()));
		sb.append(" \n").append(String.format(context.getString(R.string.car_example),
				reservation.car.getModel()));
		return sb.toString();
	}
	
	/**
	 * Like showErrorDialogOnUiThread, but takes a literal message and falls back to a short toast
	 * of that text.
	 */
	public static void showMessageOnUiThread(Activity context, String message) {
		try {
			context.runOnUiThread(new ShowErrorDialogRunnable(context, message));
		} catch (Exception e) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Wire format: a signed short count, then three UTF strings per country (id, name, code), then
	 * the campaign block. The list is sorted only after the campaign block is read, so it comes
	 * back sorted unless reading or sorting throws. parseCampaign catches its own errors, so a bad
	 * campaign block does not stop the sort.
	 */
	public static List parseCountries(DataInputStream dis) {
		List result = new ArrayList(0);
		try {
			int size = dis.readShort();
			result = new ArrayList(size);
			for (int i=0; i<size; i++) {
				Country country = new Country();
				country.setCountryId(dis.readUTF());
				country.setName(dis.readUTF());
				country.setCountryCode(dis.readUTF());
				result.add(country);
			}
			parseCampaign(dis);
			Collections.sort(result);
		} catch(Exception e) {
			Log.e("Rental.ParseUtils", "parseCountries", e);
		}
		return result;
	}
	
	/**
	 * Coordinates use Double.toString, which always writes a dot as the decimal separator whatever
	 * the locale. Page p selects the results page.
	 */
	public static String buildGeoUrl(Location loc, int page) {
		String url = SERVER_URL + "?cmd=geo&lat=" + Double.toString(loc.getLatitude());
		url += "&lon=" + Double.toString(loc.getLongitude());
		url += "&p=" + page;
		url += buildCommonUrlParams();
		return url;
	}
	
	/**
	 * Writes zero for every RequestResultCode and ActivityScreen key instead of removing the keys.
	 * getStatsString leaves out zero counts, so the next stats string holds only events counted
	 * after this reset.
	 */
	private static void resetTrackingCounters() {
		SharedPreferences sharedPref = AvisApplication.getAppContext().getSharedPreferences("track", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		
		for(RequestResultCode result : RequestResultCode.values()) {
			editor.putInt(result.toString(), 0);
		}
		
		for(ActivityScreen screen : ActivityScreen.values()) {
			editor.putInt(screen.toString(), 0);
		}
		
		editor.commit();
	}
	
	/**
	 * Posts the HTTP error runnable only while the activity is not finishing; otherwise it just
	 * logs a warning.
	 */
	public static void showHttpErrorDialog(Activity context) {
    	if(!context.isFinishing()) {
    		context.runOnUiThread(new ShowHttpErrorRunnable(context));
    	} else {
    		Log.w("Rental.ActivityHelper", "activity is not running!!");
    	}
	}
	
	/**
	 * Sends the free-text query percent-encoded as "q".
	 */
	public static String buildTextSearchUrl(String query) {
		String url = SERVER_URL + "?cmd=text&q=" + urlEncode(query);
		url += buildCommonUrlParams();
		return url;
	}

	/**
	 * Returns the full weekday name in the default locale. Any exception, for example from a null
	 * date, gives an empty string.
	 */
	public static String getDayName(Date date){
        DateFormat format = new SimpleDateFormat("EEEE");
        String dayOfTheWeek = "";
        try {
            dayOfTheWeek = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return dayOfTheWeek;
    }
	
	/**
	 * Wire format per car: seven UTF strings, three ints (seats, luggage, doors), nine feature
	 * booleans, a double rate, a UTF currency, a UTF distance unit, a boolean, the image block,
	 * and a signed short count of UTF terms. After the cars come the extras, skipped fields,
	 * pending codes and the campaign block. An error returns the cars read so far and leaves any
	 * later global updates undone.
	 */
	public static List parseCars(DataInputStream dis) {
		List result = new ArrayList(0);
		try {
			int size = dis.readShort();
			result = new ArrayList(size);
			for (int i=0; i<size; i++) {
				com.selretec.avis.model.Car car = new Car();
				car.setSippCode(dis.readUTF());
				car.setModel(dis.readUTF());
				car.setCategory(dis.readUTF());
				car.setDescription(dis.readUTF());
				car.setRateQualifier(dis.readUTF());
				car.setRateCategory(dis.readUTF());
				car.setAwdNumber(dis.readUTF());
				car.setNumSeats(dis.readInt());
				car.setNumLuggage(dis.readInt());
				car.setNumDoors(dis.readInt());
				car.setAirConditioning(dis.readBoolean());
				car.setAutomatic(dis.readBoolean());
				car.setSunRoof(dis.readBoolean());
				car.setAbs(dis.readBoolean());
				car.setRadio(dis.readBoolean());
				car.setDriverAirbag(dis.readBoolean());
				car.setPassengerAirbag(dis.readBoolean());
				car.setElectricWindows(dis.readBoolean());
				car.setFourWheelDrive(dis.readBoolean());
				car.setRate(dis.readDouble());
				car.setCurrencyCode(dis.readUTF());
				// Replaces two currency codes received from the server with standard ones before
				// the car is stored; the comparison ignores case.
				if(car.getCurrencyCode().equalsIgnoreCase("UKL")) {
					car.setCurrencyCode("GBP");
				}
				if(car.getCurrencyCode().equalsIgnoreCase("ROU")) {
					car.setCurrencyCode("RUB");
				}
				car.setDistanceUnit(dis.readUTF());
				car.setDistanceUnlimited(dis.readBoolean());
				// readImageData reads exactly the declared image length, so the term count after
				// it is read from the correct position.
				car.setImage(readImageData(dis));
				int termCount = dis.readShort();
				ArrayList terms = new ArrayList(termCount); 
				for (int j=0; j<termCount; j++) {
					terms.add(dis.readUTF());
				}
				car.setTerms(terms);
				result.add(car);
			}
			
			// The extras count is one signed byte, so a count above 127 reads as negative and no
			// extras are read.
			short extraCount = dis.readByte();
			LinkedList<Extra> extras = new LinkedList<Extra>();
			for(short i=0; i<extraCount; i++) {
				Extra extra = new Extra();
				extra.setTypeId(dis.readUTF());
				extra.setName(dis.readUTF());
				extra.setMaxCount(dis.readByte());
				extra.setCurrencyCode(dis.readUTF());
				extra.setPrice(dis.readDouble());
				extra.setMaxPrice(dis.readDouble());
				extra.setPricePer(dis.readUTF());
				extra.setConfirmationType(dis.readUTF());
				extra.setDescription(dis.readUTF());
				extras.add(extra);
			}		
			// Replaces the application-wide extras list; buildBookingUrl builds its "se" parameter
			// from this list.
			AvisApplication.extras = extras;
			// unused values
			dis.readByte();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			
			// The pending count is also a signed byte, and a negative value makes the ArrayList
			// constructor throw, so no pending list is set.
			byte pendingCount = dis.readByte();
			ArrayList pendingCodes = new ArrayList(pendingCount);
			for(int i=0;i<pendingCount;i++) {
				pendingCodes.add(dis.readUTF());
			}
			AvisApplication.setPendingList(pendingCodes);
			parseCampaign(dis);
		} catch(Exception e) {
			Log.e("Rental.ParseUtils", "parseCars", e);
		}
		return result;
	}


	/**
	 * Posts the discard-choice runnable with both listeners while the activity is not finishing;
	 * otherwise it logs a warning.
	 */
	public static void showChoiceDialog(Activity context, ArrayList coupons, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
    	if(!context.isFinishing()) {
    		context.runOnUiThread(new ShowDiscardDialogRunnable(context, coupons, yesListener, noListener));
    	} else {
    		Log.w("Rental.ActivityHelper", "activity is not running!!");
    	}
	}
	
	/**
	 * Builds "code:count;" pairs from the private "track" preferences in the order of the given
	 * array, leaving out zero counts. For example, ActivityScreen counts of 0 and 4 for codes 1
	 * and 2 give "2:4;".
	 */
	private static String getStatsString(CodeHolder[] values) {
		SharedPreferences sharedPref = AvisApplication.getAppContext().getSharedPreferences("track", Context.MODE_PRIVATE);
		StringBuffer statsSb = new StringBuffer();
		if(values instanceof RequestResultCode[]) {
			// A RequestResultCode list always starts with the fixed entry "0:3;". Events with a zero
			// count are left out, so a RequestResultCode with code 5 and count 2 adds "5:2;".
			statsSb.append("0:3;");
		}
		for(CodeHolder event : values) {
			int count = sharedPref.getInt(event.toString(), 0);
			if(count!=0) {
				statsSb.append(event.getCode());
				statsSb.append(":").append(count);
				statsSb.append(";");
			}
		}
		Log.v("Rental.Tracking", "getStats() for " + values.getClass() + ": " + statsSb.toString());
		return statsSb.toString();
	}

	/**
	 * List request for countries (t=co); it sends only the shared parameters.
	 */
	public static String buildCountriesUrl() {
		String url = SERVER_URL + "?cmd=list";
		url += "&t=co";
		url += buildCommonUrlParams();
    	return url;
	}

	/**
	 * List request for cities (t=ci), with the query percent-encoded.
	 */
	public static String buildCitiesUrl(String query) {
		String url = SERVER_URL + "?cmd=list";
		url += "&t=ci";
		url += "&q=" + urlEncode(query);
		url += buildCommonUrlParams();
    	return url;
	}
	
	/**
	 * List request for stations (t=st), filtered by the query and the country id, both
	 * percent-encoded.
	 */
	public static String buildStationsUrl(String query, String countryId) {
		String url = SERVER_URL + "?cmd=list";
		url += "&t=st";
		url += "&q=" + urlEncode(query);
		url += "&c=" + urlEncode(countryId);
		url += buildCommonUrlParams();
    	return url;
	}
	
	/**
	 * Posts the warning-list runnable while the activity is not finishing; otherwise it logs a
	 * warning.
	 */
	public static void showListDialog(Activity context, ArrayList warnings, DialogInterface.OnClickListener listener) {
    	if(!context.isFinishing()) {
    		context.runOnUiThread(new ShowWarningListRunnable(warnings, context, listener));
    	} else {
    		Log.w("Rental.ActivityHelper", "activity is not running!!");
    	}
	}

	public static String buildOfferUrl(String stationId, String returnStationId, Date pickup, Date returnDate) {
		String url = SERVER_URL + "?cmd=offer";
		// The station ids are added without encoding, so they must already be URL-safe.
		url += "&pl=" + stationId;
		// The dates are written with literal "00" seconds and then encoded, so a time of 10:30 is
		// sent as "10%3A30%3A00" after a "+" for the space.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		url += "&pt=" + urlEncode(df.format(pickup));
		url += "&rl=" + returnStationId;
		url += "&rt=" + urlEncode(df.format(returnDate));
		url += "&li=y";
		url += "&img=larges_only";
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext());
		// A stored awd preference takes priority. Only when it is empty is the awd number of the
		// car in the reservation being modified used, and only if every link in that chain is
		// present and non-empty.
		if(settings.getString("avis.awd", "").length()>0) {
			url += "&awd=" + urlEncode(settings.getString("avis.awd", ""));
		} else if(AvisApplication.modifiedReservation!=null && AvisApplication.modifiedReservation.car!=null && AvisApplication.modifiedReservation.car.getAwdNumber()!=null &&
				AvisApplication.modifiedReservation.car.getAwdNumber().length()>0) {
			url += "&awd=" + urlEncode(AvisApplication.modifiedReservation.car.getAwdNumber());
		}
		if(settings.getString("avis.wizard", "").length()>0) {
			url += "&wiz=" + urlEncode(settings.getString("avis.wizard", ""));
		}
		String couponNumber = settings.getString("avis.coupon", "");
		if(couponNumber.length()>0) {
			url += "&cpn=" + urlEncode(couponNumber);
		}
		url += buildCommonUrlParams();
    	return url;
	}

	/**
	 * Builds the booking request from the stored personal preferences, the reservation's stations,
	 * dates and car fields, the quantities of the global extras, and optional coupon,
	 * frequent-flyer and reservation id parameters. Station names, SIPP code, rate qualifier, rate
	 * category and awd number are added without encoding.
	 */
	public static String buildBookingUrl(com.selretec.avis.model.Reservation reservation) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext());
		String url = SERVER_URL + "?cmd=book";
		url += "&c=" + urlEncode(settings.getString("avis.city", ""));
		url += "&st=" + urlEncode(settings.getString("avis.street", ""));
		url += "&pc=" + urlEncode(settings.getString("avis.zip", ""));
		url += "&ln=" + urlEncode(settings.getString("avis.lastName", ""));
		url += "&fn=" + urlEncode(settings.getString("avis.firstName", ""));
		url += "&tel=" + urlEncode(settings.getString("avis.phone", ""));
		url += "&bd=" + urlEncode(reservation.dateOfBirth);

		url += "&pl=" + reservation.pickupStation.getName();
		url += "&pt=" + urlEncode(formatDateTime(reservation.pickupDate));

		url += "&rl=" + reservation.returnStation.getName();
		url += "&rt=" + urlEncode(formatDateTime(reservation.returnDate));
		url += "&cat=" + reservation.car.getSippCode();
		url += "&rq=" + reservation.car.getRateQualifier();
		if(settings.getString("avis.wizard", "").length()!=0) {
			url += "&wiz=" + urlEncode(settings.getString("avis.wizard", ""));
		}
		url += "&rc=" + reservation.car.getRateCategory();
		url += "&awd=" + reservation.car.getAwdNumber();
		if(settings.getString("avis.costControl", "").length()!=0) {
			url += "&cost=" + urlEncode(settings.getString("avis.costControl", ""));
		}
		
		// Each extra with a positive quantity adds "typeId:quantity;". For example, A×2 and B×1
		// give "A:2;B:1;", and the last ";" is removed before encoding.
		StringBuilder extras = new StringBuilder();
		for(Extra extra : AvisApplication.extras) {
			if(extra.getQuantity()>0) {
				extras.append(extra.getTypeId() + ":" + extra.getQuantity() + ";");
			}
		}
		
		// An empty builder adds no "se" parameter at all.
		if(extras.length()>1) {
			extras.deleteCharAt(extras.length()-1);
			url += "&se=" + urlEncode(extras.toString());
		}
		String couponNumber = settings.getString("avis.coupon", "");
		if(couponNumber.length()>0) {
			url += "&cpn=" + urlEncode(couponNumber);
		}
		
		String number = settings.getString("avis.flyer.number", "");
		String id = settings.getString("avis.flyer.id", "");
		// The frequent-flyer parameters are sent only as a pair, and only when both the id and the
		// number are stored.
		if(id.length()>0 && number.length()>0) {
			url += "&fid=" + urlEncode(id);
			url += "&fnr=" + urlEncode(number);
		}
		
		// The reservation id is sent only when it is non-null and non-empty.
		if(reservation.reservationId!=null && reservation.reservationId.length()>0) {
			url += "&id=" + urlEncode(reservation.reservationId);
		}
		url += buildCommonUrlParams();
    	return url;
	}

	/**
	 * Reads two UTF strings into a two-element array, then a signed-byte count of pending codes
	 * for the application, then the campaign block. If reading fails, the entries not yet read
	 * stay null.
	 */
	public static String[] parseReservation(DataInputStream dis) {
		String[] retval = new String[2];
		try {
			retval[0] = dis.readUTF();
			retval[1] = dis.readUTF();
			byte pendingCount = dis.readByte();
			ArrayList pendingCodes = new ArrayList(pendingCount);
			for(int i=0;i<pendingCount;i++) {
				pendingCodes.add(dis.readUTF());
			}
			AvisApplication.setPendingList(pendingCodes);
			parseCampaign(dis);
		} catch(Exception e) {
			Log.e("Rental.ParseUtils", "parseReservation", e);
		}
		return retval;
	}

	/**
	 * Reads an int length followed by that many bytes, in chunks of up to 8192. A negative length
	 * throws IOException. If the stream ends early, it returns the bytes read so far instead of
	 * failing.
	 */
	private static byte[] readImageData(DataInputStream dis) throws IOException {
		int size = dis.readInt();
		if (size < 0) {
			throw new IOException("Invalid image size: " + size);
		}
		byte[] buf = new byte[8192];
		// The initial capacity is capped at the chunk size, so a large declared length does not
		// allocate that much memory up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, buf.length));
		int remaining = size;
		while (remaining > 0) {
			int count = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (count == -1) {
				break;
			}
			out.write(buf, 0, count);
			remaining -= count;
		}
		return out.toByteArray();
	}

	/**
	 * Reads one status byte. 0 keeps the stored campaign. 1 deletes it. 2 reads a full campaign
	 * and persists it. Any other value reads nothing more. Errors are logged here and not passed
	 * on, so callers still return their parsed data.
	 */
	private static void parseCampaign(DataInputStream dis) {
		com.selretec.avis.model.Campaign campaign = com.selretec.avis.model.Campaign.load();
		try {
			switch(dis.readByte()) {
			case 0:
				Log.d("Rental.ParseUtils", "Campaign data already available");
				break;
			case 1:
				Log.d("Rental.ParseUtils", "Camapign was deleted");
				com.selretec.avis.model.Campaign.delete();
				break;
			case 2:
				Log.d("Rental.ParseUtils", "Campaign found. Start parsing");
				// Order for status 2: start and end dates go through parseDate, so a bad date
				// becomes null without failing. Then come the code, an image block that is
				// skipped, the title, the attributes, and one trailing byte.
				campaign.activate();
				campaign.setCampaignDate(new Date());
				campaign.setStartDate(parseDate(dis.readUTF()));
				campaign.setEndDate(parseDate(dis.readUTF()));
				campaign.setCode(dis.readUTF());
				// image data is read but not stored
				readImageData(dis);
				com.selretec.avis.model.Campaign.release();
				campaign.setTitle(dis.readUTF());
				

				//parse attributes
				int attributeCount = dis.readShort();
				for(int i=0; i<attributeCount;i++) {
					com.selretec.avis.model.Attribute attribute = new com.selretec.avis.model.Attribute();
					attribute.setLabel(dis.readUTF());
					attribute.setIndex(dis.readInt());
					// Index 1 carries one URL string. Index 2 carries a subject, a short-counted
					// recipient list and a text. Any other index has no extra fields, so an
					// unknown index followed by extra fields would misalign the rest of the block.
					switch(attribute.getIndex()) {
					case 1:
						attribute.putProperty("WEB_URL", dis.readUTF());
						break;
					case 2:
						attribute.putProperty("EMAIL_SUBJECT", dis.readUTF());
						int recipientCount = dis.readShort();
						ArrayList recipients = new ArrayList(recipientCount);
						for(int j=0;j<recipientCount;j++) {
							recipients.add(dis.readUTF());
						}
						attribute.putProperty("EMAIL_TO", recipients);
						attribute.putProperty("EMAIL_TEXT", dis.readUTF());
						break;
					}
					// Attributes are keyed by label, so a repeated label is passed to putAttribute
					// again with the later attribute.
					campaign.putAttribute(attribute.getLabel(), attribute);
				}
				
				dis.readByte();
				
				// The campaign is persisted only after every field has been read; a failure before
				// this point leaves the stored campaign unwritten.
				com.selretec.avis.model.Campaign.warmUp();
				campaign.persist();
				break;
			}
			
		} catch(Exception e) {
			Log.e("Rental.ParseUtils", "parseCampaign", e);
		}
	}

	/**
	 * Cancel request that identifies the booking by reservation id and last name, both
	 * percent-encoded.
	 */
	public static String buildCancelUrl(String id, String name) {
		String url = SERVER_URL + "?cmd=cancel";
		url += "&id=" + urlEncode(id);
		url += "&ln=" + urlEncode(name);
		url += buildCommonUrlParams();
		return url;
	}

	public static String buildStationUrl(String id) {
		String url = SERVER_URL + "?cmd=station";
		// The station id is added without encoding.
		url += "&q=" + id;
		url += buildCommonUrlParams();
		return url;
	}

	/**
	 * Percent-encodes the string's UTF-8 bytes. ASCII letters, digits, ".", "-", "_" and "~" pass
	 * through unchanged, a space becomes "+", and every other byte becomes "%XX" in uppercase hex.
	 * For example, "é" becomes "%C3%A9". Any Throwable, including one from a null argument, is
	 * swallowed, and the method returns what was encoded so far.
	 */
	private static String urlEncode(String str) {
    	// manual UTF-8 safe encoding
    	StringBuffer escaped = new StringBuffer();
    	try {
    		byte[] bytes = str.getBytes("UTF-8");
    		for (int i=0; i<bytes.length; i++) {
    			byte b = bytes[i];
    			// Bytes are signed, so every byte of a multi-byte UTF-8 character is negative and
    			// falls through to percent-encoding.
    			if ((b >= 48 && b <= 57) ||
    				(b >= 97 && b <= 122) ||
    				(b >= 65 && b <= 90) ||
    				(b == 46 || b == 45 || b == 95 || b == 126)) {
    				escaped.append((char)b);
    			} else {
    				if (b == 32) {
    					escaped.append('+');
    				} else {
    					// Masking with 0xff turns a negative byte such as -61 back into 195, which
    					// gives "C3". Single-digit values are padded, so a newline gives "%0A".
    					String hex = Integer.toHexString(b&0xff).toUpperCase();
    					if (hex.length() == 1) {
    						hex = "0" + hex;
    					}
    					escaped.append('%');
    					escaped.append(hex);
    				}
    			}
    		}
    	} catch (Throwable t) {}
    	return escaped.toString();
    }

	/**
	 * Wire format: six station strings; email, phone and alternative phone; exactly seven days of
	 * four strings each (open1, close1, open2, close2); a signed short count of five-string
	 * holidays; then the coordinates; then the campaign block. The details object exists before
	 * any reads, so on failure it is returned partly filled and may have no station.
	 */
	public static StationDetails parseStationDetails(DataInputStream dis) {
		StationDetails details = null;
		try {
			details = new StationDetails();
			com.selretec.avis.model.Station station = new Station();
			station.setName(dis.readUTF());
			station.setStreet(dis.readUTF());
			station.setCode(dis.readUTF());
			station.setPostalCode(dis.readUTF());
			station.setCity(dis.readUTF());
			station.setCountry(dis.readUTF());
			details.setEmail(dis.readUTF());
			details.setPhone(dis.readUTF());
			details.setAlternativePhone(dis.readUTF());
			
			LinkedList openingHours = new LinkedList();
			
			for (int i=0; i<7; i++) {
				Map dayHours = new HashMap(4);
				dayHours.put("open1", dis.readUTF());
				dayHours.put("close1", dis.readUTF());
				dayHours.put("open2", dis.readUTF());
				dayHours.put("close2", dis.readUTF());
				openingHours.add(dayHours);
			}
			details.setOpeningHours(openingHours);
			
			short holidayCount = dis.readShort();
			LinkedList holidays = new LinkedList();
			for (short i=0; i<holidayCount; i++) {
				Map holiday = new HashMap(5);
				holiday.put("hol_name", dis.readUTF());
				holiday.put("hol_start", dis.readUTF());
				holiday.put("hol_end", dis.readUTF());
				holiday.put("hol_open", dis.readUTF());
				holiday.put("hol_close", dis.readUTF());
				holidays.add(holiday);
			}
			details.setHolidays(holidays);
			
			// Unlike parseStations, the coordinates come after the opening hours and holidays, so
			// they must be read at this point.
			station.setLatitude(dis.readDouble());
			station.setLongitude(dis.readDouble());
			details.setStation(station);
			parseCampaign(dis);
			
		} catch (Exception e) {
			Log.e("Rental.ParseUtils", "parseStationDetails", e);
		}
		return details;
	}

	/**
	 * Requests cars for an existing reservation id with oba=n.
	 */
	public static String buildFildoCarsUrl(String reservationId) {
		String url = SERVER_URL + "?cmd=fildo_cars";
		url += "&id=" + urlEncode(reservationId);
        url += "&oba=n";
		url += buildCommonUrlParams();
		return url;
	}

	/**
	 * Retrieves a reservation by id and last name, asking for the same li and img options as
	 * buildOfferUrl.
	 */
	public static String buildRetrieveReservationUrl(String reservationId, String name) {
		String url = SERVER_URL + "?cmd=retres";
		url += "&id=" + urlEncode(reservationId);
		url += "&ln=" + urlEncode(name);
		url += "&li=y";
		url += "&img=larges_only";
		url += buildCommonUrlParams();
		return url;
	}

	/**
	 * Reads a reservation in a fixed order: identity and address, car, dates, two stations,
	 * skipped fields, then the coupon code. There is no campaign block. The reservation object is
	 * created first, so on failure it is returned with only the fields read so far.
	 */
	public static com.selretec.avis.model.Reservation parseReturnedReservation(DataInputStream dis) {
		com.selretec.avis.model.Reservation result = null;
		try {
			result = new com.selretec.avis.model.Reservation();
			// The id is upper-cased, and the names and street are title-cased before they are
			// stored.
			result.reservationId = dis.readUTF().toUpperCase();
			result.firstName = AvisUtils.toTitleCase(dis.readUTF());
			result.lastName = AvisUtils.toTitleCase(dis.readUTF());
			result.street = AvisUtils.toTitleCase(dis.readUTF());
			result.zipCode = "";
			String zipAndCity = AvisUtils.toTitleCase(dis.readUTF());
            // The text before the first space becomes the zip code. The city keeps the leading
            // space, so "1000 north town" gives zip "1000" and city " North Town". With no space,
            // or a leading space, the whole value is the city and the zip stays empty.
            int spaceIndex = zipAndCity.indexOf(" ");
            if(spaceIndex>0) {
                result.zipCode = zipAndCity.substring(0, spaceIndex);
                zipAndCity = zipAndCity.substring(spaceIndex, zipAndCity.length());
            }
            result.city = zipAndCity;
			// The phone is set to a single space, and the phone value in the stream is read and
			// discarded on the next line.
			result.phone = " ";
			dis.readUTF();
			
			com.selretec.avis.model.Car car = new com.selretec.avis.model.Car();
			car.setRateQualifier(dis.readUTF());
			car.setRateCategory(dis.readUTF());
			car.setAwdNumber(dis.readUTF());
			
			car.setSippCode(dis.readUTF());
			
			// The flag says whether the car details and image block follow. When it is false,
			// nothing is read and the details are set to empty values, so the stream stays
			// aligned.
			if(dis.readBoolean()) {
				car.setModel(dis.readUTF());
				car.setCategory(dis.readUTF());
				car.setDescription(dis.readUTF());
				car.setNumSeats(dis.readInt());
				car.setNumLuggage(dis.readInt());
				car.setNumDoors(dis.readInt());
				car.setAirConditioning(dis.readBoolean());
				car.setAutomatic(dis.readBoolean());
				car.setSunRoof(dis.readBoolean());
				car.setAbs(dis.readBoolean());
				car.setRadio(dis.readBoolean());
				car.setDriverAirbag(dis.readBoolean());
				car.setPassengerAirbag(dis.readBoolean());
				car.setElectricWindows(dis.readBoolean());
				car.setFourWheelDrive(dis.readBoolean());
				
				car.setImage(readImageData(dis));
			} else {
				car.setModel("");
				car.setCategory("");
				car.setDescription("");
				car.setNumSeats(0);
				car.setNumLuggage(0);
				car.setNumDoors(0);
				car.setAirConditioning(false);
				car.setAutomatic(false);
				car.setSunRoof(false);
				car.setAbs(false);
				car.setRadio(false);
				car.setDriverAirbag(false);
				car.setPassengerAirbag(false);
				car.setElectricWindows(false);
				car.setFourWheelDrive(false);
				car.setImage(null);
			}
			
			car.setDistanceUnit(dis.readUTF());
			car.setDistanceUnlimited(dis.readBoolean());
			car.setRate(dis.readDouble());
			car.setCurrencyCode(dis.readUTF());
			if(car.getCurrencyCode().equalsIgnoreCase("UKL")) {
				car.setCurrencyCode("GBP");
			}
			if(car.getCurrencyCode().equalsIgnoreCase("ROU")) {
				car.setCurrencyCode("RUB");
			}

			int termCount = dis.readShort();
			ArrayList terms = new ArrayList(termCount);
			for(int j=0;j<termCount;j++) {
				terms.add(dis.readUTF());
			}
			car.setTerms(terms);
			
			result.car = car;
			result.pickupDate = parseDate(dis.readUTF());
			result.returnDate = parseDate(dis.readUTF());
			result.dateOfReservation = new Date();
			
			com.selretec.avis.model.Station station = new Station();
			station.setName(dis.readUTF());
			// Both branches read the same five address strings. The flag only decides whether two
			// coordinate doubles follow; when they don't, the coordinates are set to 0.0.
			if(dis.readBoolean()) {
				station.setStreet(dis.readUTF());
				station.setCode(dis.readUTF());
				station.setPostalCode(dis.readUTF());
				station.setCity(dis.readUTF());
				station.setCountry(dis.readUTF());
				station.setLatitude(dis.readDouble());
				station.setLongitude(dis.readDouble());
			} else {
				station.setStreet(dis.readUTF());
				station.setCode(dis.readUTF());
				station.setPostalCode(dis.readUTF());
				station.setCity(dis.readUTF());
				station.setCountry(dis.readUTF());
				station.setLatitude(0.0);
				station.setLongitude(0.0);
			}
			result.pickupStation = station;
			
			station = new Station();
			station.setName(dis.readUTF());
			if(dis.readBoolean()) {
				station.setStreet(dis.readUTF());
				station.setCode(dis.readUTF());
				station.setPostalCode(dis.readUTF());
				station.setCity(dis.readUTF());
				station.setCountry(dis.readUTF());
				station.setLatitude(dis.readDouble());
				station.setLongitude(dis.readDouble());
			} else {
				station.setStreet(dis.readUTF());
				station.setCode(dis.readUTF());
				station.setPostalCode(dis.readUTF());
				station.setCity(dis.readUTF());
				station.setCountry(dis.readUTF());
				station.setLatitude(0.0);
				station.setLongitude(0.0);
			}
			result.returnStation = station;

			// These skipped fields come between the return station and the coupon code, so they
			// must be read to reach the coupon.
			dis.readBoolean();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			
			result.setCouponCode(dis.readUTF());
		} catch(Exception e) {
			Log.e("Rental.ParseUtils", "parseReturnedReservation", e);
		}
		return result;
	}	
}
