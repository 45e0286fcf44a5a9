/*
 * Covers the three ways out of the splash screen. With no stored country, it asks in a dialog,
 * saves the chosen code under avis.country and opens home. With a stored country, it reaches home
 * with no dialog and finishes. A back press during the wait finishes it without starting home.
 */
package com.selretec.avis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.avis.android.au.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartupTest extends AppTest {

	@Test
	public void firstStartAsksForTheCountryThenOpensHome() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext());
		prefs.edit().remove("avis.country").commit();
		Splash splash = start(Splash.class);
		// The item is found by its code, so the test follows the array's order instead of relying
		// on a fixed index.
		int nz = Arrays.asList(splash.getResources().getStringArray(R.array.codes)).indexOf("nz");
		shadowOf(dialog()).clickOnItem(nz);
		assertEquals("nz", prefs.getString("avis.country", ""));
		HomeScreen home = next(splash, HomeScreen.class);
		assertTrue(home.findViewById(R.id.home_button2).isShown());
	}

	@Test
	public void laterStartGoesFromSplashToHome() {
		Splash splash = start(Splash.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		next(splash, HomeScreen.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNoHome() throws InterruptedException {
		Splash splash = start(Splash.class);
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		// The splashDone flag marks the end of the wait. The short sleep and the main-looper idle
		// then give any start posted after it time to run before the check that none happened.
		waitFor("the end of the splash wait", () -> splash.splashDone);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
