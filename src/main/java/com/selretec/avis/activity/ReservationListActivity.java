/*
 * Lists the reservations stored in AvisDatabase, sorted by pickup date. A long press on a row
 * offers a delete, and a find box opens another screen through OpenFindReservationListener. Every
 * reload, in onCreate, in onActivityResult and after a delete, opens a new AvisDatabase, copies
 * the values of getReservations into a list, sorts it with this activity as the Comparator and
 * closes the database. A null map counts as no reservations. The adapter is created once in
 * onCreate and afterwards only receives new lists and is notified.
 */
package com.selretec.avis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.avis.android.au.R;
import com.selretec.avis.components.OrientationListActivity;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.utils.ActivityScreen;
import com.selretec.avis.utils.AvisUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * This class is responsible with displaying and deleting the stored reservations from the database.
 *
 */
public class ReservationListActivity extends OrientationListActivity implements Comparator {
    
	private ReservationListAdapter adapter;

	//sort the reservation by date
    @SuppressWarnings("unchecked")
	public int compare(Object lhs, Object rhs) {
        // Sorts ascending by pickupDate, so the earliest pickup comes first. Both arguments must
        // be Reservation or the cast throws; Collections.sort is stable, so reservations with
        // equal dates keep their map order.
        Reservation first = (Reservation)lhs;
        Reservation second = (Reservation)rhs;
        return first.pickupDate.compareTo(second.pickupDate);
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AvisUtils.trackScreen(ActivityScreen.RESERVATION_LIST__ACTIVITY);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.reservation_list);

        AvisDatabase database = new AvisDatabase(this);
        HashMap<String, Reservation> map = database.getReservations();
        // Only a null map shows the centred "empty" toast; a non-null but empty map gives an empty
        // list without it.
        if(map != null) {
            //sort the reservations before displaying them
            ArrayList<Reservation> reservations = new ArrayList<Reservation>(map.values());
            Collections.sort(reservations, this);
            adapter = new ReservationListAdapter(this, this, reservations);
            this.setListAdapter(adapter);
        } else {
            //new empty array
            adapter = new ReservationListAdapter(this, this, new ArrayList<Reservation>());
            this.setListAdapter(adapter);
            Toast toast = Toast.makeText(this, this.getText(R.string.empty), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        AvisApplication.setActivityTitle(this, this.getString(R.string.start_4));
        // A long press on a row opens the context menu with "Delete".
        registerForContextMenu(getListView());

        database.close();
	
        View view = this.findViewById(R.id.find_box);
        view.setOnClickListener(new OpenFindReservationListener(this));
    }
    
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list on every result, whatever the request and result codes, so changes made
        // in a screen opened from here are shown on return.
        super.onActivityResult(requestCode, resultCode, data);
        AvisDatabase database = new AvisDatabase(this);
        HashMap<String, Reservation> map = database.getReservations();
        if(map != null) {
            ArrayList<Reservation> reservations = new ArrayList<Reservation>(map.values());
            Collections.sort(reservations, this);
            adapter.setReservations(reservations);
        } else {
            adapter.setReservations(new ArrayList<Reservation>());
        }
        adapter.notifyDataSetChanged();
        database.close();
    }
	
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Item id 0 is the id that onContextItemSelected handles as delete.
        menu.add(0, 0, 0, R.string.cmd_delete);
    }
	
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled;
        switch(item.getItemId())
        {
        default:
            handled = super.onContextItemSelected(item);
            break;

        case 0:
            AdapterView.AdapterContextMenuInfo info;
            try {
                // If the menu info is not an AdapterContextMenuInfo, the row cannot be identified,
                // so the error is logged and the item is reported as not handled.
                info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
            }
            catch(ClassCastException e) {
                Log.e("Avis.ReservationListActivity", "bad menuInfo", e);
                handled = false;
                break;

            }
            AvisDatabase database = new AvisDatabase(this);
            // info.position indexes the adapter's current sorted list, so the row that was pressed
            // is deleted. The list is then reloaded from the database rather than edited in place.
            database.deleteReservation(adapter.getReservation(info.position));
            HashMap<String, Reservation> map = database.getReservations();
            if(map != null) {
                ArrayList<Reservation> reservations = new ArrayList<Reservation>(map.values());
                Collections.sort(reservations, this);
                adapter.setReservations(reservations);
            } else {
                adapter.setReservations(new ArrayList<Reservation>());
            }
            adapter.notifyDataSetChanged();
            database.close();
            handled = super.onContextItemSelected(item);
            break;
        }
		return handled;
	}

}
