// Stand-in for the Google Maps v1 library's ItemizedOverlay, written for this app
// (members the app calls only, no tiles).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of items that all carry the same marker. Subclasses say how many items there are
 * (size) and hand them out (createItem); populate() reads them in.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** Pixels added around a marker when deciding whether a tap hit it. */
	private static final int TAP_SLACK = 4;

	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;
	private int minLatE6;
	private int maxLatE6;
	private int minLonE6;
	private int maxLonE6;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that the middle of its bottom edge is at (0, 0), and returns it.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads every item through createItem and works out their bounding box.
	 */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			Item item = createItem(i);
			GeoPoint p = item.getPoint();
			if (i == 0) {
				minLatE6 = maxLatE6 = p.getLatitudeE6();
				minLonE6 = maxLonE6 = p.getLongitudeE6();
			} else {
				minLatE6 = Math.min(minLatE6, p.getLatitudeE6());
				maxLatE6 = Math.max(maxLatE6, p.getLatitudeE6());
				minLonE6 = Math.min(minLonE6, p.getLongitudeE6());
				maxLonE6 = Math.max(maxLonE6, p.getLongitudeE6());
			}
			items.add(item);
		}
		if (n == 0) {
			minLatE6 = maxLatE6 = minLonE6 = maxLonE6 = 0;
		}
	}

	/**
	 * Which item has the focus; -1 means none.
	 */
	protected void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	/**
	 * The middle of the items' bounding box ((0, 0) when there are none).
	 */
	public GeoPoint getCenter() {
		return new GeoPoint((minLatE6 + maxLatE6) / 2, (minLonE6 + maxLonE6) / 2);
	}

	public int getLatSpanE6() {
		return maxLatE6 - minLatE6;
	}

	public int getLonSpanE6() {
		return maxLonE6 - minLonE6;
	}

	/**
	 * A tap on the item with this index; true consumes it.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Draws the marker at each item's point. The shadow pass draws nothing.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point at = new Point();
		for (int i = 0; i < items.size(); i++) {
			projection.toPixels(items.get(i).getPoint(), at);
			canvas.save();
			canvas.translate(at.x, at.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Finds the topmost item whose marker covers the tapped point and hands it to onTap(int).
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point at = new Point();
		Rect hit = new Rect();
		for (int i = items.size() - 1; i >= 0; i--) {
			projection.toPixels(items.get(i).getPoint(), at);
			hit.set(marker.getBounds());
			hit.offset(at.x, at.y);
			hit.inset(-TAP_SLACK, -TAP_SLACK);
			if (hit.contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
