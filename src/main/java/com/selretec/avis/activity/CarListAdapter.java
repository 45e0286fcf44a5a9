/*
 * Binds Car objects to list rows, each showing a description, an example model, a rate with
 * currency and a scaled image, and a tap opens the car details flow. It keeps its own copy of the
 * initial cars in allItems and creates its filter on first request.
 */
package com.selretec.avis.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.avis.android.au.R;
import com.selretec.avis.model.Car;

import java.util.ArrayList;
import java.util.List;

final class CarListAdapter extends ArrayAdapter {

	final CarListActivity activity;

	Context context;

	private LayoutInflater inflater;

	private FirstLetterFilter filter;

	final List allItems;

	public CarListAdapter(CarListActivity activity, Context context, List allItems) {
		super(context, R.layout.car_list_item, allItems);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.context = context;
		// This is a new list, so changes made later to the displayed list through ArrayAdapter
		// methods leave allItems untouched.
		this.allItems = new ArrayList(allItems);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		final Car car;
		// A row is inflated only when no recycled view is given; on reuse, the ViewHolder stored
		// in the tag saves the four findViewById lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.car_list_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.car_list_line1);
			holder.priceView = (TextView) view.findViewById(R.id.car_list_line2);
			holder.detailView = (TextView) view.findViewById(R.id.car_list_line3);
			holder.iconView = (ImageView) view.findViewById(R.id.car_list_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		car = (Car) getItem(position);

		try {
			holder.nameView.setText(car.getSippDescription());
		} catch (Exception exception) {
			// If getSippDescription() throws, the row shows getSippCode() instead, so one bad car
			// does not break the list.
			Log.e("Avis.CarListActivity", "sippCodeDescription()", exception);
			holder.nameView.setText(car.getSippCode());
		}

		holder.priceView.setText(String.format(activity.getString(R.string.cars_example),
				car.getModel()));
		holder.detailView.setText(String.format(activity.getString(R.string.cars_rate),
				car.getRate(), car.getCurrencyCode()));
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The width passed is one third of the display width in pixels; for example, a 1080 px
		// display gives 360.
		holder.iconView.setImageBitmap(AvisApplication.scaleBitmap(car.getBitmap(), metrics.widthPixels / 3, 95));

		// A new listener is attached on every bind, because a recycled view would otherwise keep
		// the car of the row it showed before.
		view.setOnClickListener(new CarClickListener(this, car));
		return view;
	}
	
	public final Filter getFilter() {
		if (filter == null) {
			filter = new FirstLetterFilter(this);
		}
		return filter;
	}

}
