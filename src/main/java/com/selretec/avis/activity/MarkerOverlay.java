package com.selretec.avis.activity;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Simple marker overlay for map views.
 */
final class MarkerOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> items;

	public MarkerOverlay(Drawable marker) {

		// boundCenterBottom anchors each marker's bottom centre on its map point.
		super(ItemizedOverlay.boundCenterBottom(marker));

		items = new ArrayList<OverlayItem>();
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#createItem(int)
	 */
	@Override
	protected OverlayItem createItem(int index) {

		// populate() asks for indexes 0 to size()-1, so this reads the list directly.
		return items.get(index);
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#draw(android.graphics.Canvas, com.google.android.maps.MapView, boolean)
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadowPass) {

		// The shadow pass is skipped, so markers are drawn without shadows.
		if (!shadowPass)
			super.draw(canvas, mapView, shadowPass);
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#onTap(int)
	 */
	@Override
	protected boolean onTap(int index) {

		// Taps are consumed with no further action.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.maps.Overlay#onTouchEvent(android.view.MotionEvent, com.google.android.maps.MapView)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		
		// false passes every touch on to the map.
		return false;
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.maps.ItemizedOverlay#size()
	 */
	@Override
	public int size() {

		return items.size();
	}

	/**
	 * Add a marker with given overlay item.
	 * 
	 * @param item
	 */
	public void addItem(OverlayItem item) {

		items.add(item);
		// The focus index is reset before populate(), so no index left over from the earlier list
		// stays focused. populate() must follow every add for the item to be drawn.
		setLastFocusedIndex(-1);
		populate();
	}
}
