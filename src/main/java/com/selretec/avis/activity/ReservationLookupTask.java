/*
 * Looks up a reservation on the server, using the entered number with dashes removed and the last
 * name, then acts on the binary reply. It runs off the UI thread and closes the activity's
 * progress dialog once the reply arrives or the request fails. A found reservation is handed to
 * ReservationOpenTask, which is posted to the UI thread and opens the overview.
 */
package com.selretec.avis.activity;

import android.util.Log;
import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.utils.AvisUtils;

import java.io.DataInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ReservationLookupTask implements Runnable {
	/**
	 * This field is package-visible so that ReservationOpenTask can start the overview from this
	 * activity and close it.
	 */
	final FindReservationActivity activity;

	ReservationLookupTask(FindReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String reservationNumber = Reservation.stripDashes(((EditText) activity.findViewById(R.id.resId)).getText().toString());
		String lastName = ((EditText) activity.findViewById(R.id.lastname)).getText().toString();
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(AvisUtils.buildRetrieveReservationUrl(reservationNumber, lastName)));
			DataInputStream stream = new DataInputStream(response.getEntity().getContent());
			// The dialog is dismissed as soon as the reply stream is open, before anything is
			// parsed.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// A leading 1 marks a regular reply; otherwise an error text follows
			if (stream.readByte() != 1) {
				// readUTF reads a two-byte length and then the text; the text is mapped to a
				// message for the user.
				String message = AvisApplication.getErrorMessage(stream.readUTF());
				AvisUtils.showMessageOnUiThread(activity, message);
			} else {
				// Skips the byte that follows the marker, because the next byte is the reply type.
				stream.skip(1);
				switch (stream.readByte()) {
				// Type 11 carries a reservation, 1 means no match, and any other type goes to
				// showHttpErrorDialog.
				case 11: {
					Reservation reservation = AvisUtils.parseReturnedReservation(stream);
					Log.i("RentalsBranch.ChangedReservationActivity", reservation.toString());
					// Starting an activity is UI work, so opening the overview is posted to the UI
					// thread.
					activity.runOnUiThread(new ReservationOpenTask(this, reservation));
					break;
				}
				case 1: {
					AvisUtils.showErrorDialogOnUiThread(activity, R.string.http_err_nomatch);
					break;
				}
				default:{
					AvisUtils.showHttpErrorDialog(activity);
					break;
				}

				}
			}
		} catch (Exception e) {
			// This is also reached when reading or parsing fails after the dialog has already been
			// dismissed above.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Log.e("RentalsBranch.ChangedReservationActivity", "handleHttpConnection", e);
			AvisUtils.showHttpErrorDialog(activity);
		} finally {
			// Shuts down the client's connections on every path, including after errors.
			client.getConnectionManager().shutdown();
		}
	}

}
