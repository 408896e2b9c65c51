/*
 * Lists the stored schedule favourites in a RecyclerView. The Realm results are copied into an
 * ArrayList that both this activity and the adapter hold, so a row the adapter removes also leaves
 * the list that didRemoveRow checks. The adapter calls back through didRemoveRow after each
 * removal, and onCreate calls it once so an empty list shows its message on opening.
 */
package com.albelix.mfClass;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.mfClass.adapter.MFActivityScheduleFavouriteListAdapter;
import com.albelix.module.MFBookingModule;
import com.albelix.myfitapplib.App;
import com.albelix.utils.BaseActivity;
import com.albelix.utils.MFFavourite;

import java.util.ArrayList;

/**
 * The saved schedule favourites (type 2) of the booking module. A row opens the schedule with its
 * filters; its swiped-out trash button deletes it.
 */
public class MFActivityScheduleFavouriteList extends BaseActivity implements MFActivityScheduleFavouriteListAdapter.FavouritesListAdapterListener {

    ArrayList<MFFavourite> favourites;
    View emptyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_schedule_favourite_list);
        if (getActiveActionBar() != null) {
            getActiveActionBar().setTitle(R.string.mf_favourites_title);
        }
        emptyMessage = findViewById(R.id.favourites_empty);
        // The copy lets the adapter remove rows from a plain list that this activity also reads.
        favourites = new ArrayList<>(App.getRealmInstance().where(MFFavourite.class).equalTo("type", MFActivityScheduleDetail.FAVOURITE_TYPE_SCHEDULE).findAll());

        MFActivityScheduleFavouriteListAdapter adapter = new MFActivityScheduleFavouriteListAdapter(this, favourites, (MFBookingModule) getModule());
        adapter.setFavouritesListAdapterListener(this);
        RecyclerView list = findViewById(R.id.favourites_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Run once directly so the empty message is correct before any row is removed.
        didRemoveRow();
    }

    /** Shows the empty message once no favourite is left. */
    @Override
    public void didRemoveRow() {
        emptyMessage.setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
