/*
 * Shows the user's bookings in a RecyclerView, one row per schedule item with title, date, site,
 * time range and a status badge, and opens the detail screen when a row is tapped. setData swaps
 * in the list, and getItem returns null for a bad position. getItemCount treats a null list as
 * empty.
 */
package com.albelix.mfClass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.mfClass.MFActivityScheduleDetail;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.myfitapplib.App;

import java.util.ArrayList;

import org.parceler.Parcels;

public class MyBookingsListAdapter extends RecyclerView.Adapter<MyBookingsListAdapter.ViewHolder> {
    private ArrayList<MFScheduleItem> rows = new ArrayList<>();
    private Context context;
    public MyBookingsListAdapter(Context context) {
        this.context = context;
    }
    public MFScheduleItem getItem(int position) {
        try {
            return rows.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row.
     */
    public void setData(ArrayList<MFScheduleItem> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mf_my_bookings_list_item, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }
    @Override
    public int getItemCount() {
        try {
            return rows.size();
        } catch (NullPointerException e) {
            // Returns 0 if setData was given a null list.
            return 0;
        }
    }

    /**
     * Non-static inner class, so each holder can reach the adapter's state.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MFScheduleItem row;
        TextView title, location, date,fromTime, waitStatus, toTime, bookingStatus;
        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_view);
            location = view.findViewById(R.id.location);
            date = view.findViewById(R.id.date_view);
            fromTime = view.findViewById(R.id.from_time);
            waitStatus = view.findViewById(R.id.legend_schedule_list_item_wait_status);
            bookingStatus = view.findViewById(R.id.status);
            view.setOnClickListener(this);
        }
        public void bind(MFScheduleItem row) {
            this.row = row;
              // Each field is bound in its own try block, so a missing value stops only that field
              // and the rest of the row still binds.
              try {title.setText(row.getTitle());} catch (NullPointerException e) {}
              try {date.setText(row.getDateToDisplay());} catch (NullPointerException e) {}
              try {location.setText(row.getSite().getName());} catch (NullPointerException e) {}
              // Start and end times are joined with a spaced dash, for example 09:00 - 10:00.
              try {fromTime.setText(row.getTimeForList(fromTime.getContext()) + " - " + row.getTimeToForList(fromTime.getContext()));} catch (NullPointerException e) {}
              try {toTime.setText(row.getToTimeToDisplay());} catch (NullPointerException e) {}

            //start booking availability block
            if (row.reservation.attended) {
                // An attended booking shows a green attended badge, which takes precedence over
                // any booking status text.
                bookingStatus.setVisibility(View.VISIBLE);
                bookingStatus.setBackgroundResource(R.drawable.border_line_green);
                bookingStatus.setTextColor(App.instance().getResources().getColor(R.color.android_green_dark));
                bookingStatus.setText(App.instance().getResources().getString(R.string.mf_event_attended));
            } else if(row.getBookingStatusDisplayShortName()!=null){
                  bookingStatus.setText(row.getBookingStatusDisplayShortName());
                  // mutate so each row's colour does not change the shared drawable state
                  GradientDrawable drawable =(GradientDrawable)ContextCompat.getDrawable(App.instance(), R.drawable.gs_list_slots_blue_bg).mutate();
                  // The badge fill uses the row's own booking status colour on the mutated copy,
                  // with white text.
                  drawable.setColor(row.getBookingStatusBgColor());
                  bookingStatus.setTextColor(App.instance().getResources().getColor(R.color.white));
                  bookingStatus.setBackground(drawable);
                  bookingStatus.setVisibility(View.VISIBLE);
              }else{
                // INVISIBLE rather than GONE keeps the badge's space, so rows without a status
                // stay aligned with the others.
                bookingStatus.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onClick(View view) {
                // Only the parcelled item is passed, under the model's own key, and the screen is
                // started from the view's context without asking for a result.
                Intent intent = new Intent(view.getContext(), MFActivityScheduleDetail.class);
                intent.putExtra(MFScheduleItem.PARCEL_KEY, Parcels.wrap(MFScheduleItem.class, row));
                view.getContext().startActivity(intent);
          }

    }
    /**
     * Each item's id is simply its position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
