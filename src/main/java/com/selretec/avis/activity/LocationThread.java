package com.selretec.avis.activity;

/**
 * Only posts the starter, so the starter runs on the handler's thread.
 */
final class LocationThread extends Thread {

	private LocationClickListener owner;

	LocationThread(final LocationClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
// post location starter to main screen handler
		owner.screen.handler.post(owner.screen.startRunnable);
	}
}
