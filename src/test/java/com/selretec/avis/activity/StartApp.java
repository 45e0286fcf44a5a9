/*
 * Runs a first start by hand. It clears the stored country, opens the splash screen, answers the
 * country dialog with the code from the country system property (au by default), and waits for the
 * home screen. The home screen's visible, non-empty texts are printed in view-tree order. The
 * window is then drawn at 480 by 800 into target/home-screen.png, and native graphics mode makes
 * that drawing produce real pixels.
 */
package com.selretec.avis.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avis.android.au.R;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the host's part of starting the app, as a device would on its
 * first start. Not one of the tests (its name is outside Surefire's patterns).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext()).edit().remove("avis.country").commit();
		Splash splash = start(Splash.class);
		String[] codes = splash.getResources().getStringArray(R.array.codes);
		// An unknown code gives -1 here, and the name lookup on the next line then fails with an
		// index error.
		int choice = Arrays.asList(codes).indexOf(System.getProperty("country", "au"));
		System.out.println("First start, country dialog: choosing " + splash.getResources().getStringArray(R.array.country)[choice]);
		shadowOf(dialog()).clickOnItem(choice);
		HomeScreen home = next(splash, HomeScreen.class);
		View root = home.getWindow().getDecorView();
		System.out.println("Screen: " + home.getClass().getSimpleName());
		print(root);
		// The decor view is measured and laid out at the bitmap's size first, so it draws within
		// those bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/home-screen.png");
	}

	/**
	 * Stops at the first view that is not VISIBLE, so nothing under a hidden or gone group is
	 * printed. Each text is indented by two spaces.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
