/*
 * Drives the booking flow end to end through the real screens: a search for Sydney Airport leads
 * to the car list, car details, extras and the customer-data form. Each screen is reached by
 * clicking a button and then starting the intent the previous screen fired, through next. The
 * static helpers chain in that order, each taking the screen the previous one returned. Tests
 * share state only through default shared preferences and the reservation database. The tests
 * check rate order and class filters, coupon warnings, capped extra prices, stored bookings, field
 * validation and a cost centre the server asks for.
 */
package com.selretec.avis.activity;

import static com.selretec.avis.activity.SearchTest.alert;
import static com.selretec.avis.activity.SearchTest.at;
import static com.selretec.avis.activity.SearchTest.choose;
import static com.selretec.avis.activity.SearchTest.enter;
import static com.selretec.avis.activity.SearchTest.pickDate;
import static com.selretec.avis.activity.SearchTest.shows;
import static com.selretec.avis.activity.SearchTest.tap;
import static com.selretec.avis.activity.SearchTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.database.AvisDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class BookingTest extends AppTest {

	@After
	public void settle() {
		// Runs the after-test step that SearchTest defines, so both test classes end each test the
		// same way.
		SearchTest.settled();
	}

	/**
	 * These are the app context's default preferences, where the screens keep the coupon, names,
	 * phone, flyer and cost-centre values between steps.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext());
	}

	static SearchActivity sydney(SearchActivity search) {
		// Types the departure station and picks the matching suggestion. It returns the same
		// screen so that calls can nest as cars(sydney(...)).
		enter(search, R.id.dep_field, "Sydney Airport");
		choose(search, "Sydney Airport");
		return search;
	}

	static CarListActivity cars(SearchActivity search) {
		// The search starts the car list, and next waits until that intent appears before building
		// the screen from it.
		click(search, R.id.search_button);
		return next(search, CarListActivity.class);
	}

	static List<String> rates(CarListActivity cars) {
		// Every adapter position is bound into a fresh row view instead of reading on-screen
		// children, so rows outside the visible area are counted too. The result is each row's
		// third text line, in list order.
		List<String> rates = new ArrayList<>();
		ListView list = cars.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rates.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.car_list_line3)).getText().toString());
		}
		return rates;
	}

	/** Car list → details → extras → customer data, with the given car. */
	static ReservationDataActivity customerData(CarListActivity cars, String rate) {
		// Both forward buttons are clicked with nothing chosen, so the form receives the car with
		// no extras.
		tap(cars, rate);
		CarDetailsActivity details = next(cars, CarDetailsActivity.class);
		click(details, R.id.search_button);
		ExtraListActivity extras = next(details, ExtraListActivity.class);
		click(extras, R.id.search_button);
		return next(extras, ReservationDataActivity.class);
	}

	static void fill(Activity data, String lastName) {
		type(data, R.id.firstName, "Ann");
		type(data, R.id.lastName, lastName);
		type(data, R.id.street, "1 George Street");
		type(data, R.id.zipCode, "2000");
		type(data, R.id.city, "Sydney");
		// The leading and trailing spaces let a test check that the form trims the phone before
		// storing it.
		type(data, R.id.phone, " 0400 111 222 ");
	}

	static void press(AlertDialog dialog, int button) {
		// Idling the main looper runs whatever the button's listener posted before the caller
		// looks at the result.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		// The message is read first because pressing the positive button closes the dialog.
		String message = shadowOf(dialog).getMessage().toString();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		return message;
	}

	/** The toast, home screen and overview of a stored booking. */
	static void booked(ReservationDataActivity data) {
		// Order matters here. next pops started intents until it finds the overview and drops any
		// it passes, so the home intent can only be read afterwards if it was started after the
		// overview.
		assertEquals(data.getString(R.string.reservation_succ), toast());
		String id = text(next(data, ReservationOverviewActivity.class), R.id.resId);
		Intent home = shadowOf(data).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The overview shows the id with dashes, but the database lookup uses the same id with the
		// dashes removed.
		assertNotNull(new AvisDatabase(data).getReservation(id.replace("-", "")));
	}

	@Test
	public void carListIsCheapestFirstFiltersByClassAndOpensTheCarDetails() {
		CarListActivity cars = cars(sydney(start(SearchActivity.class)));
		// Six rates appear, cheapest first. The class radio buttons then narrow the list, and
		// radio0 brings back all six.
		assertEquals(List.of("49.00 AUD", "59.00 AUD", "69.00 AUD", "79.00 AUD", "89.00 AUD", "129.00 AUD"), rates(cars));
		click(cars, R.id.radio1);
		// Filtering is polled with waitFor until the adapter holds exactly the expected rates.
		waitFor("small cars", () -> rates(cars).equals(List.of("49.00 AUD")));
		click(cars, R.id.radio3);
		waitFor("large cars", () -> rates(cars).equals(List.of("79.00 AUD", "129.00 AUD")));
		click(cars, R.id.radio0);
		waitFor("all cars", () -> rates(cars).size() == 6);
		tap(cars, "69.00 AUD");
		CarDetailsActivity details = next(cars, CarDetailsActivity.class);
		assertEquals("Mid-size, automatic", text(details, R.id.car_details_desc));
		assertEquals("e.g. Hyundai i30 or similar with Navigation", text(details, R.id.car_details_model));
		assertEquals("69.00 AUD", text(details, R.id.car_details_price));
		assertEquals("5 2 4 A", text(details, R.id.seats) + " " + text(details, R.id.bags) + " " + text(details, R.id.doors) + " " + text(details, R.id.trans));
		assertEquals("Sydney Airport\nSydney\nAU 2020", text(details, R.id.res_arr_station));
		View box = details.findViewById(R.id.details_box);
		assertTrue(shows(box, details.getString(R.string.car_navi)) && !shows(box, details.getString(R.string.car_4WD)));
		assertTrue(shows(details.findViewById(R.id.includes_box), "Unlimited kilometres"));
		// The details box starts hidden, and each click on button1 toggles it.
		assertFalse(box.isShown());
		click(details, R.id.button1);
		assertTrue(box.isShown());
		click(details, R.id.button1);
		assertFalse(box.isShown());
		click(details, R.id.search_button);
		// Continuing from the details reaches the five extras offered for this car.
		assertEquals(5, next(details, ExtraListActivity.class).getListView().getAdapter().getCount());
	}

	@Test
	public void couponWarningDiscardsTheCouponOrClosesTheCarList() {
		SearchActivity search = sydney(start(SearchActivity.class));
		type(search, R.id.coupon, "bogus");
		CarListActivity cars = cars(search);
		// The coupon typed as bogus is stored upper-cased as BOGUS once the search runs.
		assertEquals("BOGUS", prefs().getString("avis.coupon", ""));
		AlertDialog warning = dialog();
		assertTrue(shadowOf(warning).getMessage().toString().contains("Coupon BOGUS is not valid"));
		assertEquals(cars.getString(R.string.coupon_discard_yes), warning.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The negative button carries the discard label. It clears the stored coupon to an empty
		// string and leaves the car list open.
		press(warning, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", prefs().getString("avis.coupon", null));
		assertFalse(cars.isFinishing());
		type(search, R.id.coupon, "week20");
		cars = cars(search);
		warning = dialog();
		assertEquals(cars.getString(R.string.coupon_discard_no), warning.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Declining to discard closes the car list and keeps the coupon, here WEEK20 from the
		// typed week20.
		press(warning, AlertDialog.BUTTON_POSITIVE);
		assertTrue(cars.isFinishing());
		assertEquals("WEEK20", prefs().getString("avis.coupon", ""));
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void extrasTotalCapsDailyPricesAndGoesIntoTheBookingSummary() {
		SearchActivity search = sydney(start(SearchActivity.class));
		pickDate(search, R.id.dep_date, at(2, 0));
		pickDate(search, R.id.arr_date, at(9, 0));
		CarListActivity cars = cars(search);
		tap(cars, "343.00 AUD");
		CarDetailsActivity details = next(cars, CarDetailsActivity.class);
		click(details, R.id.search_button);
		ExtraListActivity extras = next(details, ExtraListActivity.class);
		ListView list = extras.getListView();
		// Idling lets the list lay out its rows before getChildAt is used.
		shadowOf(Looper.getMainLooper()).idle();
		// GPS 7 x 15 capped at 75, capsule 3 x (7 x 12 capped at 60), driver 2 x 7 x 5.50.
		list.getChildAt(0).findViewById(R.id.toggleButton1).performClick();
		list.getChildAt(1).findViewById(R.id.button_three).performClick();
		list.getChildAt(3).findViewById(R.id.button_two).performClick();
		// Worked sum for the three extras: 75 + 180 + 77 = 332.00 AUD.
		assertEquals("332.00 AUD", text(extras, R.id.textView4));
		// The list recycles the capsule's row for the booster seat, later again for the capsule.
		View row = list.getAdapter().getView(2, list.getChildAt(1), list);
		assertEquals("332.00 AUD", text(extras, R.id.textView4));
		list.getAdapter().getView(1, row, list);
		assertEquals(R.id.button_three, ((RadioGroup) row.findViewById(R.id.segmentedControl1)).getCheckedRadioButtonId());
		click(extras, R.id.search_button);
		ReservationDataActivity data = next(extras, ReservationDataActivity.class);
		// Car plus extras gives 343 + 332 = 675.00 AUD, and the summary lists each extra's capped
		// amount.
		assertEquals("675.00 AUD", text(data, R.id.textView7));
		View summary = data.findViewById(R.id.linearLayout3);
		assertTrue(shows(summary, "75.00 AUD") && shows(summary, "180.00 AUD") && shows(summary, "77.00 AUD"));
	}

	@Test
	public void bookingFromTheHomeScreenIsStoredAndShown() {
		// Names stored beforehand prefill the form, as the two asserts below check.
		prefs().edit().putString("avis.firstName", "Ann").putString("avis.lastName", "Lee").commit();
		HomeScreen home = start(HomeScreen.class);
		click(home, R.id.home_button2);
		ReservationDataActivity data = customerData(cars(sydney(next(home, SearchActivity.class))), "49.00 AUD");
		assertEquals("Ann", text(data, R.id.firstName));
		assertEquals("Lee", text(data, R.id.lastName));
		fill(data, "Lee");
		// Opening the terms does not tick the box. The book button stays disabled until the
		// checkbox itself is clicked.
		click(data, R.id.terms_text);
		next(data, TermsActivity.class);
		assertFalse(data.findViewById(R.id.search_button).isEnabled());
		click(data, R.id.terms_checkBox);
		assertTrue(data.findViewById(R.id.search_button).isEnabled());
		click(data, R.id.search_button);
		booked(data);
		// The phone typed with surrounding spaces is stored trimmed.
		assertEquals("0400 111 222", prefs().getString("avis.phone", ""));
	}

	@Test
	public void bookingRefusesMissingFieldsAndShowsTheServerMessage() {
		// The stored flyer id and number go with the booking. So once the missing field is filled,
		// the second attempt fails with the flyer_invalid message.
		prefs().edit().putString("avis.flyer.id", "QF").putString("avis.flyer.number", "1").commit();
		ReservationDataActivity data = customerData(cars(sydney(start(SearchActivity.class))), "49.00 AUD");
		fill(data, "");
		click(data, R.id.terms_checkBox);
		click(data, R.id.search_button);
		// An empty last name is refused before any booking is sent, with its own message.
		assertEquals(data.getString(R.string.reservation_err_person_last), message(alert()));
		type(data, R.id.lastName, "Lee");
		click(data, R.id.search_button);
		assertEquals(data.getString(R.string.flyer_invalid), message(alert()));
		// A refused booking leaves the form open for correction.
		assertFalse(data.isFinishing());
	}

	@Test
	public void costCentreAskedByTheServerIsSentWithTheRetriedBooking() {
		SearchActivity search = sydney(start(SearchActivity.class));
		// With the awd number entered in the search, the car is picked by its 41.65 AUD rate.
		type(search, R.id.awd, "C654321");
		ReservationDataActivity data = customerData(cars(search), "41.65 AUD");
		fill(data, "Lee");
		click(data, R.id.terms_checkBox);
		click(data, R.id.search_button);
		AlertDialog prompt = alert();
		// The server's request for a cost centre arrives as a prompt whose view is a text field.
		assertEquals(data.getString(R.string.http_err_costCenter), shadowOf(prompt).getMessage().toString());
		((EditText) shadowOf(prompt).getView()).setText("CC-7");
		// Confirming retries the booking with CC-7, which is also kept in preferences.
		press(prompt, AlertDialog.BUTTON_POSITIVE);
		booked(data);
		assertEquals("CC-7", prefs().getString("avis.costControl", ""));
	}
}
