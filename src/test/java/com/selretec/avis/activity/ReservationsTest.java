/*
 * Books reservations directly on the test server through its proxy's binary replies, then drives
 * My reservations, the find screen and the reservation overview against them. `back` does what the
 * host does when the user leaves a screen: it hands the screen's result to the list only if the
 * list asked for it. `store` saves each found reservation through the overview. `choose`, `ok` and
 * `message` work the dialogs and idle the main looper afterwards. Dates come from `at10`, counted
 * from today, so the bookings lie in the future except the one deliberately built in the past.
 * `AvisApplication.modifiedReservation` is static, so `endModifySession` resets it after every
 * test.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.model.Reservation;

import java.io.DataInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;


/** My reservations, finding one on the server, and the reservation overview. */
public class ReservationsTest extends AppTest {

	/**
	 * Milliseconds: HOUR is 3,600,000 and DAY is 86,400,000.
	 */
	static final long HOUR = 3600000L, DAY = 24 * HOUR;

	/** A modify session ends with a new search (NewSearchClickListener); other tests start without one. */
	@After
	public void endModifySession() {
		AvisApplication.modifiedReservation = null;
	}

	/** Sends a plain request to the server, as another device would; returns the reply after its type byte. */
	static DataInputStream server(String command, int type) throws Exception {
		// The server base comes from the avis.server system property; a reply starts with a 1
		// byte, one skipped byte, then a type byte the caller names (6 for a booking, 7 for a
		// cancel).
		DataInputStream in = new DataInputStream(
				new URL(System.getProperty("avis.server") + "/proxy/android?cmd=" + command).openStream());
		assertEquals(1, in.readByte());
		in.skip(1);
		assertEquals(type, in.readByte());
		return in;
	}

	/** Books Sydney Airport → Melbourne City for Anna Jones; returns the reservation number. */
	static String book(Date pickup, Date ret, String car, String coupon) throws Exception {
		// `Locale.ROOT` keeps the request dates independent of the device locale, e.g. "2030-01-05
		// 10:00" before URL encoding.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
		DataInputStream in = server("book&fn=Anna&ln=Jones&pl=SYDT01&rl=MELC01&cat=" + car + "&cpn=" + coupon
				+ "&pt=" + URLEncoder.encode(format.format(pickup), "UTF-8")
				+ "&rt=" + URLEncoder.encode(format.format(ret), "UTF-8"), 6);
		// The first string of the booking reply is skipped; the second is the reservation number
		// returned.
		in.readUTF();
		return in.readUTF();
	}

	/** A three-day Compact rental. */
	static String book(Date pickup) throws Exception {
		// Compact car CDAR with no coupon, returned three days later at the same time; the tests
		// price this as 3 × 59 = 177.00 AUD.
		return book(pickup, new Date(pickup.getTime() + 3 * DAY), "CDAR", "");
	}

