/*
 * Shows a 24-hour time picker in an alert dialog that keeps the minute at a multiple of ten and
 * shows the chosen time as its title. The picker reports each change to onTimeChanged, which snaps
 * the minute and writes it back while a no-op listener is attached. It then refreshes the title
 * through a shared Calendar. OK hands the picker's hour and minute to the TimeSetListener. The
 * static roundToTenMinutes helper separately rounds a Calendar up to the next ten-minute mark.
 */
package com.selretec.avis.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.avis.android.au.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A time picker dialog allows user to select a time including hour and minute
 * set time can only be near precision of 10
 *
 */
public final class MinuteStepTimePickerDialog extends AlertDialog implements OnClickListener, OnTimeChangedListener {
	
	/**
	 * May be null, in which case onClick does nothing.
	 */
	private final TimeSetListener callback;
    private final Calendar calendar;
    /**
     * Locale-aware time format from the device settings, used only to build the title.
     */
    private final java.text.DateFormat timeFormat;
    private int hour;
    private int minute;
    private TimePicker timePicker;
    private boolean is24Hour;
    
    /**
     * Attached only while onTimeChanged writes the snapped minute back, so that write does not
     * re-enter onTimeChanged.
     */
    private TimePicker.OnTimeChangedListener changeListener = new NoOpTimeChangedListener();
    
    public MinuteStepTimePickerDialog(Context context, TimeSetListener callback, int hour, int minute) {
        super(context);
        this.callback = callback;
        this.hour = hour;
        this.minute = minute;
        this.is24Hour = true;
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        this.calendar = Calendar.getInstance();
        updateTitle(this.hour, this.minute);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.avis_time_picker, null);
        setView(view);
        timePicker = (TimePicker)view.findViewById(R.id.timePicker);
        // initialize state
        timePicker.setCurrentHour(this.hour);
        timePicker.setCurrentMinute(this.minute);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setOnTimeChangedListener(this);
        // Runs the snapping once by hand, so an initial minute such as 37 shows as 30 before any
        // user input.
        onTimeChanged(timePicker, this.hour, this.minute);
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(this.callback != null) {
            // Clearing focus lets the picker commit a value still being edited before it is read.
            timePicker.clearFocus();
            callback.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
	}

	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		//Downgrade to minutes a multiple of 10
		int adjustedMinute = 50;
		// Floors the minute to its ten: 0-9 gives 0, and so on up to 50-59, which gives 50.
		if(minute < 50){
			if(minute >= 40){
				adjustedMinute = 40;
			}else if(minute >= 30){
				adjustedMinute = 30;
			}else if(minute >= 20){
				adjustedMinute = 20;
			}else if(minute >= 10){
				adjustedMinute = 10;
			}else{
				adjustedMinute = 0;
			}
		}
		
		// A difference of exactly one means the picker was stepped up from a snapped value, so it
		// jumps a full ten. For example, 20 stepped to 21 floors to 20 and ends at 30, and 51
		// wraps to 0. Stepping down from 20 gives 19, which floors to 10.
		if(minute - adjustedMinute == 1){
			adjustedMinute = (adjustedMinute+10)%60;
		}
		
		// take care of infinite change
        timePicker.setOnTimeChangedListener(changeListener);
        timePicker.setCurrentMinute(adjustedMinute);
        timePicker.setOnTimeChangedListener(this);
        updateTitle(hourOfDay, adjustedMinute);
	}
	
	/**
	 * Changes the given Calendar to the next ten-minute mark strictly after its minute: 0 gives
	 * 10, 20 gives 30, and 55 gives minute 0 of the next hour. At 23:55 the add carries into the
	 * next day. Seconds are left as they are.
	 */
	public static void roundToTenMinutes(Calendar startTimeCalendar) {
		int minutes = startTimeCalendar.get(Calendar.MINUTE);
		if(minutes >= 0 && minutes < 10){
			startTimeCalendar.set(Calendar.MINUTE, 10);
		}else if(minutes >= 10 && minutes <20){
			startTimeCalendar.set(Calendar.MINUTE, 20);
		}else if(minutes >= 20 && minutes < 30){
			startTimeCalendar.set(Calendar.MINUTE, 30);
		}else if(minutes >= 30 && minutes < 40){
			startTimeCalendar.set(Calendar.MINUTE, 40);
		}else if(minutes >= 40 && minutes < 50){
			startTimeCalendar.set(Calendar.MINUTE, 50);
		}else if(minutes >= 50 && minutes <= 59){
			startTimeCalendar.set(Calendar.MINUTE, 0);
			startTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
		}
	}
	
	/**
	 * Both setters fire onTimeChanged, so a minute of 25 ends up as 20.
	 */
	public final void setTime(int hour, int minute){
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	/**
	 * Reuses the one Calendar, so only its hour and minute change and its date stays as created.
	 */
	private void updateTitle(int hour, int minute) {
	    calendar.set(Calendar.HOUR_OF_DAY, hour);
	    calendar.set(Calendar.MINUTE, minute);
	    setTitle(timeFormat.format(calendar.getTime()));
	}
	
	@Override
    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("hour", timePicker.getCurrentHour());
        state.putInt("minute", timePicker.getCurrentMinute());
        state.putBoolean("is24hour", timePicker.is24HourView());
        return state;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    	// The setters below fire onTimeChanged, which snaps the minute; the title is then set from
    	// the saved values.
    	int hour = savedInstanceState.getInt("hour");
    	int minute = savedInstanceState.getInt("minute");
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        timePicker.setOnTimeChangedListener(this);
        updateTitle(hour, minute);
    }
}
