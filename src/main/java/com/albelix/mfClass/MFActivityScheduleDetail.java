/*
 * Shows one scheduled class passed in the intent as a Parceler-wrapped MFScheduleItem. Each detail
 * line is filled independently, so a class missing trainer, site or times still opens. The
 * favourite button appears only when the intent asks for it and the class has a type; it is
 * disabled once a matching favourite exists in Realm or has just been saved. The attendance button
 * appears for a booked class whose reservation is not marked attended, and it opens a bottom sheet
 * that reports back through onAttendanceRecorded.
 */
package com.albelix.mfClass;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albelix.freeems.R;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.mfClass.model.MFSessionStatusType;
import com.albelix.module.MFBookingModule;
import com.albelix.myfitapplib.App;
import com.albelix.utils.BaseActivity;
import com.albelix.utils.EventSourceType;
import com.albelix.utils.MFFavourite;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * One class of the schedule: its times, trainer, site, availability, booking status and
 * description. It can save the class as a favourite schedule filter and record attendance of a
 * booked class; a recorded attendance sets result 24 so the schedule reloads.
 */
public class MFActivityScheduleDetail extends BaseActivity implements RecordAttendanceCallback {

    /**
     * Set as the result once attendance is recorded; MFActivityScheduleList passes the results of
     * request 23 on to its shown list.
     */
    static final int RESULT_RELOAD = 24;
    /**
     * Favourite type for schedule filters; MFActivityScheduleFavouriteList queries Realm by the
     * same value.
     */
    static final int FAVOURITE_TYPE_SCHEDULE = 2;

    MFScheduleItem item;
    Button favouriteButton;
    Button recordAttendanceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_schedule_detail);
        // The intent must carry the item under PARCEL_KEY, since every line below reads it.
        item = Parcels.unwrap(getIntent().getParcelableExtra(MFScheduleItem.PARCEL_KEY));

        ((TextView) findViewById(R.id.detail_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.detail_description)).setText(item.getDescription());
        TextView dateTime = findViewById(R.id.detail_date_time);
        TextView trainer = findViewById(R.id.detail_trainer);
        TextView site = findViewById(R.id.detail_site);
        TextView availability = findViewById(R.id.detail_availability);
        // Each part is left empty when the class lacks what it reads.
        try {
            dateTime.setText(item.getDateToDisplay() + ", " + item.getTimeForList(this) + " - " + item.getTimeToForList(this));
        } catch (NullPointerException ignored) {
        }
        try {
            trainer.setText(item.getLeader().getName());
        } catch (NullPointerException ignored) {
        }
        try {
            // With a sub-site the line joins both names, for example "Main - Pool"; without one it
            // is just the site's name.
            site.setText(item.getSubSite() != null ? item.getSite().getName() + " - " + item.getSubSite().getName() : item.getSite().getName());
        } catch (NullPointerException ignored) {
        }
        try {
            availability.setText(item.getAvailabilityInfo());
        } catch (NullPointerException ignored) {
        }
        TextView status = findViewById(R.id.detail_booking_status);
        status.setText(item.getBookingStatusDisplayName());
        status.setBackgroundColor(item.getBookingStatusBgDetailColor());

        favouriteButton = findViewById(R.id.detail_favourite);
        // The favourite is a filter on the class's type, so a class without one offers none.
        if (getIntent().getBooleanExtra("isShowFavourite", false) && item.getType() != null) {
            favouriteButton.setVisibility(View.VISIBLE);
            // Matching on both id and type keeps a favourite of another type with the same id from
            // counting as saved.
            showFavouriteSaved(App.getRealmInstance().where(MFFavourite.class)
                    .equalTo("id", item.getType().getId()).equalTo("type", FAVOURITE_TYPE_SCHEDULE).findFirst() != null);
            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveFavourite();
                }
            });
        }

        recordAttendanceButton = findViewById(R.id.detail_record_attendance);
        // Boolean.TRUE.equals treats an attended flag of null the same as false, so the button is
        // offered.
        if (item.bookingStatus == MFSessionStatusType.BOOKED && item.reservation != null
                && !Boolean.TRUE.equals(item.reservation.attended)) {
            recordAttendanceButton.setVisibility(View.VISIBLE);
            recordAttendanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordAttendance();
                }
            });
        }
    }

    private void showFavouriteSaved(boolean saved) {
        // Disabling the saved state keeps the same favourite from being added again from this
        // screen.
        favouriteButton.setText(saved ? R.string.mf_detail_favourite_saved : R.string.mf_detail_favourite_add);
        favouriteButton.setEnabled(!saved);
    }

    /**
     * Stores a type-2 favourite keyed by the class's type: the class title, its site's name and
     * the module's filters narrowed to that type.
     */
    void saveFavourite() {
        JSONObject filters = new JSONObject();
        try {
            MFBookingModule bookingModule = (MFBookingModule) getModule();
            // Starts from a copy of the module's filters and then replaces only typeIds, keeping
            // the other keys: {"siteIds":[3],"typeIds":[1,2]} becomes
            // {"siteIds":[3],"typeIds":[7]} for type 7.
            if (bookingModule != null && bookingModule.getFilters() != null) {
                filters = new JSONObject(bookingModule.getFilters());
            }
            // A JSON error is only logged; the favourite is still stored with the filters built so
            // far.
            filters.put("typeIds", new JSONArray().put(item.getType().getId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final MFFavourite favourite = new MFFavourite(item.getType().getId(), FAVOURITE_TYPE_SCHEDULE, item.getTitle(),
                item.getSite() != null ? item.getSite().getName() : null, filters.toString());
        Realm realm = App.getRealmInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate replaces a stored favourite with the same primary key
                // instead of adding a second one.
                realm.copyToRealmOrUpdate(favourite);
            }
        });
        realm.close();
        showFavouriteSaved(true);
    }

    /**
     * The sheet sends the request itself as soon as it is created.
     */
    void recordAttendance() {
        MFBottomSheetFragment sheet = new MFBottomSheetFragment();
        // The class id the sheet records attendance for.
        sheet.eventId = item.getId();
        sheet.module = (MFBookingModule) getModule();
        // This activity receives onAttendanceRecorded when the sheet finishes.
        sheet.setCallback(this, EventSourceType.NATURAL.getValue());
        sheet.show(getSupportFragmentManager(), "record_attendance");
    }

    @Override
    public void onAttendanceRecorded(boolean success) {
        // On failure nothing changes, so the button stays for another try.
        if (success) {
            recordAttendanceButton.setVisibility(View.GONE);
            // The result is only set here; the caller receives it when this screen is closed.
            setResult(RESULT_RELOAD);
        }
    }
}
