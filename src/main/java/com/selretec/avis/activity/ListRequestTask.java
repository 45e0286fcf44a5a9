package com.selretec.avis.activity;

import com.selretec.avis.utils.AvisUtils;

/**
 * Loads the cities for the list activity's title. requestCode is -1 when the intent has no such
 * extra.
 */
final class ListRequestTask implements Runnable {
	
	private AvisListActivity activity;	
	
	ListRequestTask(AvisListActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public final void run() {
		String url = AvisUtils.buildCitiesUrl(activity.title);
		int requestCode = activity.getIntent().getIntExtra("requestCode", -1);
		AvisListActivity.executeSearch(activity, url, requestCode);
	}
}
