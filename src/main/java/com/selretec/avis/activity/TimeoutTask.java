/*
 * One-shot timer task: posts TimeoutRunnable to the UI thread, then cancels itself and its whole
 * Timer, so no later tasks run.
 */
package com.selretec.avis.activity;

import java.util.Timer;
import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

	final HomeScreen screen;
	private Timer timer;

	TimeoutTask(final HomeScreen screen, final Timer timer) {
		this.screen = screen;
		this.timer = timer;
	}

	public final void run() {
		screen.runOnUiThread(new TimeoutRunnable(this));
		this.cancel();
		timer.cancel();
	}
}
