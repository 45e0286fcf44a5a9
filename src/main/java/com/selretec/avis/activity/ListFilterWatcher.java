package com.selretec.avis.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher that filters the list by the entered text.
 */
final class ListFilterWatcher implements TextWatcher {

		// Parent controller
		private AvisListActivity activity;
		
		/**
		 * Parameterized constructor.
		 * 
		 * @param activity
		 */
		ListFilterWatcher(AvisListActivity activity) {
			
			// The activity's adapter is read on every edit and must be a SectionedItemAdapter,
			// because afterTextChanged casts it.
			this.activity = activity;
			
		}

		/*
		 * (non-Javadoc)
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		/*
		 * (non-Javadoc)
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		/*
		 * (non-Javadoc)
		 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
		 */
		@Override
		public void afterTextChanged(Editable s) {
			
			( (SectionedItemAdapter) activity.adapter ).getFilter().filter(s);
			// Runs after every edit. Cleared text passes an empty constraint to the filter.
			activity.adapter.notifyDataSetChanged();
			
		}

	}
