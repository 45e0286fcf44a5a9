/*
 * Runnable whose run does nothing, for places that need a task but no action.
 */
package com.selretec.avis.activity;

final class NoOpTask implements Runnable {

	NoOpTask() {
		super();
	}

	@Override
	public final void run() {
	}
}
