/*
 * Exercises the search screen by acting as both the user and the host around it. Stations reach
 * the pick-up and return fields four ways: typed text with Enter, the country, city and station
 * lists, a saved favourite, and a position fix. Each route opens a further screen, and back()
 * delivers that screen's result by hand. While the delivery box is hidden, the return field
 * follows the pick-up. Date and time checks compare against strings built with the default-locale
 * DateFormat, and each test ends by waiting for progress dialogs to close.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Station;

import java.text.DateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

	/** Lets the worker threads finish: their last step closes the progress dialog. */
	@After
	public void settle() {
		settled();
	}

	static void settled() {
		// Scans every dialog shown so far rather than only the latest one, because an alert shown
		// after a progress dialog would otherwise hide a progress dialog that is still open.
		waitFor("the progress dialogs closed", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(shown -> shown instanceof AnimatedProgressDialog && shown.isShowing()));
	}

	/** The latest alert, not the progress dialog. */
	static AlertDialog alert() {
		// Passes only once the newest alert is something other than the progress dialog and is on
		// screen.
		waitFor("an alert", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof AnimatedProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Reads the alert again after the wait instead of keeping a reference taken before it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps into a field and types, as the user does. */
	static void type(Activity activity, int id, String text) {
		EditText field = activity.findViewById(id);
		field.requestFocus();
		// Setting the shadow's current focus as well means that code asking the activity for its
		// focused view gets this field.
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	static void enter(Activity activity, int id, String text) {
		type(activity, id, text);
		// Sends only the key release, so the field's handling must act on that event alone.
		activity.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Searches depth first, returning true if the view itself or any descendant is a TextView
	 * whose text equals the given text exactly. For a view that is not a group, the loop runs zero
	 * times.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Taps the list row that shows the text. */
	static void tap(Activity activity, String text) {
		ListView list = activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row fresh from the adapter with no recycled view, so the list never
			// needs a layout pass. The row is detached, however, so performClick only reaches a
			// click listener set on the row itself, not the list's item-click listener.
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, text)) {
				row.performClick();
				return;
			}
		}
		fail("no row " + text);
	}

	/** The host's part: hands the result of a closed screen to the screen that asked for it. */
	static void back(Activity from, Activity to) {
		// The request intent lets the shadow find the request code the caller used, so the result
		// reaches the caller's onActivityResult as it would on a device.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Picks a station from the list that a search opened. */
	static void choose(SearchActivity search, String station) {
		// A typed search or a position fix opens a single list screen.
		AvisListActivity list = next(search, AvisListActivity.class);
		tap(list, station);
		back(list, search);
	}

	static void byList(SearchActivity search, int button, String city, String station) {
		// The lists nest as countries, then cities, then stations. Results are handed back
		// innermost first, the reverse of the order the screens opened, so each screen has its
		// child's result before it passes its own on.
		click(search, button);
		AvisListActivity countries = next(search, AvisListActivity.class);
		tap(countries, "Australia");
		AvisListActivity cities = next(countries, AvisListActivity.class);
		tap(cities, city);
		AvisListActivity stations = next(cities, AvisListActivity.class);
		tap(stations, station);
		back(stations, cities);
		back(cities, countries);
		back(countries, search);
	}

	static void favourite() {
		// Its street, Perth Airport, is the text that byFavourite taps and that the tests expect
		// to see in the station fields.
		Station perth = new Station();
		perth.setName("PERT01");
		perth.setStreet("Perth Airport");
		perth.setCode("Airport");
		perth.setCity("Perth");
		perth.setCountry("AU");
		perth.setPostalCode("6105");
		perth.setLatitude(-31.9385);
		perth.setLongitude(115.9672);
		new AvisDatabase(AvisApplication.getAppContext()).saveFavorite(perth);
	}

	static void byFavourite(SearchActivity search, int button) {
		click(search, button);
		FavoriteListActivity favourites = next(search, FavoriteListActivity.class);
		tap(favourites, "Perth Airport");
		back(favourites, search);
	}

	static void assertStations(SearchActivity search, String pickup, String dropoff) {
		assertEquals(pickup, text(search, R.id.dep_field));
		assertEquals(dropoff, text(search, R.id.arr_field));
	}

	@Test
	public void pickupStationByTextListFavouriteAndPositionIsAlsoTheReturn() {
		favourite();
		SearchActivity search = start(SearchActivity.class);
		// With no pick-up chosen yet, searching is disabled.
		assertFalse(search.findViewById(R.id.search_button).isEnabled());
		enter(search, R.id.dep_field, "sydney air");
		choose(search, "Sydney Airport");
		// While delivery is off, choosing a pick-up fills the return field too.
		assertStations(search, "Sydney Airport", "Sydney Airport");
		assertTrue(search.findViewById(R.id.search_button).isEnabled());
		byList(search, R.id.dep_list_button, "Melbourne", "Melbourne City");
		assertStations(search, "Melbourne City", "Melbourne City");
		byFavourite(search, R.id.addPickupFav);
		assertStations(search, "Perth Airport", "Perth Airport");
		// The position button waits for a fix, then opens a list of stations near it.
		click(search, R.id.dep_pos_button);
		locateAt(-27.47, 153.02);
		choose(search, "Brisbane City");
		assertStations(search, "Brisbane City", "Brisbane City");
		// Delivery stays off throughout this test, which is why every route also set the return.
		assertFalse(search.findViewById(R.id.deliveryBox).isShown());
	}

	@Test
	public void withDeliveryTheReturnStationIsChosenOnItsOwn() {
		SearchActivity search = start(SearchActivity.class);
		enter(search, R.id.dep_field, "Cairns");
		choose(search, "Cairns Airport");
		// The toggle shows the delivery box, after which the return field is filled on its own.
		click(search, R.id.toggleButton1);
		assertTrue(search.findViewById(R.id.deliveryBox).isShown());
		enter(search, R.id.arr_field, "Hobart");
		choose(search, "Hobart Airport");
		assertStations(search, "Cairns Airport", "Hobart Airport");
		byList(search, R.id.arr_list_button, "Canberra", "Canberra Airport");
		assertStations(search, "Cairns Airport", "Canberra Airport");
		click(search, R.id.arr_pos_button);
		locateAt(-33.94, 151.17);
		choose(search, "Sydney Airport");
		assertStations(search, "Cairns Airport", "Sydney Airport");
		// The favourite is saved mid-test; the favourites screen opened afterwards still lists it.
		favourite();
		byFavourite(search, R.id.addReturnFav);
		assertStations(search, "Cairns Airport", "Perth Airport");
		// Turning delivery off again resets the return to the pick-up station.
		click(search, R.id.toggleButton1);
		assertFalse(search.findViewById(R.id.deliveryBox).isShown());
		assertStations(search, "Cairns Airport", "Cairns Airport");
	}

	static void pickDate(SearchActivity search, int field, Calendar day) {
		click(search, field);
		DatePickerDialog picker = (DatePickerDialog) dialog();
		// Calendar.MONTH and DatePicker both count months from zero, so the month passes through
		// unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button posted, so the date fields are updated before the caller reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickTime(SearchActivity search, int field, int hour) {
		click(search, field);
		// The time dialog is an alert holding a TimePicker. The minute is forced to 0 so the
		// result matches at(days, hour).
		AlertDialog picker = dialog();
		((TimePicker) picker.findViewById(R.id.timePicker)).setHour(hour);
		((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(0);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Calendar at(int days, int hour) {
		// Today plus the given number of days, at hour:00. For example, at(3, 0) is midnight three
		// days ahead. Seconds are left as they were, but the short time format never shows them.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, 0);
		return day;
	}

	static String when(Calendar pickup, Calendar dropoff) {
		// Mirrors the screen's layout of day, date and time for pick-up, then return. %tA gives
		// the full weekday name in the default locale, and the date uses the medium style while
		// the time uses the short one.
		DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM), time = DateFormat.getTimeInstance(DateFormat.SHORT);
		return String.format("%tA %s %s / %tA %s %s", pickup, date.format(pickup.getTime()), time.format(pickup.getTime()),
				dropoff, date.format(dropoff.getTime()), time.format(dropoff.getTime()));
	}

	static String shown(SearchActivity search) {
		// Reads the six fields in the same order and with the same separators that when() uses.
		return text(search, R.id.dep_day) + " " + text(search, R.id.dep_date) + " " + text(search, R.id.dep_time) + " / "
				+ text(search, R.id.arr_day) + " " + text(search, R.id.arr_date) + " " + text(search, R.id.arr_time);
	}

	/** Now, up to the next ten minutes, plus an hour (the earliest pick-up), plus days. */
	static Calendar soonest(int days) {
		Calendar soon = Calendar.getInstance();
		// At 14:37, 37 % 10 is 7, so 3 minutes are added to reach 14:40, and the hour then makes
		// 15:40. At 14:40 the remainder is 0, so a full 10 minutes are added, giving 14:50 and
		// then 15:50.
		soon.add(Calendar.MINUTE, 10 - soon.get(Calendar.MINUTE) % 10);
		soon.add(Calendar.HOUR_OF_DAY, 1);
		soon.add(Calendar.DATE, days);
		return soon;
	}

	@Test
	public void datePickersAndTimePickersKeepPickupAheadAndReturnAfterIt() {
		SearchActivity search = start(SearchActivity.class);
		pickDate(search, R.id.dep_date, at(3, 0));
		// Picking only the date keeps the pick-up at 10:00 and puts the return a day later at the
		// same hour.
		assertEquals(when(at(3, 10), at(4, 10)), shown(search));
		pickTime(search, R.id.arr_time, 15);
		// Changing the return time moves only the return.
		assertEquals(when(at(3, 10), at(4, 15)), shown(search));
		// A return before the pick-up becomes the pick-up.
		pickDate(search, R.id.arr_date, at(1, 0));
		assertEquals(when(at(3, 10), at(3, 10)), shown(search));
		pickTime(search, R.id.dep_time, 0);
		// A new pick-up time places the return a day after the new pick-up again, dropping its
		// 15:00.
		assertEquals(when(at(3, 0), at(4, 0)), shown(search));
		// A pick-up less than an hour ahead moves to the earliest one, the return a day later.
		String soon = when(soonest(0), soonest(1));
		pickDate(search, R.id.dep_date, at(0, 0));
		String shown = shown(search);
		// The expected text is built both before and after the pick, and either one is accepted.
		// This is because the clock may cross a ten-minute step in between and move soonest(0) on.
		// The shown text serves as the failure message.
		assertTrue(shown, shown.equals(soon) || shown.equals(when(soonest(0), soonest(1))));
	}

	@Test
	public void searchFindsTheTypedPlaceThenReportsNoCarsAndServerErrors() {
		SearchActivity search = start(SearchActivity.class);
		// Typed without Enter, so the search button itself runs the lookup.
		type(search, R.id.dep_field, "Atlantis");
		click(search, R.id.search_button);
		assertEquals(search.getString(R.string.http_err_nomatch), toast());
		type(search, R.id.dep_field, "Johannesburg");
		click(search, R.id.search_button);
		// When the text matches, the button opens the station list instead of showing a toast.
		choose(search, "Johannesburg Airport");
		// Clears the recorded toasts so the next check sees only a new one.
		ShadowToast.reset();
		// In touch mode the button takes no focus, and no field may hold it either.
		shadowOf(search).setCurrentFocus(null);
		click(search, R.id.search_button);
		assertEquals(search.getString(R.string.http_err_timeInvalid), toast());
		type(search, R.id.awd, "X999");
		click(search, R.id.search_button);
		// A rejected awd value is reported in an alert, not a toast.
		assertEquals(search.getString(R.string.http_err_awdInvalid), shadowOf(alert()).getMessage().toString());
		// The rejected value is still stored under avis.awd.
		assertEquals("X999", PreferenceManager.getDefaultSharedPreferences(search).getString("avis.awd", ""));
	}
}
