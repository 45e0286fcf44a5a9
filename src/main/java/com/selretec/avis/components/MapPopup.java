/*
 * Popup bubble for one map Station. It is inflated from map_popup for the layout that holds
 * owner.mapView, and clicks go through an ItemClickListener holding the given listener and
 * station. show places it near a screen point, adds it to that parent and plays a short scale-in;
 * hide removes it. The visible flag keeps hide from removing a view that was never added, and show
 * calls hide first so the view is never added twice.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.avis.android.au.R;
import com.selretec.avis.model.Station;

final class MapPopup {
		
		private View view;
		private boolean visible;
		private MapOverlay owner;

		MapPopup(MapOverlay owner, Context context, Station station, ItemSelectListener listener) {

			this.owner = owner;
			
			final ViewGroup root = (ViewGroup)owner.mapView.getParent();
			// The root supplies layout parameters but the view is not attached yet (false); show
			// attaches it.
			this.view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_popup, root, false);
			view.setOnClickListener( new ItemClickListener( listener, station ) );
		}
		
		final View getView() { return this.view; }
		
		final void show( Point p ) {
			hide();
			
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (RelativeLayout.LayoutParams.WRAP_CONTENT), (RelativeLayout.LayoutParams.WRAP_CONTENT) );
			// The margins put the popup above and to the left of the point. Near the top (y below
			// 200) or the left (x below 50), that margin stays 0. For example, point (120, 300)
			// gives a left margin of 80 and a top margin of 120.
			if (p.y >= 200) params.topMargin = p.y - 180;
			if (p.x >= 50) params.leftMargin = p.x - 40;
			final ViewGroup root = (ViewGroup)owner.mapView.getParent();
			root.addView( view, params );

			// Width grows from 0 and height from 0.75 to full size over 250 ms, pivoting at the
			// same point in absolute pixels. The interpolator pulls back first, then overshoots
			// before settling.
			final Animation anim = new ScaleAnimation( 0.f, 1.f, 0.75f, 1.0f, Animation.ABSOLUTE, p.x, Animation.ABSOLUTE, p.y );
			anim.setDuration(250);
			anim.setInterpolator( new AnticipateOvershootInterpolator() );
			view.startAnimation(anim);
			
			visible = true;
		}
		
		final void hide() {
			if (visible) {
				visible = false;
				// Removes the view from whichever parent currently holds it.
				final ViewGroup root = (ViewGroup)view.getParent();
				root.removeView(view);
			}
		}
}
