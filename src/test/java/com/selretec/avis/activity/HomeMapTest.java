/*
 * Drives the home screen's "near me" button through Robolectric's shadow `LocationManager`.
 * `nearMe` waits until the screen has registered a location listener and only then hands it a fix.
 * The tests then follow the result to the map, a toast or an error dialog. On the map, the checks
 * read the first overlay's pin count, the list rows flattened to text by a recursive walk of each
 * row view, and the radius saved in the default shared preferences. The error checks wait for an
 * alert dialog other than the screen's `progressDialog` and require that progress dialog to be
 * closed by then.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.avis.android.au.R;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.selretec.avis.model.Station;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** "Stations near me": location, cmd=geo, the map with its list and radius, and the checked paths. */
public class HomeMapTest extends AppTest {

	private static LocationManager location() {
		// The shadow of this manager is what records the listeners and the enabled providers used
		// by the tests.
		return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
	}

	/** Taps "stations near me" and, once the screen listens, gives it a fix. */
	private static void nearMe(HomeScreen home, double latitude, double longitude) {
		click(home, R.id.home_button5);
		// The fix is given only once a listener is registered, so it reaches the screen's own
		// request.
		waitFor("location request", () -> !shadowOf(location()).getLocationUpdateListeners().isEmpty());
		locateAt(latitude, longitude);
	}

	private static HomeMap openMapAtSydney() {
		HomeScreen home = start(HomeScreen.class);
		// Central Sydney: the three pins, the nearest station at 1.1 km and the distances in the
		// list below all follow from this point.
		nearMe(home, -33.8688, 151.2093);
		return next(home, HomeMap.class);
	}

	private static int pins(HomeMap map) {
		// Relies on the `MapView` being the first child of relativeLayout1 and on the pins being
		// the items of its first overlay.
		MapView view = (MapView) ((ViewGroup) map.findViewById(R.id.relativeLayout1)).getChildAt(0);
		return ((ItemizedOverlay<?>) view.getOverlays().get(0)).size();
	}

	/** The texts of the list's rows, each row's texts joined by '|'. */
	private static String rows(HomeMap map) {
		ListView list = map.findViewById(android.R.id.list);
		StringBuilder all = new StringBuilder();
		// Each row is built fresh with getView rather than read from the screen, so rows scrolled
		// out of view count too; a header row "Airport" adds "Airport|\n".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			all.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return all.toString();
	}

	/**
	 * Depth-first concatenation of every `TextView`'s text, each followed by '|'; views that are
	 * neither text nor groups add nothing. A station row thus reads "Sydney City|Sydney|AU
	 * 2011|1.1 km|".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return s.toString();
	}

	/** The message of the error dialog shown over the progress dialog. */
	private static String errorMessage(HomeScreen home) {
		// The latest dialog is compared by identity with `progressDialog`, so the wait ends only
		// once a different dialog is showing.
		waitFor("an error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != home.progressDialog
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog must already be closed when the error appears.
		assertFalse(home.progressDialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void stationsNearMeShowPinsNearestPopupAndListThatOpenTheSearch() {
		HomeMap map = openMapAtSydney();
		// 30 km is the radius shown before the user changes it.
		assertEquals("Radius 30 km", text(map, R.id.cmd_button));
		assertEquals(3, pins(map));
		// The nearest station's popup: postal code and city.
		assertEquals("2011", text(map, R.id.map_popup_line1));
		assertEquals("Sydney", text(map, R.id.map_popup_line2));

		// radio1 switches the `ViewSwitcher` to child 1, the list.
		click(map, R.id.radio1);
		assertEquals(1, ((ViewSwitcher) map.findViewById(R.id.viewSwitcher1)).getDisplayedChild());
		assertEquals("Airport|\nSydney Airport|Sydney|AU 2020|8.5 km|\n"
				+ "Railway station|\nSydney Central Station|Sydney|AU 2000|1.6 km|\n"
				+ "Other stations|\nSydney City|Sydney|AU 2011|1.1 km|\n", rows(map));

		// The popup opens the search with that station as pick-up (and return).
		((View) map.findViewById(R.id.map_popup_line1).getParent()).performClick();
		SearchActivity search = next(map, SearchActivity.class);
		assertEquals("Sydney City", text(search, R.id.dep_field));
		assertEquals("Sydney City", text(search, R.id.arr_field));

		// A list row does the same and closes the map.
		ListView list = map.findViewById(android.R.id.list);
		// Headers take adapter positions too, so position 3 (Airport 0, Sydney Airport 1, Railway
		// station 2) is Sydney Central Station, whose station name is SYDR01.
		list.getAdapter().getView(3, null, list).performClick();
		// Unlike the popup, the row's intent is only read from the shadow, and the map is expected
		// to finish.
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("SYDR01", ((Station) intent.getSerializableExtra("station")).getName());
		assertTrue(map.isFinishing());
	}

	@Test
	public void newRadiusIsSavedAndTheStationsAreFetchedAgain() {
		HomeMap map = openMapAtSydney();
		// The slider stays hidden until cmd_button toggles it on; the second tap at the end
		// toggles it off again.
		View slider = map.findViewById(R.id.perimeterSeekBar);
		assertFalse(slider.isShown());
		click(map, R.id.cmd_button);
		assertTrue(slider.isShown());

		((SeekBar) slider).setProgress(7);
		// Progress 7 becomes a 5 km radius by the screen's own scale, as both the label and the
		// saved preference show.
		assertEquals("Radius 5 km", text(map, R.id.cmd_button));
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(map).getInt("avis.perimeter", 0));
		// Advancing the main looper clock by a second lets work posted with a delay after the
		// change run, which triggers the new fetch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// At 5 km, Sydney Airport (8.5 km) drops out, leaving two pins and an Airport header with
		// no rows.
		waitFor("the stations within 5 km", () -> pins(map) == 2);
		assertEquals("Airport|\nRailway station|\nSydney Central Station|Sydney|AU 2000|1.6 km|\n"
				+ "Other stations|\nSydney City|Sydney|AU 2011|1.1 km|\n", rows(map));
		waitFor("the progress dialog closed", () -> !map.progressDialog.isShowing());

		click(map, R.id.cmd_button);
		assertFalse(slider.isShown());
	}

	@Test
	public void withoutLocationProviderTheLocationErrorIsShown() {
		HomeScreen home = start(HomeScreen.class);
		// With every provider disabled, no location request can start, so the screen shows loc_err
		// instead of waiting for a fix.
		for (String provider : location().getAllProviders()) {
			shadowOf(location()).setProviderEnabled(provider, false);
		}
		click(home, R.id.home_button5);
		assertEquals(home.getString(R.string.loc_err), errorMessage(home));
	}

	@Test
	public void noStationInRangeShowsTheNoMatchToast() {
		HomeScreen home = start(HomeScreen.class);
		nearMe(home, -23.6980, 133.8807); // Alice Springs: no station within 30 km
		assertEquals(home.getString(R.string.http_err_nomatch), toast());
		waitFor("the progress dialog closed", () -> !home.progressDialog.isShowing());
		// With no match, nothing is started, so the map never opens.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void serverErrorCodeShowsItsMessage() {
		HomeScreen home = start(HomeScreen.class);
		nearMe(home, Double.NaN, 151.2093); // the server answers error 1028 to a position that is no number
		assertEquals(home.getString(R.string.http_err_gen), errorMessage(home));
	}
}
