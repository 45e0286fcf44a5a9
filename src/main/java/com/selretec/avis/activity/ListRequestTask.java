package com.selretec.avis.activity;

import com.selretec.avis.utils.AvisUtils;

/**
 * Loads the cities of the country code kept in the list activity's countryCode. requestCode is -1 when the intent has no such
 * extra.
 */
final class ListRequestTask implements Runnable {
	
	private AvisListActivity activity;	
	
	ListRequestTask(AvisListActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public final void run() {
		String url = AvisUtils.buildCitiesUrl(activity.countryCode);
		int requestCode = activity.getIntent().getIntExtra("requestCode", -1);
		AvisListActivity.handleHttpConnection(activity, url, requestCode);
	}
}
