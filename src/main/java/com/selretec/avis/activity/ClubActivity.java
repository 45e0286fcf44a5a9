/*
 * Lets the user pick one of five clubs and store a customer number for it, keeping the choice in
 * default shared preferences. Clubs are matched by number: a stored value n maps to the views
 * named checkBoxn and imageViewn through resource-name lookup, and zero means no club. The
 * checkboxes only display the choice. Tapping a club image either clears the stored club, when it
 * is the current one, or opens a dialog asking for the number, whose OK listener receives the
 * tapped view and the text field.
 */
package com.selretec.avis.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationActivity;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

public class ClubActivity extends OrientationActivity  implements View.OnClickListener{

	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AvisUtils.trackScreen(ActivityScreen.CLUB_ACTIVITY);
		
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.club);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_logo);
	    
	    this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    // Disabled so the user cannot toggle them directly; they only mirror the stored choice.
	    findViewById(R.id.checkBox1).setEnabled(false);
	    findViewById(R.id.checkBox2).setEnabled(false);
	    findViewById(R.id.checkBox3).setEnabled(false);
	    findViewById(R.id.checkBox4).setEnabled(false);
	    findViewById(R.id.checkBox5).setEnabled(false);
	    
	    
	    // Zero is the default and means no club, so only a stored number marks a checkbox: with 3
	    // stored, checkBox3 is shown and ticked.
	    if(preferences.getInt("avis.club", 0) != 0){
	    	CheckBox checkbox = (CheckBox) findViewById(getResources().getIdentifier("checkBox" + preferences.getInt("avis.club", 0), "id", getPackageName()));
	    	// The null check covers a stored number that has no matching checkbox view.
	    	if(checkbox != null){
	    		checkbox.setVisibility(View.VISIBLE);
	    		checkbox.setChecked(true);
	    	}
	    }
	    findViewById(R.id.imageView1).setOnClickListener(this);
	    findViewById(R.id.imageView2).setOnClickListener(this);
	    findViewById(R.id.imageView3).setOnClickListener(this);
	    findViewById(R.id.imageView4).setOnClickListener(this);
	    findViewById(R.id.imageView5).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// True only when a club is stored and the tapped image is that club's: with club 2 stored,
		// tapping imageView2 clears it, while tapping imageView4 opens the number dialog.
		if(preferences.getInt("avis.club", 0) != 0 && v.getId() == getResources().getIdentifier("imageView" + preferences.getInt("avis.club", 0), "id", getPackageName()) ){
		    CheckBox checkbox = (CheckBox) findViewById(getResources().getIdentifier("checkBox" + preferences.getInt("avis.club", 0), "id", getPackageName()));
	    	if(checkbox != null){
	    		checkbox.setVisibility(View.GONE);
	    		checkbox.setChecked(false);
	    		SharedPreferences.Editor edit = preferences.edit();
	    		// Clearing resets both the saved customer number and the club number, committed
	    		// synchronously so the next read sees zero.
	    		edit.putString("avis.wizard", "");
	    		edit.putInt("avis.club", 0);
	            edit.commit();
	    	}
		}else{
			EditText txtNumber = new EditText(this);
			txtNumber.setMaxLines(1);
			// Input is limited to one line of at most six characters and starts with the
			// previously saved number, or empty.
			txtNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
			txtNumber.setText(preferences.getString("avis.wizard", ""));
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		            ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(AvisApplication.dpToPixels(5), 0, AvisApplication.dpToPixels(5), 0);
			txtNumber.setLayoutParams(layoutParams);
			
			// Cancel gets an empty listener, so storing the number is left to the OK listener.
			new AlertDialog.Builder(this).setMessage(getString(R.string.search_customerNumber)).setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(true).setView(txtNumber).setPositiveButton(getString(android.R.string.ok), new ClubDialogClickListener(this,v,txtNumber)).setNegativeButton(getString(R.string.cancel), new EmptyDialogListener()).show();
		}
	}
}
