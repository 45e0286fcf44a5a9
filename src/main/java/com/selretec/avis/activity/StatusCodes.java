/*
 * Maps status numbers 2, 0, 1 and -1 to display labels, sized for four entries.
 */
package com.selretec.avis.activity;

import android.util.SparseArray;

final class StatusCodes extends SparseArray {

	StatusCodes() {
		super(4);

		this.append(2, "Available");
		this.append(0, "Out of Service");
		this.append(1, "Temporarily Unavailable");
		this.append(-1, "Not Reported");
	}
}
