/*
 * Opens the campaign screen when a campaign view is clicked, passing a "web.type" extra of 1; an
 * inactive campaign only logs a warning.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selretec.avis.model.Campaign;

final class CampaignClickListener implements View.OnClickListener {

	private HomeScreen screen;
	private Campaign campaign;

	CampaignClickListener(final HomeScreen screen, final Campaign campaign) {
		this.screen = screen;
		this.campaign = campaign;
	}

	public final void onClick(final View v) {
		// isActive is checked at click time, not when the listener is built.
		if(campaign.isActive()) {
			Intent campIntent = new Intent(screen, CampaignActivity.class);
			campIntent.putExtra("web.type", 1);
			screen.startActivity(campIntent);
		} else {
			Log.w("Rental.HomeScreen", "No campaign found!");
		}
	}
}
