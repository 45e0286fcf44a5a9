package com.selretec.avis.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.activity.ReservationOverviewActivity;
import com.selretec.avis.database.AvisDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the pickup reminder and station rating notifications, and routes their alarms and taps
 * through NotificationBroadCastReceiver.
 */
public class Notifications {
	
	/**
	 * this note send reminder notification to the user before picking up the reserved car
	 * 
	 * @param reservationId
	 * @param startTime
	 */
	public static void showReservationNotification(String reservationId, Date startTime) {
		Context context = AvisApplication.getAppContext();
		//notification icon and scrolling text at upper part 
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.avis_logo_small;
		CharSequence tickerText = context.getString(R.string.notify_title);
		// The notification timestamp is the pickup time, not the moment it is posted.
		Notification notification = new Notification(icon,tickerText ,startTime.getTime());
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		
		// notify_text1 must contain one format placeholder. It gets the pickup time in 24-hour
		// form regardless of locale, e.g. "14:30".
		String text1 = String.format(context.getString(R.string.notify_text1),df.format(startTime)); 
		String text2 = context.getString(R.string.notify_text2);
		RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.notification);
		contentView.setImageViewResource(R.id.image, R.drawable.avis_logo_small);
		contentView.setTextViewText(R.id.text, text1);
		contentView.setTextViewText(R.id.text2, text2);
		//layout
		notification.contentView = contentView;
		// Plain assignment replaces any earlier flags. Auto-cancel removes the notification once
		// it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		//led and sound is on
		notification.defaults |= Notification.DEFAULT_ALL;
		
		//what happen when user press notification		
		Intent tapIntent = new Intent(context, NotificationBroadCastReceiver.class);
		// This action string must match the "fildoAction" branch in onReceive, which opens the
		// reservation.
		tapIntent.setAction("fildoAction");
		tapIntent.putExtra("reservationId", reservationId);
		// PendingIntent matching ignores extras, so the request code keeps reminders for different
		// reservations or times from sharing one PendingIntent. With FLAG_IMMUTABLE alone (which
		// Android 12+ requires, or one of FLAG_MUTABLE) an existing match keeps its old extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (reservationId+startTime.toString()).hashCode(), tapIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;
		// Send the notification.
		notificationManager.notify(notification.hashCode(), notification);
	}
	
	/**
	 * this note send reminder notification to give customer rating for the station after the car has been returned
	 * 
	 * @param stationId
	 */
	public static void showEvaluationNotification(String stationId) {
		// Get a reference to the NotificationManager
		Context context = AvisApplication.getAppContext();
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.avis_logo_small;
		Date now = new Date();
		CharSequence tickerText = context.getString(R.string.evaluation_title);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(now.getTime());
		CharSequence contentTitle = context.getString(R.string.evaluation_title);
		CharSequence contentText = context.getString(R.string.evaluation_hint);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		
		Intent tapIntent = new Intent(context, NotificationBroadCastReceiver.class);
		// Must match the "evAction" branch in onReceive, which opens the rating page.
		tapIntent.setAction("evAction");
		tapIntent.putExtra("stationId", stationId);
		// The current time string is in the request code, so each reminder for the same station
		// gets its own PendingIntent. Two within the same second would still share one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (stationId+new Date().toString()).hashCode(), tapIntent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = builder.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pendingIntent).build();
		// Send the notification.
		notificationManager.notify(notification.hashCode(), notification);
	}
	
	/**
	 * Handles four actions. The alarm actions post notifications, and the tap actions open the
	 * reservation or the rating page.
	 */
	public static class NotificationBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			// An intent with no action is ignored.
			if(actionName != null){
				//just show reservation before car pick up
				if(actionName.equals("alarmAction")){
					Bundle extras = intent.getExtras();
					String reservationId = extras.getString("reservationId");
					// The alarm must carry reservationDate as a Date. If it is null,
					// showReservationNotification throws at startTime.getTime().
					Date startTime = (Date)extras.getSerializable("reservationDate");
					showReservationNotification(reservationId, startTime);
				}
				//open the reservation when user click on notification
				if(actionName.equals("fildoAction")){
					Bundle extras = intent.getExtras();
					String reservationId = extras.getString("reservationId");
					AvisDatabase database = new AvisDatabase(context);
					// The reservation may have been deleted since the reminder was posted, so it
					// is looked up before opening.
					boolean reservationExists = database.getReservation(reservationId)!= null;
					database.close();
					if(reservationExists){
						Intent reservationOverViewIntent = new Intent(context,ReservationOverviewActivity.class);
						reservationOverViewIntent.putExtra("reservationId", reservationId);
						// The context here is not an Activity, so starting an activity requires
						// NEW_TASK.
						reservationOverViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(reservationOverViewIntent);
					}else{
						Toast.makeText(context, R.string.fildo_err_notfound, Toast.LENGTH_LONG).show();
					}
				}
				//show the station rating reminder
				if(actionName.equals("evAlarmAction")){
					Bundle extras = intent.getExtras();
					String stationId = extras.getString("stationId");
					showEvaluationNotification(stationId);
				}
				// fired when user click on the notification to open rating web site for the station
				if(actionName.equals("evAction")) {
					Bundle extras = intent.getExtras();
					String stationId = extras.getString("stationId");
					// A missing stationId shows a generic error toast instead of opening the
					// browser.
					if(stationId != null){
						String url = "https://ratings.example/portal/rating?station=" + stationId;
						Uri webUrl = Uri.parse(url);
						Intent ratingIntent = new Intent(Intent.ACTION_VIEW,webUrl);
						ratingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(ratingIntent);
					}else{
						Toast.makeText(context, R.string.http_err_gen, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
	}
	
}
