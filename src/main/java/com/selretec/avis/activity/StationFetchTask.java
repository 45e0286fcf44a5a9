/*
 * Fetches the stations around the map's location within the saved perimeter and reports the
 * outcome through tasks posted to the UI thread. The reply is binary: a marker byte, then a
 * skipped byte, then a type byte, then data for that type. For type 3, the parsed list is stored
 * on the map before StationsReadyTask draws it. The map's progress dialog is dismissed whether the
 * fetch succeeds or fails.
 */
package com.selretec.avis.activity;

import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class StationFetchTask implements Runnable {
	final HomeMap map;

	StationFetchTask(HomeMap map) {
		this.map = map;
	}

	@Override
	public final void run() {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// The perimeter defaults to 30 when none has been saved.
			int perimeter = map.prefs.getInt("avis.perimeter", 30);
			String url = com.selretec.avis.utils.AvisUtils.buildGeoUrl(map.location, perimeter);
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			InputStream inputStream = response.getEntity().getContent();
			DataInputStream stream = new DataInputStream(inputStream);
			// A leading 1 marks a regular reply; otherwise an error text follows
			if (stream.readByte() == 1) {
				stream.skip(1);
				// Type 1 means no match; any type other than 1 and 3 posts nothing and only closes
				// the dialog.
				switch (stream.readByte()) {
				case 1:
					map.runOnUiThread(new NoMatchToastTask(this));
					break;
				case 3:
					// The list is stored on the map rather than passed along, because
					// StationsReadyTask reads it from there.
					map.stations = (ArrayList) com.selretec.avis.utils.AvisUtils.parseStations(stream);
					if (map.stations.size() > 0) {
						map.runOnUiThread(new StationsReadyTask(this));
					} else {
						Log.e("Rentals.HomeMap", "no stations");
						// An empty list shows the same no-match text as type 1, through its own
						// task.
						map.runOnUiThread(new NoStationsToastTask(this));
					}
					break;
				}
			} else {
				// A marker other than 1 is followed by an error text, which is turned into a
				// message for the user.
				String errorMsg = AvisApplication.getErrorMessage(stream.readUTF());
				com.selretec.avis.utils.AvisUtils.showMessageOnUiThread(map, errorMsg);
			}
			map.progressDialog.dismiss();
		} catch (Exception e) {
			map.progressDialog.dismiss();
			Log.e("Rentals.HomeMap", e.toString());
			com.selretec.avis.utils.AvisUtils.showHttpErrorDialog(map);
		} finally {
			// Shuts down the client's connections on every path.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
