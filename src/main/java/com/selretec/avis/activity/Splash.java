package com.selretec.avis.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Window;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

/**
 * Shows the splash for up to two seconds, or until touched, then opens HomeScreen. run() serves
 * both the timer thread and the UI-thread hand-off.
 */
public class Splash extends OrientationActivity implements Runnable {
    boolean splashDone;

    static boolean markSplashDone(Splash splash) {
        splash.splashDone = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AvisUtils.trackScreen(ActivityScreen.APP_START);
        // No title, and it must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.splash);
        AvisUtils.getLocalizedString(R.string.country_name);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The timer starts only when a country is already saved. Otherwise the country dialog is
        // shown instead.
        if (settings.getString("avis.country", "").length() > 0) {
            new Thread(this).start();
        } else {
            this.runOnUiThread(new CountryDialogRunnable(this, settings));
        }
    }

    @Override
    public void run() {
        // This is the second pass, posted to the UI thread from the finally block below. It starts
        // HomeScreen and finishes the splash, unless Back has already finished the splash.
        if (this.splashDone) {
            if (this.isFinishing()) {
                return;
            }
            Intent intent = new Intent(this, HomeScreen.class);
            this.startActivity(intent);
            this.finish();
            this.overridePendingTransition(R.anim.fade_in, R.anim.hold);
            return;
        }
        try {
            int millisElapsed = 0;
            boolean done = this.splashDone;
            // Waits in 100 ms steps, at most 20 of them, and stops early once a touch sets
            // splashDone.
            while (!done && millisElapsed < 2000) {
                try {
                    // wait must hold the object's monitor, or it throws
                    // IllegalMonitorStateException.
                    synchronized (this) {
                        this.wait(100L);
                    }
                } catch (InterruptedException ie) {
                    return;
                }
                if (!done) {
                    millisElapsed += 100;
                }
                done = this.splashDone;
            }
            return;
        }
        finally {
            // This runs on timeout, on early exit and on interrupt alike, so HomeScreen is reached
            // unless the user has left the splash.
            this.splashDone = true;
            this.runOnUiThread(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The first touch (ACTION_DOWN) ends the wait.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.splashDone = true;
        }
        return true;
    }
}
