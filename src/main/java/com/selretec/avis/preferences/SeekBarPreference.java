package com.selretec.avis.preferences;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avis.android.au.R;

/**
 * Displays a seek bar as a user-adjustable preference.
 */
public class SeekBarPreference
	extends DialogPreference
	implements SeekBar.OnSeekBarChangeListener {

	private String unit;

	/** The seekbar displayed to the user. */
	private SeekBar seekBar;
	
	/** Value of the seekBar at any given time. */
	private int value = 0;

	private int defaultValue;
	private int max;

	/** Shows the value together with its unit */
	private TextView valueView;
	
	/** Caption displayed above the value */
	private TextView messageView;
	
	/** Message to be displayed above the value */
	private String dialogMessage;
	
	/* Context shared across all methods */
	private Context context;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Read attributes from the preference XML to initialize appropriate class variables.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		// Attributes come from the android namespace. If they are missing, the message is null,
		// the default is 0 and the max is 100.
		dialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
		unit = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");

		// unit is obtained from resources
		unit = context.getString(R.string.distance_unit);

		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
		attrs.getAttributeIntValue(null, "min", 0);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;

		// Layout the basic list item
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 6);

		// Create the message TextView
		messageView = new TextView(context);
		if (dialogMessage != null) {
			messageView.setText(dialogMessage);
		}
		layout.addView(messageView);

		// Create the valueView TextView
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		valueView.setTextColor(Color.WHITE);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		// Create the SeekBar to select a value
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Set the seekBar value
		if (shouldPersist()) {
			// The persisted value is reloaded each time the dialog view is built, falling back to
			// defaultValue.
			value = getPersistedInt(defaultValue);
		}

		seekBar.setMax(max);
		seekBar.setProgress(value);

		return layout;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		// Reapplies max and value, since setMax or setValue may have changed them after the view
		// was built.
		seekBar.setMax(max);
		seekBar.setProgress(value);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);

		// On restore, the persisted value is used when persistence is on, otherwise 0. A supplied
		// default must be an Integer.
		if (restore)
			value = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else
			value = (Integer) defaultValue;
	}

	/**
	 * Snaps progress. Below 5 nothing changes. From 5 to 10 it drops to a multiple of 5 (7 gives
	 * 5). Above 10 it drops to a multiple of 10 (27 gives 20). progress / 5 is integer division, so
	 * the result always rounds down.
	 */
	public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch) {
		if (progress >= 5) {
			if (progress <= 10)
				progress = Math.round(progress / 5) * 5;
			else
				progress = Math.round(progress / 10) * 10;
	
			String textValue = String.valueOf(progress);
			textValue = unit != null ? textValue.concat(" " + unit) : textValue;
			valueView.setText(textValue);
			this.value = progress;
	
			if (shouldPersist()) {
				// Saved on every change while dragging, before the dialog is confirmed.
				persistInt(this.value);
			}
	
			// The label and persisted value are set before listeners run, so listeners can read
			// getValueText.
			callChangeListener(Integer.valueOf(this.value));
		}
	}

	public void onStartTrackingTouch(SeekBar seek) {
	}

	public void onStopTrackingTouch(SeekBar seek) {
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * Set the value if it does not exceed the maximum.
	 * @param value The new value.
	 */
	public void setValue(int value) {
		// Values above max are ignored; there is no lower bound check.
		if ((value <= this.max)) {
			this.value = value;
			// Before the dialog is first built there is no seek bar; the stored value is applied
			// when it is built.
			if (seekBar != null) {
				seekBar.setProgress(value);
			}
		}
	}

	/**
	 * Returns the text currently shown for the value.
	 * @return value text
	 */
	public final CharSequence getValueText() {
		// valueView exists only after the dialog view has been created.
		return valueView.getText();
	}

}
