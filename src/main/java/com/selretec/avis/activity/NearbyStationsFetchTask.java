/*
 * Background job that fetches rental stations around the home screen's last location and hands the
 * result to the UI thread. It sends a geo query over HTTP and reads a binary reply: a status byte,
 * then on success a skipped byte and a record-type byte. Stations go into screen.items for
 * OpenMapRunnable, no-match or empty replies show a toast, and errors show a message or dialog.
 */
package com.selretec.avis.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.DataInputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.selretec.avis.utils.AvisUtils;

final class NearbyStationsFetchTask implements Runnable {

	final HomeScreen screen;

	NearbyStationsFetchTask(final HomeScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		HttpGet httpGet = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
			// 30 is used when no radius has been saved.
			int perimeter = prefs.getInt("avis.perimeter", 30);

// build service geo query
			String uri = AvisUtils.buildGeoUrl(screen.lastLocation, perimeter);
			httpGet = new HttpGet(uri);

// get connection
			HttpResponse httpResp = httpClient.execute(httpGet);

// check response
			DataInputStream inStream = new DataInputStream(httpResp.getEntity().getContent());
			int result = inStream.readByte();

			// Removing updates before the reply is parsed ends the location search on both the
			// error and success paths.
			if(screen.locationManager != null) {
// stop location search
				screen.locationManager.removeUpdates(screen);
			}

// parse response
			if(result != 1) {
				String errorMsg = AvisApplication.getErrorMessage(inStream.readUTF());
				AvisUtils.showMessageOnUiThread(screen, errorMsg);
			} else {
				inStream.skip(1);
				int recordType = inStream.readByte();
				// Record types other than 1 and 3 are ignored, so only the progress dialog is
				// closed.
				switch(recordType) {
					case 1:
						screen.runOnUiThread(new NoMatchToastRunnable(this));
						break;

					case 3:
						screen.items = (ArrayList)AvisUtils.parseStations(inStream);
						if(screen.items.size() > 0) {
							screen.runOnUiThread(screen.openMapRunnable);
						} else {
							Log.e("Rental.HomeScreen", "no stations");
							screen.runOnUiThread(new NoStationsToastRunnable(this));
						}
						break;
				}
			}

			screen.progressDialog.dismiss();
		} catch(Exception exc) {
			if(screen.locationManager != null) {
				screen.locationManager.removeUpdates(screen);
			}
			screen.progressDialog.dismiss();
			Log.e("Rental.HomeScreen", exc.toString());
			AvisUtils.showHttpErrorDialog(screen);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
