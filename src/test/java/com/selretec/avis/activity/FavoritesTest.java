/*
 * Robolectric tests of the favourites list. The `favourite` helper saves stations straight into
 * the app database before the list that should show them is started. The tests then follow taps,
 * long presses and dialog choices from the list into the search, the station finder, or back to
 * the list. `row`, `enter` and `back` come from `StationFinderTest`. `start`, `next`, `click`,
 * `text`, `dialog`, `toast` and `waitFor` come from `AppTest`. In the picker test, the list is
 * reached from the search screen, so a tapped row is handed back to that search instead of opening
 * anything new.
 */
package com.selretec.avis.activity;

import static com.selretec.avis.activity.StationFinderTest.back;
import static com.selretec.avis.activity.StationFinderTest.enter;
import static com.selretec.avis.activity.StationFinderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Station;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FavoritesTest extends AppTest {

	@Test
	public void tapOffersSearchesAndStationDetails() {
		favourite("SYDT01", "Sydney Airport", "2020", "Sydney", -33.9399, 151.1753);
		// Each pair holds the expected departure and arrival texts for dialog item 0, 1 and 2:
		// item 0 fills both fields, item 1 only departure, item 2 only arrival.
		String[][] fields = { { "Sydney Airport", "Sydney Airport" }, { "Sydney Airport", "" }, { "", "Sydney Airport" } };
		for (int which = 0; which < 3; which++) {
			// Each pass starts its own list, because the tap moves on to a new search screen that
			// the pass then inspects.
			FavoriteListActivity favourites = start(FavoriteListActivity.class);
			row(favourites, "Sydney Airport").performClick();
			shadowOf(dialog()).clickOnItem(which);
			SearchActivity search = next(favourites, SearchActivity.class);
			assertEquals(fields[which][0], text(search, R.id.dep_field));
			assertEquals(fields[which][1], text(search, R.id.arr_field));
		}

		HomeScreen home = start(HomeScreen.class);
		click(home, R.id.home_button1);
		FavoriteListActivity favourites = next(home, FavoriteListActivity.class);
		View row = row(favourites, "Sydney Airport");
		// The row shows the city in text2, and the country with the postal code in text3, so "AU"
		// and "2020" from `favourite` read "AU 2020".
		assertEquals("Sydney", ((TextView) row.findViewById(R.id.text2)).getText().toString());
		assertEquals("AU 2020", ((TextView) row.findViewById(R.id.text3)).getText().toString());
		row.performClick();
		// Item 3 comes after the three search choices and opens the station details rather than a
		// search.
		shadowOf(dialog()).clickOnItem(3);
		StationFinderActivity finder = next(favourites, StationFinderActivity.class);
		// The expected street differs from the "Sydney Airport" street saved by `favourite`, so
		// the details come from a lookup; `waitFor` polls until it has arrived.
		waitFor("the details", () -> "Airport Drive".equals(text(finder, R.id.textView1)));
	}

	@Test
	public void rowButtonOpensDetailsAndLongPressDeletes() {
		// Built while the database holds no favourite, so this list shows the empty toast checked
		// next.
		ActivityController<FavoriteListActivity> first = Robolectric.buildActivity(FavoriteListActivity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty), toast());

		favourite("SYDT01", "Sydney Airport", "2020", "Sydney", -33.9399, 151.1753);
		favourite("MELC01", "Melbourne City", "3000", "Melbourne", -37.808, 144.963);
		FavoriteListActivity favourites = start(FavoriteListActivity.class);
		// The host may destroy the list below while this one is in use.
		first.destroy();
		// The row's own button1 opens the details directly, with no choice dialog in between.
		row(favourites, "Melbourne City").findViewById(R.id.button1).performClick();
		StationFinderActivity finder = next(favourites, StationFinderActivity.class);
		waitFor("the details", () -> "8 Franklin Street".equals(text(finder, R.id.textView1)));
		// Opening the details leaves the list alive, so it can still be used for the long press
		// below.
		assertFalse(favourites.isFinishing());

		row(favourites, "Melbourne City").performLongClick();
		// Item 0 of the long-press dialog deletes the row; the adapter shrinks later, hence the
		// polling wait for a count of one.
		shadowOf(dialog()).clickOnItem(0);
		ListView list = (ListView) favourites.findViewById(android.R.id.list);
		waitFor("one favourite left", () -> list.getAdapter().getCount() == 1);
		// Finding the remaining row confirms that the other favourite, not this one, survived.
		row(favourites, "Sydney Airport");
	}

	@Test
	public void pickerAddsThroughTheFinderAndReturnsTheTappedFavourite() {
		SearchActivity search = start(SearchActivity.class);
		click(search, R.id.addPickupFav);
		FavoriteListActivity favourites = next(search, FavoriteListActivity.class);

		// In the picker, cmd_button opens the finder in add mode, where the search button carries
		// the fav_save2 label instead of a search label.
		click(favourites, R.id.cmd_button);
		StationFinderActivity finder = next(favourites, StationFinderActivity.class);
		assertEquals(finder.getString(R.string.fav_save2), text(finder, R.id.search_button));
		enter(finder, "perth");
		AvisListActivity list = next(finder, AvisListActivity.class);
		row(list, "Perth City").performClick();
		// After the result row is tapped, going back to the finder shows the chosen station in
		// details_box; the wait below polls for that.
		back(list, finder);
		waitFor("the details", () -> finder.findViewById(R.id.details_box).isShown());
		click(finder, R.id.search_button);
		back(finder, favourites);
		// Saving from the finder returns to the list, which confirms with the fav_add message.
		assertEquals(favourites.getString(R.string.fav_add), shadowOf(dialog()).getMessage());

		row(favourites, "Perth City").performClick();
		// Because the list was opened from addPickupFav, a tapped row goes back to the search and
		// fills the departure field.
		back(favourites, search);
		assertEquals("Perth City", text(search, R.id.dep_field));
	}

	/**
	 * Saves one station with country fixed to "AU" through its own `AvisDatabase` instance, and
	 * closes that instance right after the save.
	 */
	static void favourite(String name, String street, String postalCode, String city, double lat, double lon) {
		Station station = new Station();
		station.setName(name);
		station.setStreet(street);
		station.setPostalCode(postalCode);
		station.setCity(city);
		station.setCountry("AU");
		station.setLatitude(lat);
		station.setLongitude(lon);
		AvisDatabase database = new AvisDatabase(RuntimeEnvironment.getApplication());
		database.saveFavorite(station);
		database.close();
	}
}
