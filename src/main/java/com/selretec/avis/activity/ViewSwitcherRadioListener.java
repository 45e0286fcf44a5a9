/*
 * Flips the view switcher to match the checked radio button, with radio0 showing the previous
 * child and radio1 the next.
 */
package com.selretec.avis.activity;

import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.avis.android.au.R;

final class ViewSwitcherRadioListener implements RadioGroup.OnCheckedChangeListener {
	private ViewSwitcher switcher;

	ViewSwitcherRadioListener(ViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// A ViewSwitcher holds two children, so previous and next reach the first and second
		// views. Any other id leaves the switcher as it is.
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
