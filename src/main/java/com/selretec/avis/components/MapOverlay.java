package com.selretec.avis.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.avis.android.au.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.selretec.avis.model.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay for the embedded map to handle touch events on avis station markers.
 */
public final class MapOverlay extends ItemizedOverlay {

	/**
	 * stations and overlayItems are parallel lists: index i in both refers to the same station.
	 */
	private List stations;
	private List overlayItems;
	private Context context;
	private MapPopup popup;
	private ItemSelectListener listener;

	MapView mapView;

	public MapOverlay(Context context, MapView mapView, Drawable marker) {
		// Anchors the marker image at its bottom centre, so its tip sits on the point.
		super(boundCenterBottom(marker));
		this.context = context;
		this.mapView = mapView;
		this.stations = new ArrayList();
		this.overlayItems = new ArrayList();
		this.listener = null;
	}

	protected final OverlayItem createItem(int i) {
		return (OverlayItem) overlayItems.get(i);
	}

	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow pass is skipped, so markers draw without shadows.
		if (!shadow) {
			super.draw(canvas, mapView, shadow);
		}
	}

	public final boolean onTouchEvent(MotionEvent event, MapView mapView) {
		// if user touches map but not on marker
		if (popup != null) {
			popup.hide();
		}
		// Returning false leaves the event unconsumed, so marker taps and map panning still work.
		return (false);
	}

	/**
	 * Shows a popup with the title and snippet of the tapped marker.
	 */
	public final boolean onTap(int i) {
		OverlayItem item = getItem(i);
		GeoPoint point = item.getPoint();
		Projection projection = mapView.getProjection();
		Point pt = projection.toPixels(point, null);

		// Only one popup is shown at a time.
		if (popup != null)
			popup.hide();
		popup = new MapPopup(this, context, (Station) stations.get(i), listener);
		final View view = popup.getView();
		((TextView) view.findViewById(R.id.map_popup_line1)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.map_popup_line2)).setText(item.getSnippet());
		popup.show(pt);
		return true;
	}

	public final int size() {
		return overlayItems.size();
	}

	public final void addItem(OverlayItem item, Station branch) {
		overlayItems.add(item);
		stations.add(branch);
		// clear the focused item before repopulating
		setLastFocusedIndex(-1);
		// populate() calls createItem for every index below size(), so both lists must already
		// hold the new entry.
		populate();
	}

	public final void setItemSelectListener(ItemSelectListener listener) {
		this.listener = listener;
	}

}
