/*
 * Applies the club picked in a dialog. When the dialog button is clicked, it hides all five club
 * checkboxes, then shows and checks the one paired with the tapped image. It saves the wizard
 * field text and the club number (1 to 5) in the activity's shared preferences. After saving, it
 * shows a note if the first name, last name or phone in those preferences is still empty.
 */
package com.selretec.avis.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.avis.android.au.R;
import com.selretec.avis.utils.AvisUtils;

final class ClubDialogClickListener implements DialogInterface.OnClickListener {
	
	private ClubActivity activity;
	private View view;
	private EditText wizardField;
	
	ClubDialogClickListener(ClubActivity activity, View view, EditText wizardField) {
		this.activity = activity;
		this.view = view;
		this.wizardField = wizardField;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.findViewById(R.id.checkBox1).setVisibility(View.GONE);
		activity.findViewById(R.id.checkBox2).setVisibility(View.GONE);
		activity.findViewById(R.id.checkBox3).setVisibility(View.GONE);
		activity.findViewById(R.id.checkBox4).setVisibility(View.GONE);
		activity.findViewById(R.id.checkBox5).setVisibility(View.GONE);
		
		// If the tapped view is none of the five images, clubId stays 0 and that 0 is what gets
		// saved.
		int clubId = 0;
		int resId = 0;
		switch (view.getId()) {				
			case R.id.imageView1:
				resId = R.id.checkBox1;
				clubId = 1;
				break;
				
			case R.id.imageView2:
				resId = R.id.checkBox2;
				clubId = 2;
				break;
				
			case R.id.imageView3:
				resId = R.id.checkBox3;
				clubId = 3;
				break;
				
			case R.id.imageView4:
				resId = R.id.checkBox4;
				clubId = 4;
				break;
						
			case R.id.imageView5:
				resId = R.id.checkBox5;
				clubId = 5;
				break;
		}
				
		CheckBox checkBox = (CheckBox)activity.findViewById(resId);				
		if (checkBox != null) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(true);						
		}
		
		// commit writes synchronously, so the preference reads below already see the new values;
		// avis.awd is reset to empty whenever a club is chosen.
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putString("avis.wizard", wizardField.getText().toString());
		editor.putInt("avis.club", clubId);
		editor.putString("avis.awd", "");
		editor.commit();
				
		dialog.dismiss();
		
		if (activity.preferences.getString("avis.firstName", "").length() == 0 ||
			activity.preferences.getString("avis.lastName", "").length() == 0 ||
			activity.preferences.getString("avis.phone", "").length() == 0) {
			AvisUtils.showErrorDialogOnUiThread(activity, R.string.customerNumber_note);
		}
	}
}
