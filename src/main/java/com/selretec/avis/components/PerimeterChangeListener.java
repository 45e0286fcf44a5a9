package com.selretec.avis.components;

/**
 * Callback that receives the new perimeter in km.
 */
public interface PerimeterChangeListener {
	public void onPerimeterChanged(int perimeter);
}
