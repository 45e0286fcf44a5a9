package com.selretec.avis.activity;

/**
 * Calls the home screen's onTimeout on the UI thread.
 */
final class TimeoutRunnable implements Runnable {

	private TimeoutTask task;

	TimeoutRunnable(final TimeoutTask ptask) {
		task = ptask;
	}

	public final void run() {
		task.screen.onTimeout();
	}
}
