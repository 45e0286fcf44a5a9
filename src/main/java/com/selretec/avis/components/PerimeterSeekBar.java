/*
 * Inflates perimeter_seekbar into itself, labels the ends with the perimeter_min and perimeter_max
 * strings plus the distance unit, and registers itself as the bar's listener. Every change at or
 * above 5, whether from the user or from setProgress, is snapped, written back to the bar and then
 * reported. The write-back re-enters onProgressChanged with the snapped value, which maps to
 * itself, so the listener can receive the same distance twice.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avis.android.au.R;

/**
 * Seek bar with min and max labels. It snaps the progress and reports the snapped distance to the
 * PerimeterChangeListener.
 */
public class PerimeterSeekBar extends LinearLayout implements
		SeekBar.OnSeekBarChangeListener {

	private TextView minText;
	private TextView maxText;
	private SeekBar seekBar;
	private PerimeterChangeListener listener;

	public PerimeterSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PerimeterSeekBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// inflate perimeter_seekbar into ourself
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.perimeter_seekbar, this);
		minText = (TextView)findViewById(R.id.minText);
		maxText = (TextView)findViewById(R.id.maxText);
		seekBar = (SeekBar) findViewById(R.id.perimeterSeekBar);
		seekBar.setOnSeekBarChangeListener(this);
		// The labels come from string resources, not from the bar's configured maximum.
		minText.setText( context.getString(R.string.perimeter_min) + " " + context.getString(R.string.distance_unit) );
		maxText.setText( context.getString(R.string.perimeter_max) + " " + context.getString(R.string.distance_unit) );
	}

	/**
	 * Goes through the same snapping; for example, setProgress(27) leaves the bar at 20 and
	 * reports 20.
	 */
	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public void setOnPerimeterChangeListener(PerimeterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress >= 5) { // values below 5 are ignored

			int km;
			// Integer division runs before Math.round, so values always round down. From 5 to 10
			// the step is 5, and above that it is 10. For example, 7 becomes 5, 10 stays 10, 17
			// becomes 10 and 29 becomes 20.
			if (progress <= 10) {
				km = Math.round(progress / 5) * 5;
			} else {
				km = Math.round(progress / 10) * 10;
			}
			seekBar.setProgress(km);
			// The listener is optional; without one, the bar still snaps.
			if (listener != null) {
				listener.onPerimeterChanged(km);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
