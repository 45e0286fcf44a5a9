/*
 * Shows one car reservation, loaded from the local database by id or from a serialized object in
 * the launching intent, and lets the user save, change, delete, cancel or share it. onCreate fills
 * the screen from the reservation, falling back to the database for the car image and the extras,
 * and binds the main button to one of three listeners. The static helpers take the activity as an
 * argument and read its reservation field, so they depend on onCreate having set it.
 * handleHttpConnection blocks on the network, updates the database and posts its screen changes
 * back with runOnUiThread.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.EquipmentIcons;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.components.TickLine;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Extra;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.utils.AvisUtils;
import com.selretec.avis.utils.RequestResultCode;

import java.io.DataInputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReservationOverviewActivity extends OrientationActivity {
	Runnable cancelTask = new CancelReservationTask(this);
	
	/**
	 * Set only in onCreate; handleHttpConnection and startChangeSearch reach it through the
	 * activity reference, so it must be non-null before either runs.
	 */
	Reservation reservation;

	public ReservationOverviewActivity() {
		new FildoCarsRequestTask(this);
	}

	/**
	 * Performs a blocking HTTP GET and reads a binary reply; all screen changes are posted to the
	 * UI thread. The progress dialog is dismissed on every path, including
	 * failures.
	 */
	static void handleHttpConnection(ReservationOverviewActivity activity, String url, int action) {
		// A new client is built for each call, and the finally block shuts its connection manager
		// down whether the request succeeded or threw.
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			DataInputStream stream = new DataInputStream(response.getEntity().getContent());
			// A leading 1 means success; the status byte follows one skipped byte.
			// Otherwise the response carries an error code as a UTF string.
			if (stream.readByte() == 1) {
				stream.skip(1L);
				switch (stream.readByte()) {
					case 1:
						activity.runOnUiThread(new ReservationNoMatchToastTask(activity));
						break;
					// Status 7 marks the local reservation as cancelled before the UI is told the
					// cancel went through. Any status other than 1 or 7 only dismisses the dialog.
					case 7:
					{
						// The database is opened just for this one update and closed before the UI
						// task is posted.
						AvisDatabase avisDb = new AvisDatabase(activity);
						avisDb.cancelReservation(activity.reservation.reservationId);
						avisDb.close();
						activity.runOnUiThread(new FinishWithResultTask(activity));
						break;
					}
					default:
						break;
				}
			} else {
				// readUTF expects a two-byte length followed by modified UTF-8 text; a reply that
				// ends early throws EOFException into the catch block.
				String errorCode = stream.readUTF();
				AvisUtils.showMessageOnUiThread(activity, AvisApplication.getErrorMessage(errorCode));
				// A non-numeric error code makes parseInt throw, so the catch block also runs and
				// shows the connection error after the message.
				if (Integer.parseInt(errorCode) == 2001) {
					AvisUtils.trackResult(RequestResultCode.NO_CAR);
				}
				// Code 1001 removes the stored reservation and posts SetResultOkTask; code 2001
				// only records NO_CAR for tracking.
				if (Integer.parseInt(errorCode) == 1001) {
					AvisDatabase avisDb = new AvisDatabase(activity);
					avisDb.deleteReservation(activity.reservation);
					avisDb.close();
					activity.runOnUiThread(new SetResultOkTask(activity));
				}
			}
			activity.progressDialog.dismiss();
		} catch (Exception e) {
			activity.progressDialog.dismiss();
			Log.e("Avis.ReservationOverviewActivity", "handleHttpConnection", e);
			AvisUtils.showHttpErrorDialog(activity);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Shares the reservation with SearchActivity through AvisApplication.modifiedReservation,
	 * fills its extras from the database if needed, then starts the search with request code 110,
	 * passed both as the request code and as an intent extra.
	 */
	static void startChangeSearch(ReservationOverviewActivity activity) {
		// modifiedReservation is the same object as activity.reservation, so the extras loaded
		// below are seen through both references.
		AvisApplication.modifiedReservation = activity.reservation;
		// An empty list is treated like null, the same fallback onCreate uses, so stored extras
		// replace an empty in-memory list.
		if (activity.reservation.extras == null || activity.reservation.extras.size() == 0) {
			AvisDatabase avisDb = new AvisDatabase(activity);
			AvisApplication.modifiedReservation.extras = avisDb.getExtras(activity.reservation.reservationId);
			avisDb.close();
		}
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("requestCode", 110);
		activity.startActivityForResult(intent, 110);
	}

	/**
	 * Only the OK button runs CancelConfirmListener; the negative button has no listener, so it
	 * just closes the dialog.
	 */
	static void showCancelDialog(ReservationOverviewActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(activity.getString(R.string.cancel_title));
		builder.setMessage(activity.getString(R.string.reservation_cancel));
		builder.setPositiveButton(activity.getString(android.R.string.ok), new CancelConfirmListener(activity));
		builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
		builder.create().show();
	}

	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);

 		// The custom title must be requested before setContentView and its layout set after it;
 		// Android rejects requestWindowFeature once content is set.
 		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
 		setContentView(R.layout.reservation_overview);
 		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_image_button);

 		// This one connection serves all of onCreate and is closed both on the early return below
 		// and at the end.
 		AvisDatabase avisDb = new AvisDatabase(this);
 		
 		// getExtras() must be non-null, so the launching intent has to carry extras; a
 		// reservationId extra takes priority over a serialized reservation.
 		if(getIntent().getExtras().getString("reservationId") != null){
 			reservation = avisDb.getReservation(getIntent().getExtras().getString("reservationId"));
 		}else{
 			reservation = (Reservation) getIntent().getExtras().getSerializable("reservation");
 		}
 		
 		

		// A null result covers an id not found in the database and an intent without a
		// reservation; the user gets a toast and the screen closes.
		if(reservation == null) { 
			avisDb.close();
			AvisUtils.showToast(this, R.string.fildo_err_notfound);
			finish();
			return;		
		}
 		
 		TextView bar_title = (TextView) findViewById(R.id.bar_title);
 		bar_title.setText(R.string.car_details);

 		// A missing isReturnReservation extra reads as false, so the reservation counts as
 		// modifiable and the share button stays visible.
 		boolean isModifiable = !getIntent().getExtras().getBoolean("isReturnReservation");
 		setupCommandButton(!isModifiable);
 		
	    // Three cases: a return reservation gets the save action, state 1 gets delete, and every
	    // other state gets change.
	    if(!isModifiable) {
		    Button btn = (Button)findViewById(R.id.search_button);
            btn.setText(R.string.res_save);
            btn.setOnClickListener(new SaveReservationClickListener(this));
	    } else {
        	if(reservation.state != 1)
        		setupChangeButton();
        	else {
        		Button btn = (Button)findViewById(R.id.search_button);
        		btn.setText(R.string.res_delete2);
        		btn.setOnClickListener(new DeleteClickListener(this));        		        		
        	}       	
	    }

	    // The check-in view is hidden in every case.
	    View checkInView  = findViewById(R.id.fildoCheckIn);	
	    checkInView.setVisibility(View.GONE);

	    ImageView imageCar   =(ImageView)findViewById(R.id.car_details_img);        

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The image is scaled to a third of the screen width and height 95; a 720-pixel-wide
		// screen gives 240.
		int screenWidth = dm.widthPixels;
		
		// The in-memory bitmap wins; stored bytes are decoded only when it is null, and bytes that
		// fail to decode leave the image view unchanged.
		Bitmap carImage = reservation.car.getBitmap();
		if(carImage == null) {
			byte[] carImageBytes = avisDb.getImage(reservation.reservationId);
			if(carImageBytes != null)
				carImage = BitmapFactory.decodeByteArray(carImageBytes, 0, carImageBytes.length);
		}
		
		if(carImage != null)
			imageCar.setImageBitmap(AvisApplication.scaleBitmap(carImage , screenWidth/3, 95));
		
        double totalExtrasAmount = 0;
     
        ArrayList<Extra> extrasList = reservation.extras;
        
        if(extrasList == null || extrasList.size() == 0)
        	extrasList = avisDb.getExtras(reservation.reservationId);
                
        StringBuilder sb = new StringBuilder();
        
        if(extrasList != null){          
             for(Extra extra: extrasList){
                   // The day count is the same on each pass, since the dates do not change inside
                   // the loop.
                   int numberdays = AvisUtils.daysBetween(reservation.pickupDate, reservation.returnDate);
                   // Extras with zero quantity add nothing to the total and are left out of the
                   // list text.
                   if(extra.getQuantity()>0){
                         double extraTotal = 0;
                         if(extra.isPricePerDay())
                         {
                               // The cap applies to one unit's total before multiplying by
                               // quantity: 5 days at 10 with max 40 and quantity 2 gives 50,
                               // capped to 40, so 80; with max 0 there is no cap and it gives 100.
                               double price = numberdays*extra.getPrice();
                               if(extra.getMaxPrice() > 0 && price > extra.getMaxPrice())
                                     extraTotal = extra.getQuantity() * extra.getMaxPrice();
                               else
                                     extraTotal = price * extra.getQuantity();
                         }
                         else
                         {
                               // Flat-priced extras ignore the rental length.
                               extraTotal = extra.getQuantity()*extra.getPrice();
                         }
                         totalExtrasAmount += extraTotal;                       
                         sb.append(extra.getQuantity()+" x "+extra.getName()+"\n");
                   }
             }
        }
                          
		EquipmentIcons equip = (EquipmentIcons)findViewById(R.id.equip);
		equip.set(reservation.car);
        
        
        TextView carDetailsTypeDesc = (TextView)findViewById(R.id.car_details_desc);
        TextView carDetailsTypeName = (TextView)findViewById(R.id.car_details_model);
        TextView carPrice = (TextView)findViewById(R.id.car_details_price);
        TextView extrasTotal  = (TextView)findViewById(R.id.textView1);
                
        carDetailsTypeDesc.setText(reservation.car.getDescription());
        carDetailsTypeName.setText(String.format(getString(R.string.car_example), reservation.car.getModel()));
        carPrice.setText(String.format(getString(R.string.car_rate), reservation.car.getRate(),reservation.car.getCurrencyCode()));
        
        // Text exists only if some extra had a positive quantity, so extrasList is non-empty here;
        // the currency comes from its first element, whatever that element's quantity.
        if(sb.length() > 0)
        {
        	extrasTotal.setText(String.format("%s %1.2f %s",getString(R.string.extras_extras), totalExtrasAmount, extrasList.get(0).getCurrencyCode()));
        	((TextView)findViewById(R.id.extra)).setText(sb);
        }
        else
        {
        	extrasTotal.setVisibility(View.GONE);
        	((TableRow)findViewById(R.id.tableRow6)).setVisibility(View.GONE);
        }
        TextView resid_txt = (TextView)findViewById(R.id.resId);
        TextView firstname_txt = (TextView)findViewById(R.id.firstname);
        TextView lastname_txt = (TextView)findViewById(R.id.lastname);
        
        
        resid_txt.setText(Reservation.formatReservationId(reservation.reservationId));
        firstname_txt.setText(reservation.firstName);
        lastname_txt.setText(reservation.lastName);

        if(reservation.state == 1)
        	((TextView)findViewById(R.id.id_label)).setText(R.string.reservation_cancelID);
        
        // getCouponCode() must not return null; a non-empty code shows the coupon box, with a
        // not-applied note when couponDiscarded is set.
        if(reservation.getCouponCode().length() > 0){
        	findViewById(R.id.couponBox).setVisibility(View.VISIBLE);
        	((TextView)findViewById(R.id.coupon)).setText(reservation.getCouponCode() + (reservation.couponDiscarded ? " " + getString(R.string.coupon_not_applied) : ""));
        }
        
        ViewGroup vgInclude = (ViewGroup)findViewById(R.id.includes_box);
        
        // One TickLine per term is appended in list order to the includes box.
        for(String term : (ArrayList<String>) reservation.car.getTerms()) {
        	TickLine tick = new TickLine(this);
        	tick.setText(term);
        	vgInclude.addView(tick);
        }
        
        // The four fields are held as View and cast back to TextView when their text is set.
        View pickupStation = (TextView)findViewById(R.id.res_dep_station);
        View pickupDate = (TextView)findViewById(R.id.res_dep_date);
        View returnStation = (TextView)findViewById(R.id.res_arr_station);
        View returnDate = (TextView)findViewById(R.id.res_arr_date);
        
        ((TextView)pickupStation).setText(reservation.pickupStation.getName() + ", " + reservation.pickupStation.getCity());
        ((TextView)pickupDate).setText(AvisUtils.formatCarDate(reservation.pickupDate));
        ((TextView)returnStation).setText(reservation.returnStation.getName() + ", " + reservation.returnStation.getCity());
        ((TextView)returnDate).setText(AvisUtils.formatCarDate(reservation.returnDate));
        // Closed only after the last database read, the extras fallback.
        avisDb.close();
	}
	
	/**
	 * The change button hands the click to ModifyOptionsClickListener bound to this activity.
	 */
	final void setupChangeButton(){	
		Button btn = (Button)findViewById(R.id.search_button);
		btn.setText(R.string.res_change);
		btn.setOnClickListener(new ModifyOptionsClickListener(this));
	}
	
	/**
	 * disable hides the share button with GONE, which also frees its layout space; when shown it
	 * is always enabled.
	 */
	private void setupCommandButton(boolean disable)
	{
			ImageButton commandBtn	 = (ImageButton)findViewById(R.id.cmd_button);
		    commandBtn.setVisibility(disable ? View.GONE : View.VISIBLE);
			commandBtn.setEnabled(true);
			commandBtn.setBackgroundResource(R.drawable.share_button);
			commandBtn.setOnClickListener(new ShareOptionsClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After request 108 returns, whatever its result code, the return calendar intent starts
		// as request 109; any exception from building or starting it is caught and ignored, and
		// other request codes get only the superclass handling.
		if(requestCode == 108){
			try {
				startActivityForResult(AvisUtils.createReturnCalendarIntent(this, reservation), 109);
			}
			catch(Exception e) {
				
			}
		}

	}
	
	
}
