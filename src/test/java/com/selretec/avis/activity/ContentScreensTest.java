/*
 * Checks the app's information and content screens, mostly opened from the home screen's options
 * menu, by driving their buttons and reading the intents, dialogs and views they produce. Call
 * buttons go through a confirm dialog before a dial intent, and the mail and web buttons wrap
 * their intent in a chooser, which chosen unwraps. Values set in preferences in one step, such as
 * the country or club numbers, are read again by a newly started screen. The last tests start
 * screens and broadcasts directly, step through a web page's history buttons, and follow reminder
 * notifications to the screen or page they open.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Car;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.model.Station;
import com.selretec.avis.utils.Notifications;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class ContentScreensTest extends AppTest {

	/** Opens a screen from the home screen's options menu. */
	private static <T extends Activity> T fromMenu(int item, Class<T> type) {
		// Each call builds a fresh home screen. The menu item is clicked through the shadow, and
		// next waits for the target screen's intent.
		HomeScreen home = start(HomeScreen.class);
		shadowOf(home).clickMenuItem(item);
		return next(home, type);
	}

	/** The intent that the chooser started by the activity wraps. */
	private static Intent chosen(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Fails here if the button started its intent directly rather than through a chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Confirms the call dialog that the tap opened and returns the dialler intent. */
	private static Intent confirmCall(Activity activity, int button) {
		click(activity, button);
		// The dialog shows the number with its spaces, while the dial intent it leads to has them
		// stripped.
		assertEquals("Do you want to call 02 1234 5678?", shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void phoneReservationAsksThenDials() {
		PhoneReservationActivity screen = fromMenu(R.id.menu_phone_reservation, PhoneReservationActivity.class);
		assertEquals("02 1234 5678", text(screen, R.id.button1));
		click(screen, R.id.button1);
		// Cancelling starts nothing. This is checked before the confirmed call, so the
		// started-intent queue holds only the dial intent afterwards.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		Intent dial = confirmCall(screen, R.id.button1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number shown as 02 1234 5678 dials as tel:0212345678.
		assertEquals("tel:0212345678", dial.getDataString());
	}

	@Test
	public void helpMailsBrowsesAndCalls() {
		HelpActivity help = fromMenu(R.id.menu_help, HelpActivity.class);
		// button1 mails, button2 browses, and button3 calls the same number as the phone screen.
		click(help, R.id.button1);
		Intent mail = chosen(help);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@rental.example", mail.getDataString());
		click(help, R.id.button2);
		Intent web = chosen(help);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.rental.example/help", web.getDataString());
		assertEquals("tel:0212345678", confirmCall(help, R.id.button3).getDataString());
	}

	@Test
	public void termsTextGrowsWithTheSeekBar() {
		TermsActivity terms = fromMenu(R.id.menu_terms, TermsActivity.class);
		TextView text = terms.findViewById(R.id.textView1);
		assertTrue(text.getText().toString().startsWith("Terms and conditions of rental"));
		float small = text.getTextSize();
		((SeekBar) terms.findViewById(R.id.seekBar1)).setProgress(24);
		assertEquals(small * 3, text.getTextSize(), 0.01);
	}

	@Test
	public void disclaimerShowsItsSectionsAndMails() {
		DisclaimerActivity disclaimer = fromMenu(R.id.menu_disclaimer, DisclaimerActivity.class);
		assertTrue(text(disclaimer, R.id.textView1).startsWith("Avis Rental Pty Ltd"));
		assertEquals("Phone: 02 1234 5678", text(disclaimer, R.id.textView2));
		assertEquals("www.rental.example", text(disclaimer, R.id.textView6));
		assertEquals("This app is operated under the laws of Australia.", text(disclaimer, R.id.textView4));
		// Both sections are visible for the au country that each test's setup stores.
		assertTrue(disclaimer.findViewById(R.id.linearLayout3).isShown());
		assertTrue(disclaimer.findViewById(R.id.linearLayout4).isShown());
		click(disclaimer, R.id.button1);
		assertEquals("mailto:info@rental.example", chosen(disclaimer).getDataString());
		// Germany has had other laws since 2013.
		PreferenceManager.getDefaultSharedPreferences(disclaimer).edit().putString("avis.country", "de").commit();
		// The screen reads the country when it starts, so a new instance is needed to see the
		// other law text.
		disclaimer = start(DisclaimerActivity.class);
		assertEquals(disclaimer.getString(R.string.disc_laws_2013), text(disclaimer, R.id.textView4));
	}

	@Test
	public void aboutShowsVersionAndPackage() {
		AboutActivity about = fromMenu(R.id.menu_about, AboutActivity.class);
		// Shows the version name and package name of the installed app.
		assertEquals("Version 1.0", text(about, R.id.textView2));
		assertEquals("com.avis.android.au", text(about, R.id.textView4));
	}

	@Test
	public void partnerPageControlsFollowTheHistory() {
		CampaignActivity page = fromMenu(R.id.menu_partner, CampaignActivity.class);
		WebView web = page.findViewById(R.id.webView1);
		ShadowWebView engine = shadowOf(web);
		// The page loads as soon as the screen opens, and with no history yet both back and
		// forward start disabled.
		assertEquals("http://mobile.hrs.com/avis", engine.getLastLoadedUrl());
		assertTrue(page.findViewById(R.id.webControls).isShown());
		View back = page.findViewById(R.id.web_back), forward = page.findViewById(R.id.web_forward);
		assertFalse(back.isEnabled());
		assertFalse(forward.isEnabled());
		// The engine loads the page, the user follows a link, the engine reports each page done.
		engine.pushEntryToHistory("http://mobile.hrs.com/avis");
		engine.pushEntryToHistory("http://mobile.hrs.com/avis/hotels");
		// After the finished-page callback, with two history entries and the second one current,
		// only back is enabled.
		engine.getWebViewClient().onPageFinished(web, web.getUrl());
		engine.getWebChromeClient().onProgressChanged(web, 100);
		// The page title is checked once progress reaches 100.
		assertEquals("HRS", page.getTitle());
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());
		click(page, R.id.web_back);
		assertEquals("http://mobile.hrs.com/avis", web.getUrl());
		// Going back makes the first entry current. After the next finished-page report, back is
		// disabled and forward enabled.
		engine.getWebViewClient().onPageFinished(web, web.getUrl());
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());
		click(page, R.id.web_forward);
		assertEquals("http://mobile.hrs.com/avis/hotels", web.getUrl());
		click(page, R.id.web_reload);
		// The shadow engine counts reload calls. Cancel is clicked last only to show that it runs
		// without error.
		assertEquals(1, engine.getReloadInvocations());
		click(page, R.id.web_cancel);
	}

	@Test
	public void clubChoiceStoresTheNumberAndTappingAgainClearsIt() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A stored awd number on its own does not show the club tick.
		prefs.edit().putString("avis.awd", "A123456").commit();
		ClubActivity club = start(ClubActivity.class);
		CheckBox tick = club.findViewById(R.id.checkBox2);
		assertFalse(tick.isShown());
		click(club, R.id.imageView2);
		// Tapping the club image asks for a customer number in a dialog whose view is the text
		// field.
		assertEquals(club.getString(R.string.search_customerNumber), shadowOf(dialog()).getMessage());
		EditText number = (EditText) shadowOf(dialog()).getView();
		number.setText("WZ7788");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WZ7788", prefs.getString("avis.wizard", ""));
		// Confirming stores the number, sets the club to 2 and clears the awd number to an empty
		// string.
		assertEquals(2, prefs.getInt("avis.club", 0));
		assertEquals("", prefs.getString("avis.awd", null));
		assertTrue(tick.isShown() && tick.isChecked());
		// No name and phone yet: the note asks for them.
		assertEquals(club.getString(R.string.customerNumber_note), shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A new screen shows the stored choice as ticked. Tapping the image again clears the
		// number and resets the club to 0.
		club = start(ClubActivity.class);
		tick = club.findViewById(R.id.checkBox2);
		assertTrue(tick.isShown() && tick.isChecked());
		click(club, R.id.imageView2);
		assertFalse(tick.isShown());
		assertEquals("", prefs.getString("avis.wizard", null));
		assertEquals(0, prefs.getInt("avis.club", -1));
	}

	@Test
	public void newFeatureTourCyclesTextSizesAndCloses() {
		NewFeatureActivity tour = start(NewFeatureActivity.class);
		TextView header = tour.findViewById(R.id.header3), body = tour.findViewById(R.id.textView3);
		// getTextSize returns pixels, so the expected sp sizes are scaled by scaledDensity.
		float density = tour.getResources().getDisplayMetrics().scaledDensity;
		// Each click moves header and body one step: 19/17, then 21/19, then 17/15, then back to
		// 19/17, so three clicks complete a cycle.
		float[][] sizes = { { 19, 17 }, { 21, 19 }, { 17, 15 }, { 19, 17 } };
		for (float[] size : sizes) {
			click(tour, R.id.cmd_button);
			assertEquals(size[0] * density, header.getTextSize(), 0.01);
			assertEquals(size[1] * density, body.getTextSize(), 0.01);
		}
		// button1 finishes the tour.
		click(tour, R.id.button1);
		assertTrue(tour.isFinishing());
	}

	@Test
	public void ratingPageOpensForTheStation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
		// Of the two extras, only the station appears in the loaded rating URL.
		intent.putExtra("feedback.stationId", "SYD");
		intent.putExtra("feedback.reservationId", "10480037");
		FeedbackActivity page = start(FeedbackActivity.class, intent);
		// The web view is found as the first child of the content frame, not by an id.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://rz.portal.example/rental/portal/rating?station=SYD", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(page.getString(R.string.checkin_feedback), text(page, R.id.bar_title));
	}

	@Test
	public void remindersShowAndOpenTheReservationOrTheRating() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Pickup and return share one Station object, and all three dates share one Date object;
		// the car is left empty.
		Reservation reservation = new Reservation();
		reservation.reservationId = "10480037";
		reservation.pickupStation = reservation.returnStation = new Station();
		reservation.pickupStation.setName("SYD");
		reservation.pickupDate = reservation.returnDate = reservation.dateOfReservation = new Date();
		reservation.car = new Car();
		AvisDatabase database = new AvisDatabase(app);
		// The reservation is saved under the same id the pickup broadcast carries, before either
		// broadcast is sent.
		assertTrue(database.saveReservation(reservation));
		database.close();

		// Two broadcasts go to the receiver class: a pickup reminder with the id and a time one
		// hour ahead, and a rating reminder carrying only the station.
		Intent alarm = new Intent("alarmAction").setClass(app, Notifications.NotificationBroadCastReceiver.class);
		alarm.putExtra("reservationId", "10480037");
		alarm.putExtra("reservationDate", new Date(System.currentTimeMillis() + 3600000));
		app.sendBroadcast(alarm);
		Intent rating = new Intent("evAlarmAction").setClass(app, Notifications.NotificationBroadCastReceiver.class);
		rating.putExtra("stationId", "SYD");
		app.sendBroadcast(rating);
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		// Exactly two notifications are shown, one for each broadcast.
		assertEquals(2, shown.size());
		// Android 12+ refuses a pending intent that names no mutability.
		assertTrue(shown.get(0).contentIntent.isImmutable() && shown.get(1).contentIntent.isImmutable());
		// The manager keeps them in no fixed order.
		int pickup = app.getString(R.string.notify_title).equals(String.valueOf(shown.get(0).tickerText)) ? 0 : 1;
		assertEquals(app.getString(R.string.evaluation_title), shown.get(1 - pickup).extras.getString(Notification.EXTRA_TITLE));
		// The pickup notification opens the reservation overview with its id.
		shown.get(pickup).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ReservationOverviewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("10480037", opened.getStringExtra("reservationId"));
		// The rating notification opens the rating URL for the station, which has a different host
		// from the rating page screen's URL.
		shown.get(1 - pickup).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		opened = shadowOf(app).getNextStartedActivity();
		assertEquals("https://ratings.example/portal/rating?station=SYD", opened.getDataString());
	}
}
