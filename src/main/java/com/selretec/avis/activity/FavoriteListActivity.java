/*
 * Shows the favorite stations stored in the app database and lets the user delete them or, in
 * simple view, add new ones. reloadFavorites rebuilds the adapter from the database. It runs on
 * creation, and again when a started screen returns with request code 0 and OK, after which a
 * dialog task runs on the UI thread. Simple view, set by an intent extra, swaps in a title bar
 * with a plus button; otherwise a long-press delete menu is registered and an empty list shows a
 * short toast.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationListActivity;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Station;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;

public class FavoriteListActivity extends OrientationListActivity {

	private FavoriteListAdapter favoriteAdapter;
	boolean simpleView = false;
	private AvisDatabase favoriteStore;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AvisUtils.trackScreen(ActivityScreen.FAVOURITE_LIST_ACTIVITY);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// The database helper lives as long as the activity and is closed in onDestroy.
		this.favoriteStore = new AvisDatabase(this);

		setContentView(R.layout.list_view);
        findViewById(R.id.search_box).setVisibility(View.GONE);

        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setId(android.R.id.list);
	    lv.setDivider(new ColorDrawable(0xFF000000));
	    lv.setDividerHeight(1);
	    lv.setBackgroundResource(R.drawable.background_gradient);
	    lv.setCacheColorHint(Color.TRANSPARENT);
	    
	    // The count is kept to decide whether to show the empty toast below.
	    int size = reloadFavorites();
		
		AvisApplication.setActivityTitle(this, getString(R.string.fav_title));
		// Without extras, simple view stays false.
		if (getIntent().getExtras() != null) {
			simpleView = getIntent().getExtras().getBoolean("simpleView", false);
			getIntent().getExtras().getBoolean("forPickup", true);
		}

		if (simpleView) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_image_button);
			ImageButton plus = (ImageButton) findViewById(R.id.cmd_button);
			plus.setBackgroundResource(R.drawable.plus_button);
			plus.setOnClickListener(new AddFavoriteClickListener(this));
		} 
		else {
			registerForContextMenu(getListView());
			if(size == 0){
				Toast toast = Toast.makeText(this, getText(R.string.empty), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

    private int reloadFavorites(){
        ArrayList<Station> favorites = this.favoriteStore.getFavorites();
        
        // A new adapter is built on each reload rather than updating the existing one.
        favoriteAdapter = new FavoriteListAdapter(this, this, favorites);
        setListAdapter(favoriteAdapter);
        
        favoriteAdapter.notifyDataSetChanged();
        
        return favorites.size();
    }

	@Override
	protected void onDestroy() {
		this.favoriteStore.close();
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 0 is the only entry and is the one matched in onContextItemSelected.
		menu.add(0, 0, 0, R.string.cmd_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {

			case 0: {
				AdapterView.AdapterContextMenuInfo info;
				// A menu info of another type is logged and the item is reported as not handled.
				try {
					info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				} catch (ClassCastException e) {
					Log.e("RentalApp.FavoriteListActivity", "bad menuInfo", e);
					return false;
				}
	
				Station station = (Station) favoriteAdapter.getItem(info.position);
				// Deletion is by station name, after which the adapter receives a fresh list from
				// the database.
				this.favoriteStore.deleteFavorite(station.getName());
				favoriteAdapter.setItems(this.favoriteStore.getFavorites());
				favoriteAdapter.notifyDataSetChanged();
				// falls through to the default handling
			}
			
			default: {
				result = super.onContextItemSelected(item);
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only request code 0 with an OK result reloads; any other result leaves the list as it
		// is.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			reloadFavorites();
			runOnUiThread(new AddFavoriteDialogTask(this));
		}
	}
}
