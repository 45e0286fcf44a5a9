/*
 * Calls the home screen's onTimeout; TimeoutTask posts it to the UI thread.
 */
package com.selretec.avis.activity;

final class TimeoutRunnable implements Runnable {

	private TimeoutTask task;

	TimeoutRunnable(final TimeoutTask task) {
		this.task = task;
	}

	public final void run() {
		task.screen.onTimeout();
	}
}
