package com.selretec.avis.utils;

/**
 * The callback interface used to indicate the user is done filling in the time (they clicked on the positive button).
 *
 */
public interface TimeSetListener {

    /**
     * Called after OK with the picker's hour, 0 to 23, and minute.
     */
    void onTimeSet(int hourOfDay, int minute);

}
