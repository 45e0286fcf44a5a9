/*
 * Switches a ViewSwitcher between its views from a radio group: radio0 shows the previous view,
 * radio1 shows the next, and any other id changes nothing.
 */
package com.selretec.avis.activity;

import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.avis.android.au.R;

final class SwitcherRadioListener implements RadioGroup.OnCheckedChangeListener {

	private ViewSwitcher switcher;

	SwitcherRadioListener(ViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			switcher.showPrevious();
			break;
		case R.id.radio1:
			switcher.showNext();
			break;
		}
	}

}
