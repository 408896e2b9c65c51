/*
 * Checks that the list adapters reset each field they bind when a holder is reused. reused creates
 * one holder, binds position 0 into it, then position 1, and returns its view. Items come from one
 * JSON template with extra fields appended. Each case puts a row with a field set next to one
 * without it, so a value left over from the first binding would show.
 */
package com.albelix.mfClass.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.utils.MFFavourite;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row holder bound to one row and then reused for another shows only the second row. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    /**
     * A real activity gives the adapters a context to inflate their rows with.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static MFScheduleItem item(String more) throws Exception {
        // more is appended inside the outer braces, so it must start with a comma, as in led.
        return new MFScheduleItem(new JSONObject("{id:'1', start:'2030-03-05T09:00:00+01:00',"
                + "location:{id:1, name:'Harbour Club', timezone:'Europe/Berlin'},"
                + "subLocation:{id:2, name:'Main Hall', timezone:'Europe/Berlin'}" + more + "}"));
    }

    /** A class with a trainer and open bookings. */
    private static MFScheduleItem led() throws Exception {
        return item(", leader:{id:'501', name:'Anna Berg'}, reservation:{enabled:true,"
                + "availability:{capacity:20, attendees:12, available:8, waitlist:0}}");
    }

    /** Binds the first row, then the second into the same holder, and returns the holder's view. */
    private View reused(RecyclerView.Adapter adapter) {
        // A plain FrameLayout serves as the parent for inflating the row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void theTrainerFollowsTheRowAndARowWithoutReservationBinds() throws Exception {
        MFBottomSheetListAdapter sheet = new MFBottomSheetListAdapter(activity, null);
        // The first row's leader has an id but no name, the second has both; after rebinding the
        // trainer shows the second's name.
        sheet.setData(new ArrayList<>(Arrays.asList(item(", leader:{id:'502'}"), led())));
        TextView trainer = reused(sheet).findViewById(R.id.mf_schedule_list_item_trainer);
        assertEquals(View.VISIBLE, trainer.getVisibility());
        assertEquals("Anna Berg", trainer.getText().toString());

        MFScheduleListAdapter schedule = new MFScheduleListAdapter(activity, null);
        // Reversed: the led row first, then one with neither leader nor reservation, whose trainer
        // and wait status must end up hidden.
        schedule.setData(new ArrayList<>(Arrays.asList(led(), item(""))));
        View row = reused(schedule);
        assertEquals(View.GONE, row.findViewById(R.id.mf_schedule_list_item_trainer).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.mf_schedule_list_item_wait_status).getVisibility());
    }

    @Test
    public void aFavouriteWithoutLocationShowsNone() {
        MFActivityScheduleFavouriteListAdapter favourites = new MFActivityScheduleFavouriteListAdapter(activity,
                new ArrayList<>(Arrays.asList(new MFFavourite("301", 2, "Body Pump", "Harbour Club", "{}"),
                        new MFFavourite("302", 2, "Yoga", null, "{}"))), null);
        // The second favourite's null location must show empty text, not the first row's "Harbour
        // Club".
        assertEquals("", ((TextView) reused(favourites).findViewById(R.id.location)).getText().toString());
    }
}
