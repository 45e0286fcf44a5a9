/*
 * MapActivity version of OrientationActivity: it locks the screen to portrait in onCreate and
 * cancels the stored progressDialog in onPause if it is showing.
 */
package com.selretec.avis.components;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.maps.MapActivity;

public class OrientationMapActivity extends MapActivity {
	
        public AnimatedProgressDialog progressDialog = null;
        
        /**
         * MapActivity requires this method; returning false reports that no route is shown.
         */
        protected boolean isRouteDisplayed() {
        	return false;
        }

		@Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                getApplicationContext();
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
    		// Same guard as in OrientationActivity: a null or hidden dialog is left alone.
    		if ( (progressDialog != null) && progressDialog.isShowing() ) {
    			progressDialog.cancel();
    		}
    		super.onPause();
    	}

}
