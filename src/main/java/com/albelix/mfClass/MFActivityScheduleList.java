package com.albelix.mfClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.legend.MyBookingsListViewActivity;
import com.albelix.mfClass.adapter.MFMonthNameRecyclerViewAdapter;
import com.albelix.mfClass.adapter.MFMonthRecyclerViewAdapter;
import com.albelix.mfClass.model.MFBookingSection;
import com.albelix.mfClass.model.MFHeaderMonth;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.module.MFBookingModule;
import com.albelix.utils.BaseActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import org.parceler.Parcels;

/**
 * Class schedule of a booking module: a strip of the next days with the selected day's classes
 * under it, or, with layout style 2, one list of all classes grouped by day.
 */
public class MFActivityScheduleList extends BaseActivity implements MFScheduleListFragment.UpdateClassList {

    /**
     * Number of days in the strip, today included.
     */
    static final int DAYS = 14;

    ArrayList<MFBookingSection> sections = new ArrayList<>();
    ArrayList<MFHeaderMonth> months = new ArrayList<>();
    MFMonthRecyclerViewAdapter dayAdapter;
    MFScheduleListFragment currentFragment;
    SearchView searchView;
    /**
     * Index into sections. 0 is today.
     */
    int selectedIndex = 0;
    boolean isFromFavourite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_schedule_list);
        // Only the presence of "fav" counts, not its value.
        isFromFavourite = getIntent().hasExtra("fav");
        getActiveActionBar().setTitle(getBookingModule().getName());
        updateActionBar();

        RecyclerView monthNames = findViewById(R.id.schedule_month_names);
        RecyclerView dayStrip = findViewById(R.id.schedule_day_strip);
        // Style 2 never builds days, so sections stays empty and showDay(0) passes no loaded
        // classes.
        if (getBookingModule().getLayoutStyle() == 2) {
            monthNames.setVisibility(View.GONE);
            dayStrip.setVisibility(View.GONE);
        } else {
            buildDays();
            monthNames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            monthNames.setAdapter(new MFMonthNameRecyclerViewAdapter(months, this));
            dayAdapter = new MFMonthRecyclerViewAdapter(sections, months, selectedIndex, this);
            dayStrip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            dayStrip.setAdapter(dayAdapter);
            dayStrip.addItemDecoration(new StickyRecyclerHeadersDecoration(dayAdapter));
        }
        showDay(selectedIndex);
    }

    private MFBookingModule getBookingModule() {
        return (MFBookingModule) getModule();
    }

    /**
     * One section per day from today on, and one month title per month those days touch.
     */
    private void buildDays() {
        // Starts at the current time. Each later day keeps that time of day.
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            MFBookingSection section = new MFBookingSection(cal.getTime());
            sections.add(section);
            // Days are consecutive, so comparing with the last title is enough. For example, 14
            // days from 25 March reach 7 April and give two titles.
            if (months.isEmpty() || !months.get(months.size() - 1).title.equals(section.month)) {
                months.add(new MFHeaderMonth(section.month));
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Called by the day strip when a day is tapped. */
    public void onClickCell(int position) {
        selectedIndex = position;
        showDay(position);
    }

    /**
     * Puts the day's list under the strip, built with the classes already loaded for that day.
     * With layout style 2 index 0 stands for the whole list.
     */
    private void showDay(int index) {
        // null when there is no section for the index, as with layout style 2.
        ArrayList<MFScheduleItem> loaded = index < sections.size() ? sections.get(index).classList : null;
        MFScheduleListFragment fragment = MFScheduleListFragment.newInstance(index,
                getBookingModule().getLayoutStyle(), null, false, getBookingModule(), loaded);
        // A favourite's own schedule does not offer to save it again.
        fragment.isShowFavourit = !isFromFavourite;
        // The search observer does not replay, so the new day starts with the typed query.
        fragment.queryString = searchView != null ? searchView.getQuery().toString() : null;
        currentFragment = fragment;
        getFragmentManager().beginTransaction().replace(R.id.schedule_list_container, fragment).commit();
    }

    /**
     * Called by the shown list with its loaded classes. Indexes outside the strip, as with layout
     * style 2, are dropped.
     */
    @Override
    public void didUpdateClassList(Boolean isLoder, Boolean isLoginEnabled, ArrayList<MFScheduleItem> list, Integer index) {
        // Kept with the day so the day's list is shown again without a new request.
        if (index >= 0 && index < sections.size()) {
            sections.get(index).classList = list;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mf_schedule_list_menu, menu);
        // Both screens receive this module under "Module_PARCEL_KEY".
        menu.add(R.string.mf_favourites_title).setIntent(new Intent(this, MFActivityScheduleFavouriteList.class).putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, getBookingModule())));
        menu.add(R.string.mf_my_bookings_title).setIntent(new Intent(this, MyBookingsListViewActivity.class).putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, getBookingModule())));
        MenuItem searchItem = menu.findItem(R.id.mf_schedule_search);
        // searchView exists only once the menu is built. Until then showDay passes a null query.
        searchView = (SearchView) searchItem.getActionView();
        // Every query change goes to the shared observer, which the shown list filters by; an
        // empty query shows all rows again.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because filtering already follows each
                // change.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Config.getInstance().searchEnabledObserver.onNext(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * The detail screen is started for request 23 from the list's adapter with this activity, so
     * its result is passed on to the shown list (result 24 reloads it).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are not forwarded to the list.
        if (requestCode == 23 && currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
