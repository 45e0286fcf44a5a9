/*
 * Runs the rental search screen: the user sets a pickup and a return station and a pickup and
 * return date and time, then starts a search whose reply opens a car list. Stations chosen from
 * favourites, lists, the launching intent or a restored reservation are applied through
 * setDepartureStation or setArrivalStation, which also enable the search button. The two calendars
 * hold the only date state; the picker dialogs are re-seeded from them before each show, and they
 * survive rotation through onRetainNonConfigurationInstance. Network work runs on new threads from
 * the Runnable fields after a progress dialog is shown. handleHttpConnection reads the binary
 * reply, opens the matching list or car screen and dismisses that dialog.
 */
package com.selretec.avis.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.model.Station;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;
import com.selretec.avis.utils.MinuteStepTimePickerDialog;

import java.io.DataInputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchActivity extends OrientationActivity implements View.OnClickListener {
    /**
     * Pickup and return date-time, read by the pickers, the search-button check, the reservation
     * built in handleHttpConnection and the map kept across rotation.
     */
    final Calendar departureCalendar;
    final Calendar arrivalCalendar;
    /**
     * Built once in onCreate from the calendar values of that moment, which is why onClick sets
     * them from the calendars again before showing them.
     */
    DatePickerDialog departureDatePicker,arrivalDatePicker;
    MinuteStepTimePickerDialog departureTimePicker,arrivalTimePicker;
    /**
     * Both stay null until chosen, and the search only goes ahead when both are set.
     */
    Station departureStation,arrivalStation;
    /**
     * When non-null, station lists opened by handleHttpConnection get perimeter filtering and this
     * location.
     */
    Location userLocation;
    LocationManager locationManager;
    /**
     * Handler() binds to the looper of the thread that constructs the activity; onClick posts the
     * position lookups to it.
     */
    private final Handler handler;
    /**
     * Set for launch request codes 101 and 103. It shows the delivery box, and it stops a pickup
     * chosen later through onActivityResult from also becoming the return station.
     */
    boolean deliveryEnabled;
    /**
     * Each task is given this activity when it is built; the list and text-search tasks are
     * started on new threads by onClick and the searchFrom methods.
     */
    private Runnable departureTextSearchTask;
    private Runnable departureListTask;
    Runnable departurePositionTask;
    private Runnable arrivalTextSearchTask;
    private Runnable arrivalListTask;
    private Runnable searchTask;
    Runnable arrivalPositionTask;
    /**
     * Set through markSearchInProgress and cleared by handleHttpConnection once a reply has been
     * read.
     */
    boolean searchInProgress;

    /**
     * Creates the calendars, the handler and the tasks before onCreate runs; every task holds a
     * reference to this instance.
     */
    public SearchActivity() {
        super();
        this.departureCalendar = GregorianCalendar.getInstance();
        this.arrivalCalendar = GregorianCalendar.getInstance();
        this.handler = new Handler();
        this.deliveryEnabled = false;
        this.departureTextSearchTask = new SearchTask(this);
        this.departureListTask = new DepartureListLauncherTask(this);
        this.departurePositionTask = new PerimeterSearchTask(this);
        this.arrivalTextSearchTask = new ArrivalSearchTask(this);
        this.arrivalListTask = new ArrivalListLauncherTask(this);
        this.arrivalPositionTask = new LocationPerimeterSearchTask(this);
        this.searchTask = new DateRangeSearchTask(this);
    }

    // Start of the next day
    static Calendar getTomorrowMidnight() {
        // At 14:37:12.500 on any day the fields become 00:00:00.000 of that same day, and adding
        // one day moves to midnight of the next; adding to DAY_OF_MONTH rolls over month and year
        // ends.
        Calendar calendar = Calendar.getInstance();
        // Hour of day, minute, second and millisecond are all cleared before the day is added so
        // the result lands exactly on midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * Package-level entry that sets the return station without filling the pickup station.
     */
    static void applyArrivalStation(SearchActivity activity, Station station) {
        activity.setArrivalStation(station, false);
    }

    /**
     * Makes one blocking GET and acts on the binary reply. A success status leads to a toast, a
     * city, station or country list, or the car list; any other status is followed by a UTF error
     * code whose message is shown. The requestCode goes both into the extras and into
     * startActivityForResult, so onActivityResult can tell which station the choice belongs to.
     */
    static void handleHttpConnection(SearchActivity activity, String url, int requestCode) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            DataInputStream stream = new DataInputStream(response.getEntity().getContent());
            // Response: status byte, one ignored byte, then the result type
            if (stream.readByte() == 1) {
                stream.skip(1L);
                switch (stream.readByte()) {
                    case 1: {
                        // Result type 1 opens nothing; only a toast is shown, posted to the UI
                        // thread.
                        activity.runOnUiThread(new ToastRunnable(activity));
                        break;
                    }
                    case 2: {
                        // Cities are passed as plain list items under "listItems".
                        ArrayList list = (ArrayList) AvisUtils.parseCities(stream);
                        Intent intent = new Intent(activity, AvisListActivity.class);
                        intent.putExtra("requestCode", requestCode);
                        intent.putExtra("listItems", list);
                        activity.startActivityForResult(intent, requestCode);
                        break;
                    }
                    case 3: {
                        // Stations go under the "station" key instead of "listItems".
                        ArrayList list = (ArrayList) AvisUtils.parseStations(stream);
                        Intent intent = new Intent(activity, AvisListActivity.class);
                        intent.putExtra("requestCode", requestCode);
                        intent.putExtra("station", list);
                        // Perimeter filtering is offered only when a user location is already
                        // known.
                        if (activity.userLocation != null) {
                            intent.putExtra("enablePerimeter", true);
                            intent.putExtra("userLocation", activity.userLocation);
                        }
                        activity.startActivityForResult(intent, requestCode);
                        break;
                    }
                    case 4: {
                        ArrayList list = (ArrayList) AvisUtils.parseCountries(stream);
                        // The parsed countries are saved in AvisApplication before the list opens.
                        AvisApplication.saveCountryList(list);
                        Intent intent = new Intent(activity, AvisListActivity.class);
                        intent.putExtra("requestCode", requestCode);
                        intent.putExtra("listItems", list);
                        activity.startActivityForResult(intent, requestCode);
                        break;
                    }
                    case 5: {
                        ArrayList list = (ArrayList) AvisUtils.parseCars(stream);
                        // The reservation takes the current stations and both calendar times at
                        // the moment the reply is read, and the car list is started without asking
                        // for a result.
                        Reservation reservation = new Reservation();
                        reservation.pickupStation = activity.departureStation;
                        reservation.returnStation = activity.arrivalStation;
                        reservation.pickupDate = activity.departureCalendar.getTime();
                        reservation.returnDate = activity.arrivalCalendar.getTime();
                        Intent intent = new Intent(activity, CarListActivity.class);
                        intent.putExtra("cars", list);
                        intent.putExtra("reservation", reservation);
                        activity.startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // The UTF string after a failed status is handed to
                // AvisApplication.getErrorMessage for the text shown.
                AvisUtils.showMessageOnUiThread(activity, AvisApplication.getErrorMessage(stream.readUTF()));
            }
            // Reached after every reply read without an exception, including unknown result types,
            // which open nothing.
            activity.searchInProgress = false;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception, including a read that fails partway through the stream, dismisses the
            // dialog and shows the HTTP error dialog instead of a result.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            Log.e("Avis.SearchActivity", "handleHttpConnection", e);
            AvisUtils.showHttpErrorDialog(activity);
        } finally {
            // Runs on success and on failure, releasing the client's connections.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Package-level setter that always returns true.
     */
    static boolean markSearchInProgress(SearchActivity activity) {
        activity.searchInProgress = true;
        return true;
    }

    /**
     * Forgets the pickup station; the return value is always null.
     */
    static Station clearDepartureStation(SearchActivity activity) {
        activity.departureStation = null;
        return null;
    }

    /**
     * Same as clearDepartureStation, for the return station.
     */
    static Station clearArrivalStation(SearchActivity activity) {
        activity.arrivalStation = null;
        return null;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AvisUtils.trackScreen(ActivityScreen.SEARCH_ACTIVITY);
        this.locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        // The custom title must be requested before setContentView, and setFeatureInt must come
        // after it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.search_screen);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.search_title);
        // Non-null only when the activity is re-created after a configuration change, in which
        // case it is the map built by onRetainNonConfigurationInstance.
        final Map<String, Object> data = (Map<String, Object>)this.getLastNonConfigurationInstance();
        if (data != null) {
            this.departureStation = (Station)data.get("departureStation");
            this.arrivalStation = (Station)data.get("arrivalStation");
            // The times are copied into this instance's own calendars, because those fields are
            // final.
            this.departureCalendar.setTime(((Calendar)data.get("departureDate")).getTime());
            this.arrivalCalendar.setTime(((Calendar)data.get("arrivalDate")).getTime());
        }
        else {
            // Fresh start: pickup is the current time after roundToTenMinutes plus one hour, and
            // return is exactly one day later. If rounding gives 09:50, pickup is 10:50 and return
            // is 10:50 on the next day.
            this.departureCalendar.setTime(new Date());
            MinuteStepTimePickerDialog.roundToTenMinutes(this.departureCalendar);
            this.departureCalendar.add(Calendar.HOUR_OF_DAY, 1);
            this.arrivalCalendar.setTime(this.departureCalendar.getTime());
            this.arrivalCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // This runs on every creation, including after a rotation, so a station from the intent
        // overrides the retained one.
        if (this.getIntent().getExtras() != null) {
            // getInt returns 0 when no code was passed, and 0 matches none of the cases below.
            final int requestCode = this.getIntent().getExtras().getInt("requestCode");
            final Station station = (Station)this.getIntent().getExtras().getSerializable("station");
            if (station != null) {
                switch (requestCode) {
                    // Codes 101 and 103 match the favourite request codes used in onClick; they
                    // turn delivery on and fill only their own station.
                    case 101: {
                        this.setDepartureStation(station, false);
                        this.deliveryEnabled = true;
                        break;
                    }
                    case 103: {
                        this.setArrivalStation(station, false);
                        this.deliveryEnabled = true;
                        break;
                    }
                    // Code 104 fills both pickup and return with the same station.
                    case 104: {
                        this.setDepartureStation(station, true);
                        break;
                    }
                }
            }
            // Code 110 restores a whole saved reservation on the first creation only, so a
            // re-creation keeps the user's changes. It runs after the station switch, so its
            // stations win.
            if (requestCode == 110 && AvisApplication.modifiedReservation != null && data == null) {
                final Reservation reservation = AvisApplication.modifiedReservation;
                this.setDepartureStation(reservation.pickupStation, false);
                this.setArrivalStation(reservation.returnStation, false);
                this.departureCalendar.setTime(reservation.pickupDate);
                this.arrivalCalendar.setTime(reservation.returnDate);
            }
        }
        final Button searchButton = (Button)this.findViewById(R.id.search_button);
        final TextView pickupDayField = (TextView)this.findViewById(R.id.dep_day);
        final TextView pickupDateField = (TextView)this.findViewById(R.id.dep_date);
        final TextView pickupTimeField = (TextView)this.findViewById(R.id.dep_time);
        final TextView returnDayField = (TextView)this.findViewById(R.id.arr_day);
        final TextView returnDateField = (TextView)this.findViewById(R.id.arr_date);
        final TextView returnTimeField = (TextView)this.findViewById(R.id.arr_time);
        // On a fresh start both stations are null, so the button is enabled here only when
        // stations were restored or passed in.
        if (this.departureStation != null && this.arrivalStation != null) {
            searchButton.setEnabled(true);
            searchButton.setFocusable(true);
        }
        searchButton.setOnClickListener(this);
        final EditText pickupField = (EditText)this.findViewById(R.id.dep_field);
        // TYPE_NULL keeps the soft keyboard from opening by itself on this field.
        pickupField.setInputType(InputType.TYPE_NULL);
        pickupField.setOnTouchListener(new TextInputTouchListener(pickupField));
        pickupField.setOnKeyListener(new DepartureEnterKeyListener(this));
        pickupField.addTextChangedListener(new DepartureFieldWatcher(this));
        this.findViewById(R.id.addPickupFav).setOnClickListener(this);
        this.findViewById(R.id.dep_list_button).setOnClickListener(this);
        this.findViewById(R.id.dep_pos_button).setOnClickListener(this);
        // The pickup date and time listeners also receive the three return fields, while the
        // return time listener gets only its own field.
        this.departureDatePicker = new DatePickerDialog(this, new PickupDateSetListener(this, pickupDayField, pickupDateField, pickupTimeField, returnDayField, returnDateField, returnTimeField), this.departureCalendar.get(Calendar.YEAR), this.departureCalendar.get(Calendar.MONTH), this.departureCalendar.get(Calendar.DAY_OF_MONTH));
        this.departureTimePicker = new MinuteStepTimePickerDialog(this, new PickupTimeSetListener(this, pickupDayField, pickupDateField, pickupTimeField, returnDayField, returnDateField, returnTimeField), this.departureCalendar.get(Calendar.HOUR_OF_DAY), this.departureCalendar.get(Calendar.MINUTE));
        pickupDayField.setText(AvisUtils.getDayName(this.departureCalendar.getTime()));
        pickupDayField.setOnClickListener(this);
        // Dates use the device locale's medium date format and times its short time format.
        pickupDateField.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(this.departureCalendar.getTime()));
        pickupDateField.setOnClickListener(this);
        pickupDateField.setOnTouchListener(new PickupDatePickerTouchListener(this));
        pickupTimeField.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(this.departureCalendar.getTime()));
        pickupTimeField.setOnClickListener(this);
        pickupTimeField.setOnTouchListener(new PickupTimePickerTouchListener(this));
        // The delivery box's visibility and the toggle's state both follow deliveryEnabled as the
        // intent set it.
        this.findViewById(R.id.deliveryBox).setVisibility(this.deliveryEnabled ? View.VISIBLE : View.GONE);
        ((ToggleButton)this.findViewById(R.id.toggleButton1)).setChecked(this.deliveryEnabled);
        ((ToggleButton)this.findViewById(R.id.toggleButton1)).setOnCheckedChangeListener(new DeliveryCheckedListener(this));
        this.findViewById(R.id.arr_field).setOnKeyListener(new ArrivalEnterKeyListener(this));
        ((EditText)this.findViewById(R.id.arr_field)).addTextChangedListener(new ReturnFieldWatcher(this));
        this.findViewById(R.id.addReturnFav).setOnClickListener(this);
        this.findViewById(R.id.arr_list_button).setOnClickListener(this);
        this.findViewById(R.id.arr_pos_button).setOnClickListener(this);
        this.arrivalDatePicker = new DatePickerDialog(this, new ReturnDateSetListener(this, returnDayField, returnDateField, returnTimeField), this.arrivalCalendar.get(Calendar.YEAR), this.arrivalCalendar.get(Calendar.MONTH), this.arrivalCalendar.get(Calendar.DAY_OF_MONTH));
        this.arrivalTimePicker = new MinuteStepTimePickerDialog(this, new ReturnTimeSetListener(this, returnTimeField), this.arrivalCalendar.get(Calendar.HOUR_OF_DAY), this.arrivalCalendar.get(Calendar.MINUTE));
        returnDayField.setText(AvisUtils.getDayName(this.arrivalCalendar.getTime()));
        returnDayField.setOnClickListener(this);
        returnDateField.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(this.arrivalCalendar.getTime()));
        returnDateField.setOnClickListener(this);
        returnDateField.setOnTouchListener(new DatePickerTouchListener(this));
        returnTimeField.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(this.arrivalCalendar.getTime()));
        returnTimeField.setOnClickListener(this);
        returnTimeField.setOnTouchListener(new TimePickerTouchListener(this));
        final EditText awdField = (EditText)this.findViewById(R.id.awd);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty "avis.wizard" value leaves the AWD field editable, filled from "avis.awd" and
        // saved back as it changes. Otherwise the field is disabled, and it is hidden on the AU
        // build.
        if (settings.getString("avis.wizard", "").length() == 0) {
            awdField.setEnabled(true);
            awdField.setText(settings.getString("avis.awd", ""));
            awdField.addTextChangedListener(new PreferenceSaveWatcher(settings));
        }
        else {
            awdField.setEnabled(false);
            if (AvisApplication.isAuBuild()) {
                awdField.setVisibility(View.GONE);
            }
        }
        final EditText couponField = (EditText)this.findViewById(R.id.coupon);
        // A stored coupon is shown again each time the screen opens.
        final String coupon = settings.getString("avis.coupon", "");
        couponField.setText(coupon);
        // Plain text with every character capitalised.
        couponField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The AU build always shows the coupon box; other builds show a switch whose listener
        // controls it.
        if (AvisApplication.isAuBuild()) {
            this.findViewById(R.id.couponBox).setVisibility(View.VISIBLE);
        }
        else {
            this.findViewById(R.id.coupon_switch).setVisibility(View.VISIBLE);
            ((ToggleButton)this.findViewById(R.id.toggleButton2)).setOnCheckedChangeListener(new CouponToggleListener(this));
        }
        // A non-empty stored coupon checks the switch and shows the box on either build.
        if (coupon.length() > 0) {
            ((ToggleButton)this.findViewById(R.id.toggleButton2)).setChecked(true);
            this.findViewById(R.id.couponBox).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.arr_time: {
                // The picker is set from the calendar first, so it opens on the current choice
                // rather than the value it was built with.
                this.arrivalTimePicker.setTime(this.arrivalCalendar.get(Calendar.HOUR_OF_DAY), this.arrivalCalendar.get(Calendar.MINUTE));
                this.arrivalTimePicker.show();
                break;
            }
            case R.id.arr_day:
            case R.id.arr_date: {
                this.arrivalDatePicker.updateDate(this.arrivalCalendar.get(Calendar.YEAR), this.arrivalCalendar.get(Calendar.MONTH), this.arrivalCalendar.get(Calendar.DAY_OF_MONTH));
                this.arrivalDatePicker.show();
                break;
            }
            case R.id.arr_pos_button: {
                this.showLoadingDialog();
                // The position lookup is posted to the handler rather than run inline; false here
                // selects the return side, while dep_pos_button passes true.
                this.handler.post(new SearchLocationListener(this, false));
                break;
            }
            case R.id.arr_list_button: {
                this.showLoadingDialog();
                // The list is loaded on a new thread after the progress dialog is shown.
                new Thread(this.arrivalListTask).start();
                break;
            }
            case R.id.addReturnFav: {
                // Both favourite buttons pass forPickup true; only the request code, 103 here and
                // 101 for pickup, tells the results apart in onActivityResult.
                final Intent favIntent = new Intent(this, FavoriteListActivity.class);
                favIntent.putExtra("forPickup", true);
                favIntent.putExtra("simpleView", true);
                this.startActivityForResult(favIntent, 103);
                break;
            }
            case R.id.dep_time: {
                this.departureTimePicker.setTime(this.departureCalendar.get(Calendar.HOUR_OF_DAY), this.departureCalendar.get(Calendar.MINUTE));
                this.departureTimePicker.show();
                break;
            }
            case R.id.dep_day:
            case R.id.dep_date: {
                this.departureDatePicker.updateDate(this.departureCalendar.get(Calendar.YEAR), this.departureCalendar.get(Calendar.MONTH), this.departureCalendar.get(Calendar.DAY_OF_MONTH));
                this.departureDatePicker.show();
                break;
            }
            case R.id.dep_pos_button: {
                this.showLoadingDialog();
                this.handler.post(new SearchLocationListener(this, true));
                break;
            }
            case R.id.dep_list_button: {
                this.showLoadingDialog();
                new Thread(this.departureListTask).start();
                break;
            }
            case R.id.addPickupFav: {
                final Intent favIntent = new Intent(this, FavoriteListActivity.class);
                favIntent.putExtra("forPickup", true);
                favIntent.putExtra("simpleView", true);
                this.startActivityForResult(favIntent, 101);
                break;
            }
            case R.id.search_button: {
                validateSearch: {
                    // With a station missing, the button starts a text search for whichever
                    // station field has focus instead, and the unlabeled break leaves the switch
                    // without searching.
                    if (this.departureStation == null || this.arrivalStation == null) {
                        final View currentFocus = this.getCurrentFocus();
                        if (currentFocus != null) {
                            if (currentFocus.getId() == R.id.dep_field) {
                                this.searchFromDepartureField();
                            }
                            else if (currentFocus.getId() == R.id.arr_field) {
                                this.searchFromArrivalField();
                            }
                        }
                        break;
                    }
                    ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (this.departureStation == null || this.arrivalStation == null) {
                        AvisUtils.showToast(this, R.string.search_err);
                        break;
                    }
                    // The chosen pickup and the current time are both cut to whole minutes before
                    // comparing, so a pickup in the current minute is not refused: 14:05:30
                    // against 14:05:50 compares as equal.
                    final Date chosenPickupDate = this.departureCalendar.getTime();
                    final Date currentDate = new Date();
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(chosenPickupDate);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    final Date selectedTime = calendar.getTime();
                    calendar.setTime(currentDate);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    final Date currentTime = calendar.getTime();
                    if (selectedTime.compareTo(currentTime) < 0) {
                        AvisUtils.showToast(this, R.string.http_err_timeInvalid);
                    }
                    else {
                        // After the minute check, the pickup must also be at least 59 whole
                        // minutes ahead. A pickup at 15:00 checked at 14:05 gives 55 and shows the
                        // error with a suggested time.
                        final Date current = new Date();
                        final Date pickupDate = this.departureCalendar.getTime();
                        long minutesDiff = 0L;
                        if (pickupDate == null) {
                            minutesDiff = 0L;
                        }
                        else {
                            // Integer division truncates, so 58 minutes 59 seconds counts as 58.
                            minutesDiff = (pickupDate.getTime() - current.getTime()) / 60000L;
                            Log.i("Avis.DateUtils", "minutesDiff: " + minutesDiff);
                        }
                        if (minutesDiff >= 59L) {
                            // Only this labeled break reaches the code that saves the fields and
                            // starts the search; every other path ends onClick.
                            break validateSearch;
                        }
                        // The suggested earliest time is now after roundToTenMinutes plus one
                        // hour, the same rule onCreate uses for a fresh pickup.
                        final Calendar cal = GregorianCalendar.getInstance();
                        cal.setTime(new Date());
                        MinuteStepTimePickerDialog.roundToTenMinutes(cal);
                        cal.add(Calendar.HOUR_OF_DAY, 1);
                        AvisUtils.showMessageOnUiThread(this, String.format(this.getString(R.string.http_err_time), DateFormat.getDateInstance(DateFormat.SHORT).format(cal.getTime()) + ", " + DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime())));
                    }
                    break;
                }
                // An empty coupon field leaves the stored coupon as it is, while the AWD value is
                // always written, even when empty.
                final EditText couponField = (EditText)this.findViewById(R.id.coupon);
                if (couponField.getText().length() > 0) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("avis.coupon", couponField.getText().toString().toUpperCase()).commit();
                }
                final EditText awdField = (EditText)this.findViewById(R.id.awd);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("avis.awd", awdField.getText().toString()).commit();
                // The search thread starts only after both preferences are committed.
                this.showLoadingDialog();
                new Thread(this.searchTask).start();
                break;
            }
        }
    }
    
    /**
     * Kept in progressDialog so handleHttpConnection and onStop can dismiss it.
     */
    private void showLoadingDialog() {
        this.progressDialog = AnimatedProgressDialog.show(this, this.getText(R.string.http_rec));
    }
    
    /**
     * Blank or whitespace-only text such as "  " forces the keyboard open on the field instead of
     * searching. Otherwise the keyboard is hidden, a progress dialog is shown and the text search
     * starts on a new thread.
     */
    final void searchFromDepartureField() {
        final EditText depField = (EditText)this.findViewById(R.id.dep_field);
        if (depField.getText().toString().trim().length() > 0) {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(depField.getWindowToken(), 0);
            this.progressDialog = AnimatedProgressDialog.show(this, this.getText(R.string.http_rec));
            new Thread(this.departureTextSearchTask).start();
        }
        else {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(depField, InputMethodManager.SHOW_FORCED);
            depField.requestFocus();
        }
    }
    
    /**
     * Same flow as searchFromDepartureField, for the return field and its task.
     */
    final void searchFromArrivalField() {
        final EditText arrField = (EditText)this.findViewById(R.id.arr_field);
        if (arrField.getText().toString().trim().length() > 0) {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(arrField.getWindowToken(), 0);
            this.progressDialog = AnimatedProgressDialog.show(this, this.getText(R.string.http_rec));
            new Thread(this.arrivalTextSearchTask).start();
        }
        else {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(arrField, InputMethodManager.SHOW_FORCED);
            arrField.requestFocus();
        }
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The keys must match those read in onCreate; the calendar objects go in the map, and
        // onCreate copies their times out.
        final Map<String, Object> data = new HashMap<String, Object>();
        data.put("departureStation", this.departureStation);
        data.put("departureDate", this.departureCalendar);
        data.put("arrivalStation", this.arrivalStation);
        data.put("arrivalDate", this.arrivalCalendar);
        return data;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled pickers leave both stations unchanged.
        if (resultCode == RESULT_OK) {
            // Codes 102 and 103 set the return station and also fill an empty pickup. Codes 100
            // and 101 set the pickup and copy it to the return unless delivery is on.
            switch (requestCode) {
                case 102:
                case 103: {
                    // getExtras is read with no null check, so an OK result for these codes must
                    // carry a "station" extra.
                    this.setArrivalStation((Station)data.getExtras().getSerializable("station"), true);
                    break;
                }
                case 100:
                case 101: {
                    this.setDepartureStation((Station)data.getExtras().getSerializable("station"), !this.deliveryEnabled);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Null stations are ignored. With updateArrivalField the return becomes the same station and
     * both fields show its street; in either case the search button is enabled, even if the return
     * station is still unset.
     */
    private void setDepartureStation(final Station station, final boolean updateArrivalField) {
        if (station != null) {
            this.departureStation = station;
            ((EditText)this.findViewById(R.id.dep_field)).setText(station.getStreet());
            if (updateArrivalField) {
                this.arrivalStation = station;
                ((EditText)this.findViewById(R.id.arr_field)).setText(station.getStreet());
            }
            this.findViewById(R.id.search_button).setEnabled(true);
            this.findViewById(R.id.search_button).setFocusable(true);
        }
    }
    
    /**
     * Null is ignored. The pickup is filled from this station only when setDepartureField is true
     * and there is no pickup yet, so an earlier pickup choice is never replaced here.
     */
    final void setArrivalStation(final Station station, final boolean setDepartureField) {
        if (station != null) {
            this.arrivalStation = station;
            ((EditText)this.findViewById(R.id.arr_field)).setText(station.getStreet());
            if (setDepartureField && this.departureStation == null) {
                this.departureStation = station;
                ((EditText)this.findViewById(R.id.dep_field)).setText(station.getStreet());
            }
            this.findViewById(R.id.search_button).setEnabled(true);
            this.findViewById(R.id.search_button).setFocusable(true);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Setting the field to null after dismissing makes the null checks in handleHttpConnection
        // skip this dialog.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
