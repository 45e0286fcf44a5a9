/*
 * Base activity that locks the screen to portrait in onCreate. On pause, it cancels the
 * progressDialog field if a subclass or caller has set it and it is showing.
 */
package com.selretec.avis.components;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

public class OrientationActivity extends Activity {
	
        /**
         * Holds the dialog returned by AnimatedProgressDialog.show; null means none. Because that
         * dialog cannot be cancelled by the user, onPause is what closes it when the activity
         * leaves the foreground.
         */
        public AnimatedProgressDialog progressDialog = null;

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
    		// isShowing skips a dialog that is already dismissed; cancelling happens before
    		// super.onPause.
    		if ( (progressDialog != null) && progressDialog.isShowing() ) {
    			progressDialog.cancel();
    		}
    		super.onPause();
    	}

}
