/*
 * Click listener with no effect; clicks on its view are ignored.
 */
package com.selretec.avis.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	public final void onClick(final View v) {}
}
