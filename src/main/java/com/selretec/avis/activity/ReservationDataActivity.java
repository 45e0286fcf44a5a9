/*
 * Shows a reservation passed in by the launching intent, with car details, a price breakdown,
 * pickup and return stations and a form of customer details, then validates the form and starts
 * the booking on a background thread. The form fields are prefilled from the default
 * SharedPreferences under "avis.*" keys. Those keys are written again whenever the user presses a
 * keyboard action in a field, and once more on submit, so the preferences carry the customer data
 * between visits. Whether the address is mandatory depends on one check, an empty "avis.wizard"
 * preference, which drives both the asterisks set in onCreate and the address checks in
 * validateAndSubmit. showReservationSuccess ends this screen by returning to the home screen and
 * opening the reservation overview on top of it.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avis.android.au.R;
import com.selretec.avis.components.AnimatedProgressDialog;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.components.TickLine;
import com.selretec.avis.model.Extra;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class ReservationDataActivity extends OrientationActivity implements TextView.OnEditorActionListener {


    /**
     * Package-private, unlike the other input fields, so other classes in this package can reach
     * it directly.
     */
    EditText firstNameEdit;
    private SharedPreferences mPrefs;
    private EditText lastNameEdit;
    private EditText streetEdit;
    private EditText zipCodeEdit;
    private EditText cityEdit;
    private EditText phoneEdit;
    private EditText costControlEdit;

    /**
     * Read from the "reservation" intent extra in onCreate; validateAndSubmit fills in its
     * customer fields, and showReservationSuccess passes the whole object on to the overview
     * screen.
     */
    Reservation reservation;

    /**
     * Built once for each activity instance, holding a reference to it; every successful
     * validateAndSubmit starts this same Runnable instance on a new Thread.
     */
    final Runnable submitTask = new ReservationSubmitTask(this);

    /**
     * Reports the successful booking, returns to the home screen and opens the overview of the reservation.
     */
    static void showReservationSuccess(ReservationDataActivity activity) {
        Toast.makeText(activity, R.string.reservation_succ, Toast.LENGTH_LONG).show();
        Intent homeIntent = new Intent(activity, HomeScreen.class);
        // With CLEAR_TOP, any activities above an existing HomeScreen in the task are closed, and
        // the overview is then started above home, so pressing back from the overview lands on
        // home rather than on this form.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(homeIntent);
        Intent overviewIntent = new Intent(activity, ReservationOverviewActivity.class);
        overviewIntent.putExtra("reservation", activity.reservation);
        activity.startActivity(overviewIntent);
        // finish() comes last so this activity is not left in the back stack under the screens
        // just started.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AvisUtils.trackScreen(ActivityScreen.RESERVATION_DATA_ACTIVITY);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content has been set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.reservation_summary2);
        AvisApplication.setActivityTitle(this, getString(R.string.reservation_book));

        // Precondition: the launching intent must carry a Reservation under "reservation"; the
        // rest of onCreate dereferences its car, its stations and its dates.
        reservation = (Reservation) this.getIntent().getExtras().get("reservation");

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        TextView lastNameLabel = (TextView) findViewById(R.id.lastName_label);
        TextView firstNameLabel = (TextView) findViewById(R.id.firstName_label);
        TextView addressLabel = (TextView) findViewById(R.id.address_label);
        TextView zipCodeLabel = (TextView) findViewById(R.id.zipCode_label);
        TextView cityLabel = (TextView) findViewById(R.id.city_label);
        TextView phoneLabel = (TextView) findViewById(R.id.phone_label);
        // Asterisks mark the fields that validateAndSubmit requires: last name, first name and
        // phone always, and street, zip and city only when the wizard preference is empty.
        lastNameLabel.setText(lastNameLabel.getText() + "*");
        firstNameLabel.setText(firstNameLabel.getText() + "*");
        if (mPrefs.getString("avis.wizard", "").length() == 0) {
            addressLabel.setText(addressLabel.getText() + "*");
            zipCodeLabel.setText(getString(R.string.reservation_zip) + "*");
            cityLabel.setText(cityLabel.getText() + "*");
        }
        phoneLabel.setText(phoneLabel.getText() + "*");

        firstNameEdit = (EditText) findViewById(R.id.firstName);
        lastNameEdit = (EditText) findViewById(R.id.lastName);
        streetEdit = (EditText) findViewById(R.id.street);
        zipCodeEdit = (EditText) findViewById(R.id.zipCode);
        cityEdit = (EditText) findViewById(R.id.city);
        phoneEdit = (EditText) findViewById(R.id.phone);
        costControlEdit = (EditText) findViewById(R.id.costControl);

        // The soft keyboard does not type into the first-name field. Touches on it go to
        // FirstNameTouchListener instead.
        firstNameEdit.setInputType(InputType.TYPE_NULL);
        firstNameEdit.setOnTouchListener(new FirstNameTouchListener(this));
        // Each field is prefilled from its saved preference, or left empty when the key is absent.
        firstNameEdit.setText(mPrefs.getString("avis.firstName", ""));
        lastNameEdit.setText(mPrefs.getString("avis.lastName", ""));
        streetEdit.setText(mPrefs.getString("avis.street", ""));
        zipCodeEdit.setText(mPrefs.getString("avis.zip", ""));
        cityEdit.setText(mPrefs.getString("avis.city", ""));
        phoneEdit.setText(mPrefs.getString("avis.phone", ""));
        costControlEdit.setText(mPrefs.getString("avis.costControl", ""));
        // All seven fields share onEditorAction, which saves the field that fired and moves focus
        // to the next field in the form.
        firstNameEdit.setOnEditorActionListener(this);
        lastNameEdit.setOnEditorActionListener(this);
        streetEdit.setOnEditorActionListener(this);
        zipCodeEdit.setOnEditorActionListener(this);
        cityEdit.setOnEditorActionListener(this);
        phoneEdit.setOnEditorActionListener(this);
        costControlEdit.setOnEditorActionListener(this);
        // Focus is moved to first name only when no first name has been saved yet.
        if (firstNameEdit.getText().length() == 0) {
            firstNameEdit.requestFocus();
        }


        ImageView imgView = (ImageView) findViewById(R.id.car_details_img);
        imgView.setImageBitmap(reservation.car.getBitmap());

        TextView desc = (TextView) findViewById(R.id.car_details_desc);
        desc.setText(reservation.car.getSippDescription());

        TextView modelView = (TextView) findViewById(R.id.car_details_model);
        modelView.setText(String.format(getString(R.string.car_example), reservation.car.getModel()));

        ViewGroup includesBox = (ViewGroup) findViewById(R.id.includes_box);

        // The cast requires getTerms to return an ArrayList, or it throws ClassCastException; each
        // term is added as one TickLine row in the includes box.
        ArrayList<String> terms = (ArrayList<String>) reservation.car.getTerms();
        for (String term : terms) {
            TickLine tickLine = new TickLine(this);
            tickLine.setText(term);
            includesBox.addView(tickLine);
        }

        populatePriceDetails();

        TextView station_label_dep = (TextView) findViewById(R.id.res_dep_station_label);
        TextView dep_station = (TextView) findViewById(R.id.res_dep_station);
        TextView date_label_dep = (TextView) findViewById(R.id.res_dep_date_label);
        TextView dep_date = (TextView) findViewById(R.id.res_dep_date);
        TextView station_label_arr = (TextView) findViewById(R.id.res_arr_station_label);
        TextView arr_station = (TextView) findViewById(R.id.res_arr_station);
        TextView date_label_arr = (TextView) findViewById(R.id.res_arr_date_label);
        TextView arr_date = (TextView) findViewById(R.id.res_arr_date);

        station_label_dep.setText(R.string.car_pickup_station);
        date_label_dep.setText(R.string.car_pickup_date);
        station_label_arr.setText(R.string.car_delivery_station);
        date_label_arr.setText(R.string.car_delivery_date);

        // Each station is shown as three lines: name, then street, then postal code and city
        // separated by a space.
        dep_station.setText(
                reservation.pickupStation.getName() + "\n" +
                        reservation.pickupStation.getStreet() + "\n" +
                        reservation.pickupStation.getPostalCode() + " " +
                        reservation.pickupStation.getCity());
        dep_date.setText(AvisUtils.formatCarDate(reservation.pickupDate));

        arr_station.setText(
                reservation.returnStation.getName() + "\n" +
                        reservation.returnStation.getStreet() + "\n" +
                        reservation.returnStation.getPostalCode() + " " +
                        reservation.returnStation.getCity());
        arr_date.setText(AvisUtils.formatCarDate(reservation.returnDate));

        CheckBox agree_cb = (CheckBox) findViewById(R.id.terms_checkBox);
        TextView agree_tv = (TextView) findViewById(R.id.terms_text);
        Button submit_btn = (Button) findViewById(R.id.search_button);
        submit_btn.setOnClickListener(new ReservationSubmitClickListener(this));
        SpannableString spannableString = new SpannableString(this.getString(R.string.reservation_tuc));
        // Underlines the whole terms text, from index 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        agree_tv.setText(spannableString);

        // validateAndSubmit checks this box again on its own, so a submit without the box ticked
        // is rejected even apart from this listener.
        agree_cb.setOnCheckedChangeListener(new EnableButtonCheckListener(submit_btn));
        agree_tv.setOnClickListener(new TermsClickListener(this));

        String couponCode = mPrefs.getString("avis.coupon", "");
        // The coupon box is made visible only when a coupon code is saved; otherwise it keeps the
        // visibility set by the layout.
        if (couponCode.length() > 0) {
            ViewGroup group = (ViewGroup) findViewById(R.id.couponBox);
            group.setVisibility(View.VISIBLE);
            TextView couponView = (TextView) findViewById(R.id.coupon);
            couponView.setText(couponCode);
        }
    }

    /**
     * Fills the price area from AvisApplication.extras and reservation.extrasAmount: the car rate,
     * one name-and-price row for each auto-confirmed extra with a quantity above zero, a total
     * line, and a " / "-joined list of the names of the other selected extras. It only displays
     * extrasAmount and does not compute it.
     */
    private void populatePriceDetails() {

        TextView textView = (TextView) findViewById(R.id.textView12);
        textView.setText(String.format("%1$.2f %2$s", reservation.car.getRate(), reservation.car.getCurrencyCode()));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout3);

        // The day count is used only by extras that are priced per day.
        int numDays = AvisUtils.daysBetween(reservation.pickupDate, reservation.returnDate);

        StringBuilder otherExtras = new StringBuilder();
        for (Extra extra : AvisApplication.extras) {
            // Extras with a quantity of zero appear in neither the rows nor the name list.
            if (extra.getQuantity() > 0) {
                if (extra.isAutoConfirmation()) {
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rowParams.setMargins(5, 0, 5, 0);
                    relativeLayout.setLayoutParams(rowParams);

                    TextView nameView = new TextView(this);
                    RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    nameParams.setMargins(0, 5, 0, 0);
                    nameView.setLayoutParams(nameParams);
                    nameView.setText(extra.getName());

                    relativeLayout.addView(nameView);
                    TextView priceView = new TextView(this);
                    RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    priceParams.setMargins(0, 5, 25, 0);
                    priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    priceView.setLayoutParams(priceParams);
                    // The cap is compared with the total for one unit and then multiplied by the
                    // quantity. Example: a price of 10 per day over 5 days gives 50; with maxPrice
                    // 40 the cap applies and quantity 2 shows 80.00. With maxPrice 0, or a
                    // one-unit total at or below the cap, the row shows total times quantity, such
                    // as 30 times 2 giving 60.00.
                    if (extra.isPricePerDay()) {
                        double total = (numDays * extra.getPrice());
                        if (extra.getMaxPrice() > 0 && total > extra.getMaxPrice()) {
                            priceView.setText(String.format("%1$.2f %2$s", extra.getQuantity() * extra.getMaxPrice(), extra.getCurrencyCode()));
                        } else {
                            priceView.setText(String.format("%1$.2f %2$s", total * extra.getQuantity(), extra.getCurrencyCode()));
                        }
                    } else {
                        // Flat-priced extras show price times quantity, for example 15 times 2
                        // giving 30.00.
                        priceView.setText(String.format("%1$.2f %2$s", extra.getQuantity() * extra.getPrice(), extra.getCurrencyCode()));
                    }
                    relativeLayout.addView(priceView);

                    linearLayout.addView(relativeLayout);
                } else {
                    // Every name gets a leading separator, so the names "GPS" and "Chains" build "
                    // / GPS / Chains".
                    otherExtras.append(" / " + extra.getName());
                }
            }
        }
        // Strips the first " / ", which leaves "GPS / Chains". On an empty builder
        // StringBuilder.delete clamps the end index to the length, so nothing is removed and
        // nothing is thrown.
        otherExtras.delete(0, 3);

        TextView textView2 = (TextView) findViewById(R.id.textView7);
        // When the car currency matches the country currency, one summed amount is shown, such as
        // a rate of 200.00 plus extras of 30.00 giving 230.00. Otherwise the car rate in its own
        // currency is shown, followed by the extras amount in the country currency in parentheses.
        if (reservation.car.getCurrencyCode().equals(AvisApplication.getCountryCurrency())) {
            textView2.setText(String.format("%1$.2f %2$s", reservation.car.getRate() + reservation.extrasAmount, AvisApplication.getCountryCurrency()));
        } else {
            textView2.setText(String.format("%1$.2f %2$s + (%3$.2f %4$s)", reservation.car.getRate(), reservation.car.getCurrencyCode(), reservation.extrasAmount, AvisApplication.getCountryCurrency()));
        }
        // With no other extras, the whole section (linearLayout5 and textView8 to textView10) is
        // hidden; otherwise textView9 shows the joined names.
        if (otherExtras.length() == 0) {
            LinearLayout otherExtrasLayout = (LinearLayout) findViewById(R.id.linearLayout5);
            otherExtrasLayout.setVisibility(View.GONE);
            findViewById(R.id.textView8).setVisibility(View.GONE);
            findViewById(R.id.textView9).setVisibility(View.GONE);
            findViewById(R.id.textView10).setVisibility(View.GONE);
        } else {
            textView2 = (TextView) findViewById(R.id.textView9);
            textView2.setText(otherExtras);
        }
    }

    /**
     * Validates all the mandatory user data and starts the book/price operation.
     */
    public final void validateAndSubmit() {
        // Checks run in a fixed order and stop at the first failure, showing one error dialog:
        // last name, first name, then street, zip and city when the wizard preference is empty,
        // then phone, then the terms box. Cost control is never required.
        boolean validated = false;
        if (lastNameEdit.getText().length() == 0) {
            AvisUtils.showErrorDialogOnUiThread(this, R.string.reservation_err_person_last);
        } else if (firstNameEdit.getText().length() == 0) {
            AvisUtils.showErrorDialogOnUiThread(this, R.string.reservation_err_person_given);
        } else {
            boolean addressValid = true;
            if (mPrefs.getString("avis.wizard", "").length() == 0) {
                //validate only if the wizard was not run
                if (streetEdit.getText().length() == 0) {
                    AvisUtils.showErrorDialogOnUiThread(this, R.string.reservation_err_street);
                    addressValid = false;
                } else if (zipCodeEdit.getText().length() == 0) {
                    AvisUtils.showErrorDialogOnUiThread(this, R.string.reservation_err_zip);
                    addressValid = false;
                } else if (cityEdit.getText().length() == 0) {
                    AvisUtils.showErrorDialogOnUiThread(this, R.string.reservation_err_city);
                    addressValid = false;
                }
            }
            // addressValid stays true when the wizard preference is set, so the address checks are
            // skipped.
            if (addressValid) {
                if (phoneEdit.getText().length() == 0) {
                    AvisUtils.showErrorDialogOnUiThread(this, R.string.reservation_err_phone);
                } else if (!((CheckBox) findViewById(R.id.terms_checkBox)).isChecked()) {
                    AvisUtils.showErrorDialogOnUiThread(this, R.string.reservation_err_tuc);
                } else {
                    validated = true;
                }
            }
        }

        if (validated) {
            LinkedList<Extra> list = new LinkedList<Extra>();
            for (Extra extra : AvisApplication.extras) {
                list.add(extra);

            }
            if (list.size() != AvisApplication.extras.size()) {
                AvisApplication.extras = new LinkedList<Extra>(list);
            }
            // All fields are saved trimmed. commit() writes synchronously, so the reads that
            // follow see the trimmed values.
            final SharedPreferences.Editor editor = mPrefs.edit();
            //save properly modified values
            editor.putString("avis.firstName", firstNameEdit.getText().toString().trim());
            editor.putString("avis.lastName", lastNameEdit.getText().toString().trim());
            editor.putString("avis.street", streetEdit.getText().toString().trim());
            editor.putString("avis.zip", zipCodeEdit.getText().toString().trim());
            editor.putString("avis.city", cityEdit.getText().toString().trim());
            editor.putString("avis.phone", phoneEdit.getText().toString().trim());
            editor.putString("avis.costControl", costControlEdit.getText().toString().trim());
            editor.commit();
            //fill the reservation entity
            reservation.firstName = mPrefs.getString("avis.firstName", "");
            reservation.lastName = mPrefs.getString("avis.lastName", "");
            reservation.street = mPrefs.getString("avis.street", "");
            reservation.zipCode = mPrefs.getString("avis.zip", "");
            reservation.city = mPrefs.getString("avis.city", "");
            reservation.phone = mPrefs.getString("avis.phone", "");
            reservation.dateOfBirth = "1980-06-28";
            //start the book operation
            progressDialog = AnimatedProgressDialog.show(ReservationDataActivity.this, ReservationDataActivity.this
                    .getText(R.string.http_rec));
            (new Thread(submitTask)).start();

        } else {
            // The user has already seen the matching error dialog; this only logs the failure.
            Log.e("Avis.ReservationDataActivity", "Invalid user data!");
        }
    }

    /**
     * Handles the keyboard action key for the seven form fields. It saves the trimmed text of the
     * field that fired and moves focus down the form: first name, last name, street, zip, city,
     * phone, cost control. Cost control, the last field, keeps focus.
     */
    @Override

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A hardware Enter key delivers both a down and an up event, so every event other than
        // down is ignored to avoid a second save and focus move; returning false passes it on. For
        // soft-keyboard action buttons keyEvent is null, and those events are handled.
        if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        final SharedPreferences.Editor editor = mPrefs.edit();
        if (textView == firstNameEdit) {
            editor.putString("avis.firstName", firstNameEdit.getText().toString().trim());
            lastNameEdit.requestFocus();
        } else if (textView == lastNameEdit) {
            editor.putString("avis.lastName", lastNameEdit.getText().toString().trim());
            streetEdit.requestFocus();
        } else if (textView == streetEdit) {
            editor.putString("avis.street", streetEdit.getText().toString().trim());
            zipCodeEdit.requestFocus();
        } else if (textView == zipCodeEdit) {
            editor.putString("avis.zip", zipCodeEdit.getText().toString().trim());
            cityEdit.requestFocus();
        } else if (textView == cityEdit) {
            editor.putString("avis.city", cityEdit.getText().toString().trim());
            phoneEdit.requestFocus();
        } else if (textView == phoneEdit) {
            editor.putString("avis.phone", phoneEdit.getText().toString().trim());
            costControlEdit.requestFocus();
        } else if (textView == costControlEdit) {
            editor.putString("avis.costControl", costControlEdit.getText().toString().trim());
        }
        // Commits even when no branch matched, in which case the editor holds no changes.
        editor.commit();
        // The keyboard is hidden for Done or a plain Enter (IME_NULL); other actions, such as
        // Next, leave it open.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        return true;
    }
}
