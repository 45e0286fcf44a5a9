/*
 * Background job that fetches stations within the saved radius, default 30, around the list
 * activity's user location. The binary reply starts with a status byte; on failure an error code
 * follows and is shown as a message, and on success one byte is skipped and a record type is read.
 * Type 1 shows a no-match toast, and type 3 fills activity.stations and runs SearchRunnable, or
 * shows a toast if the list is empty; other types do nothing. The connection manager is always
 * shut down.
 */
package com.selretec.avis.activity;

import android.util.Log;

import java.io.DataInputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.selretec.avis.utils.AvisUtils;

final class StationListFetchTask implements Runnable {

	final AvisListActivity activity;

	StationListFetchTask(final AvisListActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			int perimeter = activity.preferences.getInt("avis.perimeter", 30);

// build service geo query
			String uri = AvisUtils.buildGeoUrl(activity.userLocation, perimeter);
			HttpGet httpGet = new HttpGet(uri);

// get connection
			HttpResponse httpResp = httpClient.execute(httpGet);

// check response
			DataInputStream inStream = new DataInputStream(httpResp.getEntity().getContent());
			int result = inStream.readByte();

// parse response
			if(result != 1) {
				String errorMsg = AvisApplication.getErrorMessage(inStream.readUTF());
				AvisUtils.showMessageOnUiThread(activity, errorMsg);
			} else {
				inStream.skip(1);
				int recordType = inStream.readByte();
				switch(recordType) {
					case 1:
						activity.runOnUiThread(new SearchNoMatchToastTask(this));
						break;

					case 3:
						// The stations field is replaced before SearchRunnable is posted, so
						// SearchRunnable reads the new list.
						activity.stations = (ArrayList)AvisUtils.parseStations(inStream);
						if(activity.stations.size() > 0) {
							activity.runOnUiThread(new SearchRunnable(this));
						} else {
							Log.e("Rental.AvisListActivity", "no stations");
							activity.runOnUiThread(new StationListNoMatchToastTask(this));
						}
						break;
				}
			}

			activity.progressDialog.dismiss();
		} catch(Exception exc) {
			activity.progressDialog.dismiss();
			Log.e("Rental.AvisListActivity", exc.toString());
			AvisUtils.showHttpErrorDialog(activity);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
