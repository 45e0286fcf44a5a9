/*
 * Background job that sends the form's reservation as an HTTP booking query and reads the binary
 * reply. A first byte other than 1 means failure: an error code string follows and is shown
 * through CostCenterErrorTask on the UI thread. On success, one byte is skipped and a record-type
 * byte picks the handling; type 6 carries the reservation data, whose second entry is the new id.
 * Any exception closes the progress dialog and shows the HTTP error dialog, and the connection
 * manager is shut down in every case.
 */
package com.selretec.avis.activity;

import android.util.Log;

import java.io.DataInputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.utils.AvisUtils;

final class ReservationSubmitTask implements Runnable {

	final ReservationDataActivity activity;

	ReservationSubmitTask(final ReservationDataActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		HttpClient httpClient = new DefaultHttpClient();
		try {
// build reservation query
			String uri = AvisUtils.buildBookingUrl(activity.reservation);
			HttpGet httpGet = new HttpGet(uri);

// get connection
			HttpResponse httpResp = httpClient.execute(httpGet);

// check response
			DataInputStream inStream = new DataInputStream(httpResp.getEntity().getContent());
			int result = inStream.readByte();

// parse response
			if(result != 1) {
// report error
				String errorCode = inStream.readUTF();
				String errorMsg = AvisApplication.getErrorMessage(errorCode);
				activity.runOnUiThread(new CostCenterErrorTask(this, errorCode, errorMsg));
			} else {
				inStream.skip(1);
				int recordType = inStream.readByte();
				switch(recordType) {
					case 1:
						Log.w("Rental.ReservationDataActivity", "Reservation result is empty");
						break;

					case 6:
						String[] data = AvisUtils.parseReservation(inStream);
						// An empty id leaves the reservation unsaved, and nothing happens beyond
						// closing the progress dialog.
						if(data[1].length() > 0) {
// update reservation with reservation id
							activity.reservation.reservationId = data[1];
							activity.reservation.dateOfReservation = new Date();
// update reservation database
							AvisDatabase database = new AvisDatabase(activity);
							database.saveReservation(activity.reservation);
							database.close();

							// Clearing modifiedReservation ends any modify session, so the next
							// submit counts as new.
							AvisApplication.modifiedReservation = null;
							activity.runOnUiThread(new ReservationResultRunnable(this));
						}
						break;
				}
			}

			activity.progressDialog.dismiss();
		} catch(Exception exc) {
			activity.progressDialog.dismiss();
			Log.e("Rental.ReservationDataActivity", "handleHttpConnection", exc);
			AvisUtils.showHttpErrorDialog(activity);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
