/*
 * Compound view that shows a car's seats, doors, bags, transmission and air conditioning as icons
 * with values. On construction it inflates equip_icons into itself and replaces each of the five
 * icon bitmaps with a copy scaled to 35 by 20 dp. set then fills the value texts and hides the bag
 * and air conditioning parts when they do not apply. The set(Car) overload only unpacks a Car into
 * the five-argument form.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.model.Car;

public class EquipmentIcons extends LinearLayout {

	public EquipmentIcons(Context context) {
		super(context);
		initViews(context);
	}

	public EquipmentIcons(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.equip_icons, this);
		
		// These sizes are in dp; AvisApplication.dpToPixels converts them to pixels before each
		// bitmap is scaled.
		final int iconWidth  = 35;
		final int iconHeight = 20;
		
        // Each icon's drawable from the layout must be a BitmapDrawable, or the cast throws
        // ClassCastException. The view then shows the scaled copy in place of its original image.
        ImageView imageView = (ImageView)this.findViewById(R.id.car_details_seats);
        Bitmap bmImg = AvisApplication.scaleBitmap( ((BitmapDrawable) imageView.getDrawable()).getBitmap(), AvisApplication.dpToPixels(iconWidth), AvisApplication.dpToPixels(iconHeight) );
        imageView.setImageBitmap(bmImg);
        imageView = (ImageView)this.findViewById(R.id.car_details_doors);
        bmImg = AvisApplication.scaleBitmap( ((BitmapDrawable) imageView.getDrawable()).getBitmap(), AvisApplication.dpToPixels(iconWidth), AvisApplication.dpToPixels(iconHeight) );
        imageView.setImageBitmap(bmImg);
        imageView = (ImageView)this.findViewById(R.id.car_details_bags);
        bmImg = AvisApplication.scaleBitmap( ((BitmapDrawable) imageView.getDrawable()).getBitmap(), AvisApplication.dpToPixels(iconWidth), AvisApplication.dpToPixels(iconHeight) );
        imageView.setImageBitmap(bmImg);
        imageView = (ImageView)this.findViewById(R.id.car_details_trans);
        bmImg = AvisApplication.scaleBitmap( ((BitmapDrawable) imageView.getDrawable()).getBitmap(), AvisApplication.dpToPixels(iconWidth), AvisApplication.dpToPixels(iconHeight) );
        imageView.setImageBitmap(bmImg);
        imageView = (ImageView)this.findViewById(R.id.car_details_aircon);
        bmImg = AvisApplication.scaleBitmap( ((BitmapDrawable) imageView.getDrawable()).getBitmap(), AvisApplication.dpToPixels(iconWidth), AvisApplication.dpToPixels(iconHeight) );
        imageView.setImageBitmap(bmImg);
        
    }

	/**
	 * A null car throws NullPointerException on the first getter.
	 */
	public void set(Car car) {
		set( car.getNumSeats(), car.getNumLuggage(), car.getNumDoors(), car.isAutomatic(), car.isAirConditioning() );
	}
	public void set(int numSeats, int numLuggage, int numDoors, boolean isAutomatic, boolean isAC) {

		((TextView)findViewById(R.id.seats)).setText(String.valueOf(numSeats));
		// Zero or a negative count hides both the bag icon and its number. FildoCarView passes -1
		// here, so bags never show on that card. Both branches set visibility explicitly, so a
		// reused view becomes visible again after an earlier call hid it.
		if(numLuggage <= 0) {
			findViewById(R.id.car_details_bags).setVisibility(View.GONE);
			findViewById(R.id.bags).setVisibility(View.GONE);
		} else {
			findViewById(R.id.car_details_bags).setVisibility(View.VISIBLE);
			findViewById(R.id.bags).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.bags)).setText(String.valueOf(numLuggage));
		}
		((TextView)findViewById(R.id.doors)).setText(String.valueOf(numDoors));
		((TextView)findViewById(R.id.trans)).setText( isAutomatic ? "A" : "M" );
		
		// Only the icon is toggled, because air conditioning has no text value.
		final ImageView airConIcon = (ImageView)findViewById(R.id.car_details_aircon);
		airConIcon.setVisibility( isAC ? View.VISIBLE : View.GONE);
		
	}

}
