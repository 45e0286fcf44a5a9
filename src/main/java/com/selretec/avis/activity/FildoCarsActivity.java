/*
 * Offers check-in for the cars assigned to a reservation. Given one or two cars in the intent, it
 * fills that many car views and wires each check-in button to a listener given this activity and
 * the list. It also shows a hint with the car count and the reservation time. Any other count, or
 * no extras, hides both views and shows a no-cars message, and each outcome is recorded with its
 * result code. Leaving with back increments a per-reservation counter in a private preferences
 * file.
 */
package com.selretec.avis.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.components.FildoCarView;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.model.FildoCar;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;
import com.selretec.avis.utils.RequestResultCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FildoCarsActivity extends OrientationActivity {
	// The car chosen for check-in and the dialog shown while it runs, set by the car listeners.
	static FildoCar selectedCar;
	static ProgressDialog checkInDialog;
	Runnable refreshTask;
	private String reservationId;
	private Date reservationTime;

	public FildoCarsActivity() {
		// Starts with a do-nothing task so the field holds a runnable from construction on.
		this.refreshTask = new NoOpTask();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AvisUtils.trackScreen(ActivityScreen.FILDO_CARS_ACTIVITY);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.fildo_cars);
		
		AvisApplication.setActivityTitle(this, this.getString(R.string.checkin));
		
		TextView hintText = (TextView) findViewById(R.id.fildo_hint);

		if(getIntent().getExtras() != null){
			ArrayList<FildoCar> cars = (ArrayList<FildoCar>) getIntent().getExtras().getSerializable("fildoCars");
			reservationId = getIntent().getExtras().getString("reservationId");
			reservationTime = (Date) getIntent().getExtras().getSerializable("reservationTime");

			// Formats the reservation time as day.month hours:minutes, with no year.
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM HH:mm");

			// Zero, three or more cars all fall to default, the same result as no extras.
			switch(cars.size()){
			case 1:
				AvisUtils.trackResult(RequestResultCode.ONE_CAR);
				FildoCarView carView = (FildoCarView) findViewById(R.id.car1);
				carView.setCar(cars.get(0), reservationId);
				// With one car, only its view is wired, and the second view is removed from
				// layout.
				carView.getCheckInButton().setOnClickListener(new FildoCarsOpenFirstListener(this, cars));
				findViewById(R.id.car2).setVisibility(View.GONE);
				hintText.setText(String.format(getString(R.string.fildo_oneCar), "1", formatter.format(reservationTime)));
				break;
			case 2:
				AvisUtils.trackResult(RequestResultCode.TWO_CAR);
				FildoCarView firstCarView = (FildoCarView) findViewById(R.id.car1);
				firstCarView.setCar(cars.get(0), reservationId);
				// With two cars, the first button gets the retry variant of the first-car
				// listener.
				firstCarView.getCheckInButton().setOnClickListener(new FildoCarsOpenFirstRetryListener(this, cars));
				FildoCarView secondCarView = (FildoCarView) findViewById(R.id.car2);
				secondCarView.setCar(cars.get(1), reservationId);
				secondCarView.getCheckInButton().setOnClickListener(new FildoCarsOpenSecondListener(this, cars));
				hintText.setText(String.format(getString(R.string.fildo_moreCars), "2", formatter.format(reservationTime)));
				break;
			default:
				AvisUtils.trackResult(RequestResultCode.NO_CAR);
				findViewById(R.id.car1).setVisibility(View.GONE);
				findViewById(R.id.car2).setVisibility(View.GONE);
				hintText.setText(R.string.fildo_err_noCars);
			}
		}
		else{
			AvisUtils.trackResult(RequestResultCode.NO_CAR);
			findViewById(R.id.car1).setVisibility(View.GONE);
			findViewById(R.id.car2).setVisibility(View.GONE);
			hintText.setText(R.string.fildo_err_noCars);
		} 	
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The counter is keyed by reservation id and starts from 0 when absent: a third back press
		// for one reservation stores 3.
		String key = reservationId;
	    int count;
		SharedPreferences trackPreferences = AvisApplication.getAppContext().getSharedPreferences("track", Context.MODE_PRIVATE);
	    count = trackPreferences.getInt(key,0);
	    SharedPreferences.Editor editor = trackPreferences.edit();
	    editor.putInt(key, ++count);
	    editor.commit();
	}
}
