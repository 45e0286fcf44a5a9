/*
 * ListActivity version of OrientationActivity. It locks the screen to portrait in onCreate, but it
 * has no progressDialog field, so onPause only calls super.
 */
package com.selretec.avis.components;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

public class OrientationListActivity extends ListActivity {
	
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                getApplicationContext();
                // The lock is requested per instance, so a subclass that overrides onCreate must
                // call super to keep it.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);

            getApplicationContext();
        }

    	@Override
    	protected void onPause()
    	{
    		super.onPause();
    	}

}
