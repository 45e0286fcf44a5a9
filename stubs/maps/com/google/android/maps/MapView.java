// Stand-in for the Google Maps v1 library's MapView, written for this app
// (members the app calls only, no tiles).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: a plain background with the overlays drawn on it. Points are placed with a
 * linear projection around the centre, 256 * 2^zoom pixels for 360 degrees on both axes. Drags
 * pan the map; a tap is offered to the overlays, topmost first.
 */
public class MapView extends ViewGroup {

	private static final int BACKGROUND = Color.rgb(0xE8, 0xE6, 0xDF);

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new LinearProjection();
	private final int touchSlop;

	/** The point at the middle of the view, and the zoom level; set through the controller. */
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	/**
	 * The API key is not used.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The overlays, bottom first; the same live list on every call.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public int getZoomLevel() {
		return zoom;
	}

	static double pixelsPerDegree(int zoomLevel) {
		return 256.0 * (1 << zoomLevel) / 360.0;
	}

	/** The width to project with; the display's width until the view is laid out. */
	int viewWidth() {
		int w = getWidth();
		return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
	}

	/** The height to project with; the display's height until the view is laid out. */
	int viewHeight() {
		int h = getHeight();
		return h > 0 ? h : getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The map has no children.
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (int i = 0; i < overlays.size(); i++) {
			overlays.get(i).draw(canvas, this, true);
			overlays.get(i).draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				int w = viewWidth();
				int h = viewHeight();
				controller.setCenter(projection.fromPixels(
						Math.round(w / 2f + lastX - x), Math.round(h / 2f + lastY - y)));
				lastX = x;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				tap(Math.round(x), Math.round(y));
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return false;
		}
	}

	/**
	 * Offers a tap at the pixel (x, y) to the overlays, topmost first, until one takes it.
	 */
	private void tap(int x, int y) {
		GeoPoint p = projection.fromPixels(x, y);
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTap(p, this)) {
				return;
			}
		}
	}

	/**
	 * Linear projection around the map's current centre and zoom level.
	 */
	private final class LinearProjection implements Projection {

		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double scale = pixelsPerDegree(zoom) / 1E6;
			double dx = (in.getLongitudeE6() - (double) center.getLongitudeE6()) * scale;
			double dy = (in.getLatitudeE6() - (double) center.getLatitudeE6()) * scale;
			out.x = (int) Math.round(viewWidth() / 2.0 + dx);
			out.y = (int) Math.round(viewHeight() / 2.0 - dy);
			return out;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			double scale = pixelsPerDegree(zoom) / 1E6;
			double lon = center.getLongitudeE6() + (x - viewWidth() / 2.0) / scale;
			double lat = center.getLatitudeE6() - (y - viewHeight() / 2.0) / scale;
			return new GeoPoint((int) Math.round(lat), (int) Math.round(lon));
		}
	}
}
