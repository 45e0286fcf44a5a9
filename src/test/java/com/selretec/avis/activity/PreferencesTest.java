/*
 * Opens the profile preferences from the home screen and edits them like a user. The helpers find
 * a preference's row in the list adapter and click it, type into an `EditTextPreference` dialog
 * and press OK, or search a dialog's view tree for its `SeekBar`. Each change is checked twice: in
 * the default shared preferences, read through the `prefs` field, and in the preference's summary.
 * The customer-number test reopens the screen to show that the AWD lock follows the stored value.
 * The flyer test passes the stored profile to `AvisUtils.buildBookingUrl`.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.avis.android.au.R;
import com.selretec.avis.model.Car;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.model.Station;
import com.selretec.avis.preferences.Preferences;
import com.selretec.avis.utils.AvisUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PreferencesTest extends AppTest {

	/**
	 * The same default store the screen writes to, so the tests read its results and seed values
	 * here directly.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** The profile button opens the preferences from the application context. */
	private Preferences openProfile() {
		HomeScreen home = start(HomeScreen.class);
		click(home, R.id.home_button3);
		// The profile is started from the application context, so its intent is read from the
		// application's shadow and the screen is then started by hand with that intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		Preferences screen = start(Preferences.class, intent);
		// Idles so work the new screen posted while starting has run before the tests touch it.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Taps the row of the preference in the screen's list. */
	private static void tap(Preferences screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		Preference preference = screen.findPreference(key);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Compared by identity with the object `findPreference` returns, so a row is found by
			// key rather than by position; if no row matches, the loop ends in `fail`.
			if (adapter.getItem(i) == preference) {
				// `performItemClick` goes through the list's click handling, which opens the
				// preference's dialog or toggles its value.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row " + key);
	}

	/** Taps the text field's row, types the value and presses OK. */
	private static void type(Preferences screen, String key, String value) {
		tap(screen, key);
		AlertDialog dialog = dialog();
		((EditTextPreference) screen.findPreference(key)).getEditText().setText(value);
		// Positive button commits the text set just before on the preference's `EditText`.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String summary(Preferences screen, String key) {
		// `String.valueOf` turns a null summary into "null", so a missing summary fails the
		// comparison instead of throwing.
		return String.valueOf(screen.findPreference(key).getSummary());
	}

	/**
	 * Depth-first search that returns the first view of the given type, or null when the tree
	 * holds none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void profileStoresRadiusFavouritesAndPersonalData() {
		Preferences screen = openProfile();
		assertEquals(screen.getString(R.string.start_3), text(screen, R.id.bar_title));
		assertEquals("30 km", summary(screen, "avis.perimeter"));
		tap(screen, "avis.perimeter");
		AlertDialog dialog = dialog();
		// Progress 47 is saved as 40 km by the slider's own scale, as the stored value and summary
		// below show.
		find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(47);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(40, prefs.getInt("avis.perimeter", 0));
		assertEquals("40 km", summary(screen, "avis.perimeter"));

		tap(screen, "avis.saveFav");
		// One tap on the checkbox row saves false; with true as the default, an unsaved key would
		// fail this check.
		assertFalse(prefs.getBoolean("avis.saveFav", true));

		String[][] fields = { { "avis.firstName", "Jane" }, { "avis.lastName", "Citizen" }, { "avis.street", "1 George St" },
				{ "avis.zip", "2000" }, { "avis.city", "Sydney" }, { "avis.phone", "0400111222" }, { "avis.awd", "A123456" },
				{ "avis.costControl", "CC-7" } };
		for (String[] field : fields) {
			type(screen, field[0], field[1]);
			assertEquals(field[1], prefs.getString(field[0], ""));
			assertEquals(field[1], summary(screen, field[0]));
		}
	}

	@Test
	public void countryChoiceIsStoredAndDropsTheCachedCountryList() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "country.dat");
		// Writes country.dat first, so the test can see the country change delete it.
		AvisApplication.saveCountryList(new ArrayList());
		assertTrue(cached.exists());
		Preferences screen = openProfile();
		assertEquals("Australia", summary(screen, "avis.country"));
		tap(screen, "avis.country");
		// Item 1 is New Zealand, saved as the code "nz".
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("nz", prefs.getString("avis.country", ""));
		assertEquals("New Zealand", summary(screen, "avis.country"));
		assertFalse(cached.exists());
	}

	@Test
	public void customerNumberClearsAndLocksAwdAndAsksForNameAndPhone() {
		// `commit` writes synchronously, so the screen opened next already sees these values.
		prefs.edit().putString("avis.awd", "A123456").putString("avis.firstName", "Jane").commit();
		Preferences screen = openProfile();
		Preference awd = screen.findPreference("avis.awd");
		assertTrue(awd.isEnabled());
		// A customer number empties the saved AWD, disables its preference, and then shows the
		// customerNumber_note dialog.
		type(screen, "avis.wizard", "W12345");
		assertEquals("", prefs.getString("avis.awd", null));
		assertFalse(awd.isEnabled());
		assertEquals(screen.getString(R.string.customerNumber_note), shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A later start keeps AWD locked; clearing the number unlocks it.
		screen = openProfile();
		// The fresh screen shows that the lock comes from the saved number, not from the state of
		// the earlier screen.
		assertFalse(screen.findPreference("avis.awd").isEnabled());
		assertEquals("W12345", summary(screen, "avis.wizard"));

		// An empty number re-enables AWD on the same screen.
		type(screen, "avis.wizard", "");
		assertTrue(screen.findPreference("avis.awd").isEnabled());
	}

	@Test
	public void frequentFlyerChoiceReachesTheBookingUrl() {
		Preferences screen = openProfile();
		tap(screen, "avis.flyer.program");
		// The flyer row starts its list for a result; the test starts that list itself with the
		// recorded intent.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		FrequentFlyerListActivity list = start(FrequentFlyerListActivity.class, intent);
		ListView programmes = list.getListView();
		assertEquals("Koala Flyer", programmes.getAdapter().getItem(1));
		// Picks item 1 with no row view; the list then finishes with `RESULT_OK`.
		programmes.performItemClick(null, 1, 1);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The result is delivered with null data, so the summary can only show the programme if
		// the list saved it itself.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("Koala Flyer", summary(screen, "avis.flyer.program"));
		type(screen, "avis.flyer.number", "KF99887");
		type(screen, "avis.lastName", "Citizen");

		Reservation reservation = new Reservation();
		reservation.pickupStation = new Station();
		reservation.pickupStation.setName("SYD");
		reservation.returnStation = reservation.pickupStation;
		reservation.pickupDate = reservation.returnDate = new Date();
		reservation.car = new Car();
		AvisApplication.extras = new LinkedList();
		String url = AvisUtils.buildBookingUrl(reservation);
		assertTrue(url, url.contains("&ln=Citizen&"));
		// The programme appears as its code KOALA, not its display name, followed by the number
		// typed above.
		assertTrue(url, url.contains("&fid=KOALA&fnr=KF99887"));
		// With no country chosen, the default Australia gives cc=au.
		assertTrue(url, url.contains("&cc=au"));
	}
}
