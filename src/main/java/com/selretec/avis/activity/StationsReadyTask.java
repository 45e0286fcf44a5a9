/*
 * Runs on the UI thread after a fetch has found stations; it first draws them on the map, then
 * shows them as a list.
 */
package com.selretec.avis.activity;

final class StationsReadyTask implements Runnable {
	private StationFetchTask task;

	StationsReadyTask(StationFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.map.showStations();
		task.map.showStationList();
	}

}
