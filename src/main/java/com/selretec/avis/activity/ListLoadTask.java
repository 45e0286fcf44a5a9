/*
 * Background task that builds the station URL from the activity's city name and country id. It
 * passes the URL and the intent's requestCode to the list activity's HTTP handler.
 */
package com.selretec.avis.activity;

final class ListLoadTask implements Runnable {
	private AvisListActivity activity;

	ListLoadTask(AvisListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String url = com.selretec.avis.utils.AvisUtils.buildStationsUrl(activity.city.getName(), activity.city.getCountryId());
		// The request code is -1 when the intent carries no requestCode extra.
		AvisListActivity.handleHttpConnection(activity, url,activity.getIntent().getIntExtra("requestCode",-1));
	}

}
