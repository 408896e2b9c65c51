/*
 * Shows the member's upcoming bookings. It sends one class request filtered from the current
 * moment and keeps only rows whose booking status is booked or booked on the waiting list. The
 * progress wheel is shown before the call and hidden in both callbacks. A result with no bookings
 * shows the empty message, and a failure shows a dialog.
 */
package com.albelix.legend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.mfClass.adapter.MyBookingsListAdapter;
import com.albelix.mfClass.api.MFClassRequest;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.mfClass.model.MFSessionStatusType;
import com.albelix.module.MFBookingModule;
import com.albelix.utils.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's upcoming bookings: the booking module's classes from now on whose booking status
 * is booked or on the waiting list.
 */
public class MyBookingsListViewActivity extends BaseActivity {

    /** How the bookings are grouped; also tags the requests made for them. */
    public enum BookingListGrouping {
        /**
         * This is the only grouping. It is set as the request's tag.
         */
        UPCOMING
    }

    MyBookingsListAdapter adapter;
    /**
     * This is shown only when a successful load keeps no bookings.
     */
    View emptyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_my_bookings_list_view_activity);
        if (getActiveActionBar() != null) {
            getActiveActionBar().setTitle(R.string.mf_my_bookings_title);
        }
        emptyMessage = findViewById(R.id.my_bookings_empty);
        adapter = new MyBookingsListAdapter(this);
        RecyclerView list = findViewById(R.id.my_bookings_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Loads on each creation, so a recreated activity requests the bookings again.
        loadBookings();
    }

    /**
     * Searches the module's classes from now on and keeps the booked ones.
     */
    void loadBookings() {
        showProgressWheel();
        MFClassRequest request = new MFClassRequest(new SLApiClient.ResultListener<MFClassRequest>() {
            @Override
            public void onSuccessResponse(SLApiClient client, MFClassRequest response) {
                hideProgressWheel(false);
                ArrayList<MFScheduleItem> booked = new ArrayList<>();
                // Every other booking status is dropped, so classes the member has not booked
                // never reach the adapter.
                for (MFScheduleItem row : response.list) {
                    if (row.bookingStatus == MFSessionStatusType.BOOKED || row.bookingStatus == MFSessionStatusType.BOOKED_WAITLIST) {
                        booked.add(row);
                    }
                }
                adapter.setData(booked);
                // Both cases are set each time, so a later load with results hides a message an
                // earlier empty load showed.
                emptyMessage.setVisibility(booked.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(SLApiClient client, MFResponseError error) {
                hideProgressWheel(false);
                // SLApiClient.handleErrorResponse has already filled in the default title and
                // message where the server sent none.
                showDialog(error.getTitle(), error.getDescription());
            }
        });
        try {
            // The UTC time zone, along with the literal 'Z', makes the "from" value a UTC
            // timestamp to the second.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            MFBookingModule bookingModule = (MFBookingModule) getModule();
            // With no module or no filters, the request starts from an empty object. Otherwise it
            // builds a new object from the module's filters.
            JSONObject filters = bookingModule != null && bookingModule.getFilters() != null
                    ? new JSONObject(bookingModule.getFilters()) : new JSONObject();
            // put replaces any "from" the module's filters already had, so the search always
            // starts now.
            filters.put("from", formatter.format(new Date()));
            // The body becomes {"data":{"filters":{…, "from":…}}}.
            request.addBodyParam("data", new JSONObject().put("filters", filters));
        } catch (JSONException e) {
            // After a JSONException the request is still fired. If the error comes before
            // addBodyParam, the body has no "data" entry.
            e.printStackTrace();
        }
        request.setTag(BookingListGrouping.UPCOMING);
        request.fire();
    }
}
