/*
 * Tests the station finder. A station is found by typed text, by position, through the country,
 * city and station lists, or passed in the intent's station extra, and its details then fill the
 * screen. Each search opens a list screen: row() waits until the wanted row is laid out, and
 * back() hands the list's result to the finder. Other tests cover the no-match and no-fix errors,
 * the list screen's map switch, radius bar and prefix filter, the seven-day country cache, and the
 * call, favourite and search actions on the details.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.avis.android.au.R;
import com.selretec.avis.model.Country;
import com.selretec.avis.model.Station;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StationFinderTest extends AppTest {

	@Test
	public void textSearchListsStationsAndShowsTheChosenOnesDetails() {
		HomeScreen home = start(HomeScreen.class);
		click(home, R.id.cmd_button);
		// The third item of the home screen's command dialog opens the finder.
		shadowOf(dialog()).clickOnItem(2);
		StationFinderActivity finder = next(home, StationFinderActivity.class);

		enter(finder, "sydney");
		AvisListActivity list = next(finder, AvisListActivity.class);
		row(list, "Sydney Central Station").performClick();
		back(list, finder);

		waitFor("the details", () -> finder.findViewById(R.id.details_box).isShown());
		assertEquals("Sydney Central Station", text(finder, R.id.dep_field));
		assertEquals("Eddy Avenue", text(finder, R.id.textView1));
		assertEquals("Sydney", text(finder, R.id.textView2));
		assertEquals("AU 2000", text(finder, R.id.textView3));
		assertEquals("+61 2 9211 0000", text(finder, R.id.textView4));
		TableLayout hours = (TableLayout) finder.findViewById(R.id.tableLayout1);
		// There is one row per weekday, with Monday at index 0 and Sunday at 6; a day with a
		// midday break lists two ranges.
		assertEquals(7, hours.getChildCount());
		assertEquals("Monday 07:00 - 12:00 13:00 - 19:00", rowText(hours, 0));
		assertEquals("Sunday 09:00 - 13:00", rowText(hours, 6));
		assertEquals("Holiday 25.12.2026 closed", rowText((TableLayout) finder.findViewById(R.id.tableLayout2), 0));
		assertTrue(finder.findViewById(R.id.map_box).isShown());
		// The first station has no fax, so its fax line stays hidden.
		assertFalse(finder.findViewById(R.id.textView5).isShown());

		enter(finder, "sydney");
		list = next(finder, AvisListActivity.class);
		row(list, "Sydney Airport").performClick();
		back(list, finder);
		// The details box is already visible from the first station, so the wait is on the street
		// changing.
		waitFor("the second details", () -> "Airport Drive".equals(text(finder, R.id.textView1)));
		assertEquals("FAX 0293539001", text(finder, R.id.textView5));
		assertTrue(finder.findViewById(R.id.textView5).isShown());
	}

	@Test
	public void textSearchWithoutStationsGivesCitiesOrNoMatch() {
		StationFinderActivity finder = start(StationFinderActivity.class);
		enter(finder, "germany");
		AvisListActivity cities = next(finder, AvisListActivity.class);
		assertEquals(cities.getString(R.string.search_cities), text(cities, R.id.bar_title));
		// The lookup is itself the check: it waits for a Berlin row to appear in the cities list.
		row(cities, "Berlin");

		enter(finder, "atlantis");
		assertEquals(finder.getString(R.string.http_err_nomatch), toast());
		// After a no-match, the progress dialog is closed again.
		assertFalse(finder.progressDialog.isShowing());
	}

	@Test
	public void unknownStationShowsTheServersError() {
		Station gone = new Station();
		gone.setName("GONE01");
		gone.setStreet("Closed Station");
		StationFinderActivity finder = start(StationFinderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StationFinderActivity.class).putExtra("station", gone));
		// A station passed in the station extra is looked up as the screen starts; an unknown one
		// produces an error dialog, and the progress dialog ends up closed.
		assertEquals(finder.getString(R.string.http_err_stationInvalid), shadowOf(dialog()).getMessage());
		assertFalse(finder.progressDialog.isShowing());
	}

	@Test
	public void positionListsNearbyStationsWithDistances() {
		StationFinderActivity finder = start(StationFinderActivity.class);
		// The providers are switched on before the button is clicked, and locateAt then supplies
		// the fix.
		gps(true);
		click(finder, R.id.dep_pos_button);
		locateAt(-33.87, 151.21);
		AvisListActivity list = next(finder, AvisListActivity.class);
		View row = row(list, "Sydney City");
		// Each row carries its distance from the fix in text3.
		assertEquals("1.0 km", ((TextView) row.findViewById(R.id.text3)).getText().toString());
		row.performClick();
		back(list, finder);
		waitFor("the details", () -> "200 William Street".equals(text(finder, R.id.textView1)));
	}

	@Test
	public void positionWithoutAFixClosesTheProgressDialog() {
		StationFinderActivity finder = start(StationFinderActivity.class);
		gps(false);
		click(finder, R.id.dep_pos_button);
		// With every provider off, the button fails at once with a toast.
		assertEquals(finder.getString(R.string.loc_err), toast());
		assertFalse(finder.progressDialog.isShowing());

		gps(true);
		click(finder, R.id.dep_pos_button);
		assertTrue(finder.progressDialog.isShowing());
		// With the providers on, the dialog waits for a fix. Switching them off in the meantime
		// closes the dialog and shows a different toast.
		gps(false);
		waitFor("the dialog closed", () -> !finder.progressDialog.isShowing());
		assertEquals(finder.getString(R.string.loc_err_notavail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsLeadFromCountryToCityToStation() {
		StationFinderActivity finder = start(StationFinderActivity.class);
		click(finder, R.id.dep_list_button);
		AvisListActivity countries = next(finder, AvisListActivity.class);
		row(countries, "Australia").performClick();
		AvisListActivity cities = next(countries, AvisListActivity.class);
		row(cities, "Melbourne").performClick();
		AvisListActivity stations = next(cities, AvisListActivity.class);
		row(stations, "Melbourne City").performClick();
		back(stations, cities);
		back(cities, countries);
		back(countries, finder);
		waitFor("the details", () -> "8 Franklin Street".equals(text(finder, R.id.textView1)));
	}

	@Test
	public void countryListIsKeptForSevenDays() {
		Country narnia = new Country();
		narnia.setName("Narnia");
		AvisApplication.saveCountryList(new ArrayList<>(java.util.List.of(narnia)));
		// A saved list less than seven days old is shown instead of a freshly loaded one.
		StationFinderActivity finder = start(StationFinderActivity.class);
		click(finder, R.id.dep_list_button);
		row(next(finder, AvisListActivity.class), "Narnia");

		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "country.dat");
		// Back-dates the cache file by eight days: 8 × 24 × 3600 × 1000 = 691,200,000 ms, computed
		// as a long because of the last factor. The stale file is then passed over and the full
		// list comes back.
		cache.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		click(finder, R.id.dep_list_button);
		row(next(finder, AvisListActivity.class), "New Zealand");
	}

	@Test
	public void countryListFiltersByPrefix() {
		StationFinderActivity finder = start(StationFinderActivity.class);
		click(finder, R.id.dep_list_button);
		AvisListActivity countries = next(finder, AvisListActivity.class);
		ListView list = (ListView) countries.findViewById(android.R.id.list);
		((EditText) countries.findViewById(R.id.search_box)).setText("ne");
		// The count is polled after each filter change rather than read at once. "ne" leaves only
		// New Zealand, and an empty filter brings back all five countries.
		waitFor("one country", () -> list.getAdapter().getCount() == 1);
		row(countries, "New Zealand");
		((EditText) countries.findViewById(R.id.search_box)).setText("");
		waitFor("all countries", () -> list.getAdapter().getCount() == 5);
	}

	@Test
	public void stationMapSwitchesToTheListAndRefetchesForANewRadius() {
		SearchActivity search = start(SearchActivity.class);
		gps(true);
		click(search, R.id.dep_pos_button);
		locateAt(-33.87, 151.21);
		AvisListActivity list = next(search, AvisListActivity.class);
		ViewSwitcher switcher = (ViewSwitcher) list.findViewById(R.id.viewSwitcher1);
		// radio0 flips the switcher to relativeLayout1, and radio1 returns to the list.
		click(list, R.id.radio0);
		assertEquals(R.id.relativeLayout1, switcher.getCurrentView().getId());
		click(list, R.id.radio1);
		row(list, "Sydney Airport");

		click(list, R.id.cmd_button);
		SeekBar bar = (SeekBar) list.findViewById(R.id.perimeterSeekBar);
		assertTrue(bar.isShown());
		bar.setProgress(5);
		assertEquals("Radius 5 km", text(list, R.id.cmd_button));
		// The label follows the bar at once. Advancing the main looper by a second runs work
		// posted with a delay, after which the list holds five stations and no longer includes the
		// airport.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("the airport gone", () -> ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount() == 5);
		row(list, "Sydney City");
	}

	@Test
	public void detailsOfferCallFavouriteAndSearch() {
		Station station = new Station();
		station.setName("PERC01");
		station.setStreet("Perth City");
		station.setLatitude(-31.956);
		station.setLongitude(115.87);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationFinderActivity.class);
		StationFinderActivity finder = start(StationFinderActivity.class, intent.putExtra("station", station));
		waitFor("the details", () -> finder.findViewById(R.id.details_box).isShown());

		TextView phone = (TextView) finder.findViewById(R.id.textView4);
		((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
		// Clicking the phone number's link span starts an intent whose data is a tel: URI.
		assertEquals("tel:+61893257677", shadowOf(finder).getNextStartedActivity().getDataString());

		View plus = finder.findViewById(R.id.cmd_button);
		assertTrue(plus.isShown());
		plus.performClick();
		assertEquals(finder.getString(R.string.fav_add), shadowOf(dialog()).getMessage());
		// Adding the favourite is confirmed in a dialog and disables the button. A second finder
		// opened for the same station hides the button altogether.
		assertFalse(plus.isEnabled());
		StationFinderActivity again = start(StationFinderActivity.class, intent);
		waitFor("the details", () -> again.findViewById(R.id.details_box).isShown());
		assertFalse(again.findViewById(R.id.cmd_button).isShown());

		// The search button opens the search screen with this station as the pick-up.
		click(finder, R.id.search_button);
		assertEquals("Perth City", text(next(finder, SearchActivity.class), R.id.dep_field));
	}

	/** Types into dep_field and presses Enter. */
	static void enter(StationFinderActivity finder, String what) {
		EditText field = (EditText) finder.findViewById(R.id.dep_field);
		field.setText(what);
		// Sends both the press and the release of Enter.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Switches every location provider on or off. */
	static void gps(boolean on) {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// Switches each provider the location manager reports, then idles the main looper so work
		// queued by the change runs.
		for (String provider : manager.getAllProviders()) {
			shadowOf(manager).setProviderEnabled(provider, on);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row of the activity's list that shows the text. */
	static View row(Activity activity, String text) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		View[] found = new View[1];
		waitFor("a row " + text, () -> {
			// Measures and lays out the list on each poll so the ListView creates child views for
			// its current adapter rows. Only those laid-out children are searched, so a row must
			// fall within the 4000-pixel height. The one-element array carries the hit out of the
			// lambda, whose captured variables must be effectively final.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
			for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
				if (shows(list.getChildAt(i), text)) {
					found[0] = list.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static boolean shows(View view, String text) {
		// Searches depth first: a TextView answers with an exact text match, and a group answers
		// true if any descendant matches.
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The finished screen's result goes back to the screen that started it, as the host does. */
	static void back(Activity from, Activity to) {
		// The request intent lets the shadow find the caller's request code, and the result moves
		// back exactly one screen.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	static String rowText(TableLayout table, int index) {
		// Joins a table row's cells with single spaces; every cell is cast to TextView.
		TableRow row = (TableRow) table.getChildAt(index);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			text.append(i > 0 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
		}
		return text.toString();
	}
}
