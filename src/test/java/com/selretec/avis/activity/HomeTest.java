/*
 * Taps each entry point of the home screen and asserts what follows: the activity reached with
 * `next`, or the intent recorded by the shadow activity for shares and store links. The `service`
 * helper reopens the service dialog for every pick and idles the main looper, so the chosen action
 * has run before the caller reads the started intent. The tests use parallel arrays, where index i
 * of the labels, screens or buttons belongs to the same entry.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.avis.android.au.R;
import com.selretec.avis.preferences.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The home screen: the title bar's service button, the options menu and the home buttons. */
public class HomeTest extends AppTest {

	/** Taps the title bar's service button and picks the entry at position. */
	private static void service(HomeScreen home, int position) {
		click(home, R.id.cmd_button);
		AlertDialog dialog = dialog();
		shadowOf(dialog).clickOnItem(position);
		// Idling runs what the item click posted, so the started intent is recorded before the
		// caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serviceButtonOffersTheTenServices() {
		HomeScreen home = start(HomeScreen.class);
		click(home, R.id.cmd_button);
		AlertDialog dialog = dialog();
		assertEquals(home.getString(R.string.main_tab5), shadowOf(dialog).getTitle().toString());
		ListAdapter items = dialog.getListView().getAdapter();
		int[] labels = { R.string.start_3, R.string.service_telReservation, R.string.service_stations, R.string.fav_title,
				R.string.taf_title, R.string.itunes_title, R.string.help_title, R.string.service_terms, R.string.service_disc,
				R.string.about_title };
		assertEquals(labels.length, items.getCount());
		for (int i = 0; i < labels.length; i++) {
			// Some labels contain line breaks, which the list items show as spaces, so the
			// expected text is changed the same way.
			assertEquals(home.getString(labels[i]).replace("\n", " "), items.getItem(i).toString());
		}
		dialog.dismiss();
		// Lets the dismissal finish before the loop below opens the dialog again for each pick.
		shadowOf(Looper.getMainLooper()).idle();

		// Positions 4 and 5 start no screen of the app (a share chooser and a store link), so null
		// skips them here and they are checked separately below.
		Class<?>[] screens = { Preferences.class, PhoneReservationActivity.class, StationFinderActivity.class,
				FavoriteListActivity.class, null, null, HelpActivity.class, TermsActivity.class, DisclaimerActivity.class,
				AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				service(home, i);
				next(home, screens[i].asSubclass(Activity.class));
			}
		}

		service(home, 4); // tell a friend: a chooser for a message
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, message.getAction());
		assertEquals(home.getString(R.string.taf_subject), message.getStringExtra(Intent.EXTRA_SUBJECT));

		service(home, 5); // rate the app in the store
		assertEquals("market://details?id=com.avis.android.au", shadowOf(home).getNextStartedActivity().getDataString());
		// Without a store app the tap is only logged.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		service(home, 5);
		assertTrue(ShadowLog.getLogsForTag("Avis.HomeScreen").stream()
				.anyMatch(log -> log.throwable instanceof ActivityNotFoundException));
	}

	@Test
	public void optionsMenuOpensThePartnerPageAndIgnoresNewFeature() {
		HomeScreen home = start(HomeScreen.class);
		// Opening the menu fills `optionsMenu`, through which the actions below are performed.
		home.openOptionsMenu();
		home.optionsMenu.performIdentifierAction(R.id.menu_newFeature, 0);
		// The new-feature entry must start nothing at all.
		assertNull(shadowOf(home).getNextStartedActivity());
		home.optionsMenu.performIdentifierAction(R.id.menu_partner, 0);
		// Peeking leaves the intent queued, so `next` can still consume it and open the campaign
		// screen.
		Intent intent = shadowOf(home).peekNextStartedActivity();
		assertEquals(0, intent.getIntExtra("web.type", -1));
		next(home, CampaignActivity.class);
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		HomeScreen home = start(HomeScreen.class);
		// Parallel to screens: button i must open screens[i].
		int[] buttons = { R.id.home_button1, R.id.home_button2, R.id.home_button3, R.id.home_button4 };
		Class<?>[] screens = { FavoriteListActivity.class, SearchActivity.class, Preferences.class,
				ReservationListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			next(home, screens[i].asSubclass(Activity.class));
		}
	}
}
