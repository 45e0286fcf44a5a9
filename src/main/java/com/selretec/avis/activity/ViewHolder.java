/*
 * Holds one list row's name, detail, price and icon views.
 */
package com.selretec.avis.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	
	TextView nameView;
	TextView detailView;
	TextView priceView;
	ImageView iconView;
}
