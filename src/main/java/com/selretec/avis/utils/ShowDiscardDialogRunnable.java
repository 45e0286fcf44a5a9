/*
 * Builds and shows a non-cancelable warning dialog that asks whether to discard coupons and lists
 * each coupon on its own line under the question. Each button appears only when its listener is
 * non-null.
 */
package com.selretec.avis.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;

import com.avis.android.au.R;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
final class ShowDiscardDialogRunnable implements Runnable{
	
	private Activity activity;
	private ArrayList coupons;
	private OnClickListener yesListener;
	private OnClickListener noListener;
	
	ShowDiscardDialogRunnable(Activity activity, ArrayList coupons, OnClickListener yesListener, OnClickListener noListener){
		this.activity = activity;
		this.coupons = coupons;
		this.yesListener = yesListener;
		this.noListener = noListener;
	}
	
	@Override
	public final void run() {
		StringBuilder message =  new StringBuilder(activity.getString(R.string.coupon_discard_ask));
		message.append("\n\n");
	    for(Object element : coupons) {
	    	// Each element must be a String, or the cast throws ClassCastException.
	    	message.append((String)element).append("\n");
	    }
	    AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setTitle(activity.getString(R.string.http_err_warn)).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false);
		// The discard answer goes on the negative button and the keep answer on the positive one.
		// With both listeners null, the dialog has no button and cannot be closed by the user.
		if(yesListener != null){
			String yes = activity.getString(R.string.coupon_discard_yes);
			alertbox.setNegativeButton(yes,yesListener);
		}
		if(noListener != null){
			String no = activity.getString(R.string.coupon_discard_no);
			alertbox.setPositiveButton(no, noListener);
		}
		alertbox.create().show();
	}
	
}
