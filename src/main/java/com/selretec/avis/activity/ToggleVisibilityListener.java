package com.selretec.avis.activity;

import android.view.View;

/**
 * On click listener that toggles the perimeter bar.
 */
final class ToggleVisibilityListener implements View.OnClickListener {

	// Call the parent controller
	private AvisListActivity activity;
	
	/**
	 * Parameterized constructor.
	 * 
	 * @param activity
	 */
	ToggleVisibilityListener(AvisListActivity activity) {
		
		this.activity = activity;
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
	
		// Each click hides or shows the bar, then flips the flag.
		if (activity.perimeterBarVisible)
			activity.perimeterBar.setVisibility(View.GONE);
		else
			activity.perimeterBar.setVisibility(View.VISIBLE);
		
		activity.perimeterBarVisible = !activity.perimeterBarVisible;
		
	}
}