	static String day(Date date) {
		// Medium date in the default locale, to match what the screens display.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	static Date at10(int inDays) {
		// `at10(5)` gives 10:00:00.000 five days from now in the default time zone; `Calendar`
		// rolls over month ends.
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_MONTH, inDays);
		time.set(Calendar.HOUR_OF_DAY, 10);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time.getTime();
	}

	/** Find box → number and last name → Search. */
	static FindReservationActivity search(ReservationListActivity list, String number, String lastName) {
		click(list, R.id.find_box);
		FindReservationActivity find = next(list, FindReservationActivity.class);
		((EditText) find.findViewById(R.id.resId)).setText(number);
		((EditText) find.findViewById(R.id.lastname)).setText(lastName);
		click(find, R.id.search_button);
		return find;
	}

	static ReservationOverviewActivity found(ReservationListActivity list, String id) {
		// The number is formatted as the user would type it, with the last name Jones used by
		// `book`.
		return next(search(list, Reservation.formatReservationId(id), "Jones"), ReservationOverviewActivity.class);
	}

	/**
	 * The user goes back to the list. As the host does, the screen's result goes to the list only if the
	 * list asked for one when it opened the screen (or the find screen that forwarded it).
	 */
	static void back(ReservationListActivity list, Activity screen) {
		// A screen that already finished itself, as after a cancel, is not sent back again.
		if (!screen.isFinishing()) {
			screen.onBackPressed();
		}
		// With `FORWARD_RESULT`, the screen was opened by the find screen, so the list's request
		// was for the find screen's intent and that is what must match.
		Intent opened = (screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0
				? new Intent(list, FindReservationActivity.class) : screen.getIntent();
		int requestCode = -1;
		// Drains every start-for-result the list recorded and keeps the request code of the last
		// one whose intent matches; -1 means the list never asked.
		for (IntentForResult started; (started = shadowOf(list).getNextStartedActivityForResult()) != null;) {
			requestCode = started.intent.filterEquals(opened) ? started.requestCode : requestCode;
		}
		if (requestCode >= 0) {
			// Passes only the screen's result code, with no data.
			list.onActivityResult(requestCode, shadowOf(screen).getResultCode(), null);
		}
		// Idles so the list's reaction to the result, such as reloading, has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** My reservations with these reservations found on the server and saved. */
	static ReservationListActivity listWith(String... ids) {
		return store(start(ReservationListActivity.class), ids);
	}

	static ReservationListActivity store(ReservationListActivity list, String... ids) {
		for (String id : ids) {
			// Find, save, then back, so each id ends up both in the database and in the list.
			ReservationOverviewActivity overview = found(list, id);
			click(overview, R.id.search_button);
			back(list, overview);
		}
		return list;
	}

	static TextView label(ReservationListActivity list, int position) {
		// `getChildAt` counts laid-out rows, so positions here are rows on screen.
		return (TextView) list.getListView().getChildAt(position).findViewById(R.id.res_list_1);
	}

	static String row(ReservationListActivity list, int position, int id) {
		return ((TextView) list.getListView().getChildAt(position).findViewById(id)).getText().toString();
	}

	static ReservationOverviewActivity open(ReservationListActivity list, int position) {
		list.getListView().getChildAt(position).performClick();
		return next(list, ReservationOverviewActivity.class);
	}

	/** Picks an item of the menu on screen. */
	static void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog that the app shows next (not its progress dialog). */
	static String message() {
		waitFor("a message", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The app's own progress dialog is an `AnimatedProgressDialog`, excluded so the wait
			// ends at the real message.
			return dialog != null && dialog.isShowing() && !(dialog instanceof AnimatedProgressDialog);
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void myReservationsAreSortedByPickupAndDeletedByLongPress() throws Exception {
		Date pickup = at10(5);
		String later = book(pickup);
		// Pick-up 23 hours ago and return one hour ago: the rental is over, so its row reads
		// Expired.
		String expired = book(new Date(System.currentTimeMillis() - 23 * HOUR),
				new Date(System.currentTimeMillis() - HOUR), "EDAR", "");
		HomeScreen home = start(HomeScreen.class);
		click(home, R.id.home_button4);
		ReservationListActivity list = next(home, ReservationListActivity.class);
		// Nothing is stored yet, so the empty toast shows.
		assertEquals("No entries", toast());

		// Sorted by pick-up, the past rental takes row 0 and the one five days ahead takes row 1.
		store(list, expired, later);
		assertEquals("Expired", row(list, 0, R.id.res_list_1));
		// The expired label is drawn in avisRed, the upcoming one in blueText.
		assertEquals(list.getColor(R.color.avisRed), label(list, 0).getCurrentTextColor());
		assertEquals(list.getColor(R.color.blueText), label(list, 1).getCurrentTextColor());
		assertTrue(row(list, 0, R.id.res_list_2).contains("Toyota Yaris"));
		assertTrue(row(list, 1, R.id.res_list_2).contains("Toyota Corolla"));
		assertEquals("SYDT01,  Sydney", row(list, 1, R.id.res_list_3));
		assertTrue(row(list, 1, R.id.res_list_date).contains(day(pickup)));
		assertEquals(Reservation.formatReservationId(later), text(open(list, 1), R.id.resId));

		ListView rows = list.getListView();
		rows.getChildAt(0).performLongClick();
		// Item 0 of the long-press menu deletes the row.
		choose(0);
		assertEquals(1, rows.getCount());
		assertTrue(row(list, 0, R.id.res_list_2).contains("Toyota Corolla"));
		rows.getChildAt(0).performLongClick();
		choose(0);
		assertEquals(0, rows.getCount());
		// No child views left also shows that no stale row is still drawn.
		assertEquals(0, rows.getChildCount());
	}

	@Test
	public void aFoundReservationIsShownSavedAndListed() throws Exception {
		Date pickup = at10(7);
		Date ret = new Date(pickup.getTime() + 3 * DAY);
		String id = book(pickup, ret, "CDAR", "SAVE10");
		ReservationListActivity list = start(ReservationListActivity.class);
		ReservationOverviewActivity overview = found(list, id);
		assertEquals("Compact 4-door automatic", text(overview, R.id.car_details_desc));
		assertTrue(text(overview, R.id.car_details_model).contains("Toyota Corolla"));
		// Three days at 59 AUD with 10% off for SAVE10: 3 × 59 × 0.9 = 159.30 AUD, formatted in
		// the default locale.
		assertEquals(String.format("%1$.2f AUD", 3 * 59 * 0.9), text(overview, R.id.car_details_price));
		assertEquals(Reservation.formatReservationId(id), text(overview, R.id.resId));
		assertEquals("Anna", text(overview, R.id.firstname));
		assertEquals("Jones", text(overview, R.id.lastname));
		assertEquals("SAVE10", text(overview, R.id.coupon));
		assertEquals(3, ((android.view.ViewGroup) overview.findViewById(R.id.includes_box)).getChildCount());
		assertEquals("SYDT01, Sydney", text(overview, R.id.res_dep_station));
		assertEquals("MELC01, Melbourne", text(overview, R.id.res_arr_station));
		assertTrue(text(overview, R.id.res_arr_date).contains(day(ret)));
		// Before the reservation is saved, the overview offers no cmd_button menu.
		assertEquals(View.GONE, overview.findViewById(R.id.cmd_button).getVisibility());

		assertEquals("Save", text(overview, R.id.search_button));
		click(overview, R.id.search_button);
		assertEquals("Reservation saved", toast());
		// Once saved, the same button turns into Change.
		assertEquals("Change", text(overview, R.id.search_button));
		back(list, overview);
		assertEquals(1, list.getListView().getCount());
		assertTrue(row(list, 0, R.id.res_list_2).contains("Toyota Corolla"));
	}

	@Test
	public void findChecksTheNumberTheStoreAndTheServer() throws Exception {
		String id = book(at10(6));
		ReservationListActivity list = listWith(id);
		// Three lookups: a number refused with the input message, the one already stored, and one
		// the server does not know.
		search(list, "1048-0037-AU", "Jones");
		assertEquals("Please check your input.", message());
		ok();
		search(list, Reservation.formatReservationId(id), "Jones");
		assertEquals("This reservation is already stored.", message());
		ok();
		search(list, "9999-9999-AU-0", "Jones");
		assertEquals("No results found", message());
	}

	@Test
	public void aStoredReservationIsSharedByMailAndToTheCalendar() throws Exception {
		Date pickup = at10(8);
		String id = book(pickup);
		ReservationOverviewActivity overview = open(listWith(id), 0);
		assertEquals("Reservation number", text(overview, R.id.id_label));
		assertEquals(Reservation.formatReservationId(id), text(overview, R.id.resId));
		// No coupon here: 3 × 59 = 177.00 AUD.
		assertEquals("177.00 AUD", text(overview, R.id.car_details_price));
		assertEquals("SYDT01, Sydney", text(overview, R.id.res_dep_station));

		click(overview, R.id.cmd_button);
		// Item 0 of the cmd menu shares by mail; item 1 adds a calendar event.
		choose(0);
		Intent chooser = shadowOf(overview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Reservation " + id, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String summary = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(summary, summary.contains(Reservation.formatReservationId(id)) && summary.contains("Toyota Corolla")
				&& summary.contains("Sydney Airport") && summary.contains("Unlimited kilometres"));

		click(overview, R.id.cmd_button);
		choose(1);
		Intent event = shadowOf(overview).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("Car rental", event.getStringExtra("title"));
		assertEquals(pickup.getTime(), event.getLongExtra("beginTime", 0));
		// The event spans pick-up to return, three days.
		assertEquals(pickup.getTime() + 3 * DAY, event.getLongExtra("endTime", 0));
		assertTrue(event.getStringExtra("eventLocation").contains("Melbourne City"));
	}

	@Test
	public void modifyOpensTheSearchWithThisReservationAndBooksUnderItsNumber() throws Exception {
		Date pickup = at10(9);
		String id = book(pickup);
		ReservationOverviewActivity overview = open(listWith(id), 0);
		click(overview, R.id.search_button);
		choose(0);
		// The modify choice starts the search for a result with request code 110.
		assertEquals(110, shadowOf(overview).peekNextStartedActivityForResult().requestCode);
		SearchActivity search = next(overview, SearchActivity.class);
		assertEquals("Sydney Airport", text(search, R.id.dep_field));
		assertEquals("Melbourne City", text(search, R.id.arr_field));
		assertEquals(day(pickup), text(search, R.id.dep_date));
		assertEquals(day(new Date(pickup.getTime() + 3 * DAY)), text(search, R.id.arr_date));

		// A device reports the focused field; Robolectric's activity reports none.
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.dep_field));
		click(search, R.id.search_button);
		CarListActivity cars = next(search, CarListActivity.class);
		cars.getListView().getChildAt(0).performClick();
		CarDetailsActivity details = next(cars, CarDetailsActivity.class);
		click(details, R.id.search_button);
		ExtraListActivity extras = next(details, ExtraListActivity.class);
		click(extras, R.id.search_button);
		ReservationDataActivity data = next(extras, ReservationDataActivity.class);
		// Every field gets "Anna 1" except the last name, which stays Jones, the name the
		// reservation was booked under.
		for (int field : new int[] { R.id.firstName, R.id.lastName, R.id.street, R.id.zipCode, R.id.city, R.id.phone }) {
			((EditText) data.findViewById(field)).setText(field == R.id.lastName ? "Jones" : "Anna 1");
		}
		((CheckBox) data.findViewById(R.id.terms_checkBox)).setChecked(true);
		click(data, R.id.search_button);
		// Booking under an existing number first asks for confirmation, naming that number.
		assertEquals("Modify reservation " + Reservation.formatReservationId(id) + "?", message());
		ok();
		ReservationOverviewActivity booked = next(data, ReservationOverviewActivity.class);
		// The modified booking keeps the original reservation number.
		assertEquals(Reservation.formatReservationId(id), text(booked, R.id.resId));
	}

	@Test
	public void cancelMarksItCancelledThenDeleteRemovesIt() throws Exception {
		String id = book(at10(4));
		ReservationListActivity list = listWith(id);
		ReservationOverviewActivity overview = open(list, 0);
		click(overview, R.id.search_button);
		// Item 1 of the search button's menu cancels.
		choose(1);
		assertEquals("Do you really want to cancel this reservation?", message());
		ok();
		// The overview closes itself after the cancel, so `back` skips onBackPressed.
		waitFor("the overview to close", overview::isFinishing);
		back(list, overview);
		assertEquals("Cancelled", row(list, 0, R.id.res_list_1));

		overview = open(list, 0);
		assertEquals("Cancellation number", text(overview, R.id.id_label));
		click(overview, R.id.cmd_button);
		// A cancelled reservation's menu has two items; item 1 turns the search button into
		// Delete.
		assertEquals(2, dialog().getListView().getCount());
		choose(1);
		assertEquals("Delete", text(overview, R.id.search_button));
		click(overview, R.id.search_button);
		assertEquals("Delete this reservation from the device?", message());
		ok();
		back(list, overview);
		assertEquals(0, list.getListView().getCount());
	}

	@Test
	public void cancelAnsweredWithAnErrorShowsItAndDropsAnUnknownReservation() throws Exception {
		String cancelledElsewhere = book(at10(3));
		String unknown = book(at10(2));
		ReservationListActivity list = listWith(cancelledElsewhere, unknown);
		// Cancelled on the server behind the app's back; the stored copy still looks active.
		server("cancel&id=" + cancelledElsewhere + "&ln=Jones", 7).close();
		// The server no longer knows the other number.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(list.getDatabasePath("avis").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The stored number is rewritten to one the server does not have.
		db.execSQL("UPDATE reservation SET resID = ? WHERE resID = ?", new Object[] { "99999999AU0", unknown });
		db.close();
		// A new list reads the changed rows from the database.
		list = start(ReservationListActivity.class);

		// By pick-up order, the unknown booking (in two days) is row 0 and the one cancelled
		// elsewhere (in three days) is row 1.
		ReservationOverviewActivity overview = open(list, 1);
		click(overview, R.id.search_button);
		choose(1);
		ok();
		assertEquals("The reservation has already been cancelled.", message());
		back(list, overview);
		// After the already-cancelled answer, both reservations stay in the list.
		assertEquals(2, list.getListView().getCount());

		overview = open(list, 0);
		click(overview, R.id.search_button);
		choose(1);
		ok();
		assertEquals(list.getString(R.string.cancel_err_fail), message());
		back(list, overview);
		// The failed cancel drops the unknown reservation, leaving only the other one.
		assertEquals(1, list.getListView().getCount());
		assertEquals(Reservation.formatReservationId(cancelledElsewhere), text(open(list, 0), R.id.resId));
	}
}
