/*
 * Clears userLocation, reads the departure field's text, builds a text search URL from it and
 * passes that URL to handleHttpConnection with code 101.
 */
package com.selretec.avis.activity;

import android.widget.EditText;

import com.avis.android.au.R;

import com.selretec.avis.utils.AvisUtils;

final class SearchTask implements Runnable
{
  private SearchActivity activity;

  SearchTask(final SearchActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    activity.userLocation = null;
    String textSearch = ((EditText)activity.findViewById(R.id.dep_field)).getText().toString();
    String url = AvisUtils.buildTextSearchUrl(textSearch);
    SearchActivity.handleHttpConnection(activity, url, 101);
  }
}
