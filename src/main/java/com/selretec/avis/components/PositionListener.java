package com.selretec.avis.components;

/**
 * Callback that receives a new integer position.
 */
public interface PositionListener {
	public void onPositionChanged(int position);
}
