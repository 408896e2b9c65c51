/*
 * Binds schedule items into a list with sticky section headers: rows with the same section id
 * share one header, and its text comes from the item's section title. Each row shows the title,
 * time, trainer, theme highlight and "site-subsite" text, and the bind logic chooses a booking
 * badge and an availability badge from the reservation and from the booking and event status.
 * Tapping a row opens MFActivityScheduleDetail for result 23, passing the module, the item and the
 * two display flags. Those flags are public and read at tap time, and isCancelled is one field for
 * the whole adapter that each bind overwrites.
 */
package com.albelix.mfClass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.mfClass.MFActivityScheduleDetail;
import com.albelix.mfClass.model.MFEventStatusType;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.mfClass.model.MFSessionStatusType;
import com.albelix.module.MFBookingModule;
import com.albelix.myfitapplib.App;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import org.parceler.Parcels;

public class MFBottomSheetListAdapter extends RecyclerView.Adapter<MFBottomSheetListAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public  MFScheduleItem lastSelectedRow;
    private ArrayList<MFScheduleItem> rows = new ArrayList<>();
    /**
     * Read when a row is tapped, so a change applies to the next tap without rebinding.
     */
    public Boolean isShowFav = false;
    public Boolean isFromEventTypeDetail = false;
    /**
     * One value for the whole adapter. Each bind sets it before reading it, so it only ever holds
     * the most recently bound row's status.
     */
    public Boolean isCancelled = false;
    private Context context;
    MFBookingModule module;
    /**
     * The context given here is cast to Activity when a row is tapped, to start the detail screen
     * for a result.
     */
    public MFBottomSheetListAdapter(Context context, MFBookingModule module) {
        this.context = context;
        this.module = module;
    }

    public MFBottomSheetListAdapter(MFBookingModule module) {
        this.module = module;
    }

    public MFScheduleItem getItem(int position) {
        try {
            return rows.get(position);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setData(ArrayList<MFScheduleItem> rows) {
        this.rows = rows;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_schedule_list_item, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        try{
            return rows.size();
        } catch (NullPointerException e){
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows next to each other that return the same id are drawn under one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return getItem(position).getListSectionId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_view, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of section_view is expected to be a TextView, and the header text is the
        // section title of the row at this position.
        TextView textView = (TextView) holder.itemView;
        textView.setText(getItem(position).getSectionTitle());
    }
    /**
     * An inner (non-static) class, so it can read the adapter's module, context and flags when a
     * row is tapped.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView desc;
        TextView time;
        TextView timeMeridiem;
        TextView waitStatus;
        TextView loc;
        TextView trainer;
        TextView highlight;
        View verticalStripe;
        TextView bookingStatus;
        /**
         * Stored by bind so that onClick sends the item currently shown.
         */
        private MFScheduleItem row;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mf_schedule_list_item_title);
            desc = itemView.findViewById(R.id.mf_schedule_list_item_desc);
            time = itemView.findViewById(R.id.mf_schedule_list_item_time);
            waitStatus = itemView.findViewById(R.id.mf_schedule_list_item_wait_status);
            loc = itemView.findViewById(R.id.mf_schedule_list_item_loc);
            trainer = itemView.findViewById(R.id.mf_schedule_list_item_trainer);
            highlight = itemView.findViewById(R.id.mf_schedule_highlight_flag);
            verticalStripe = itemView.findViewById(R.id.mf_schedule_verticalStripe);
            bookingStatus = itemView.findViewById(R.id.mf_schedule_list_item_booking_status);
            // The whole cell is the tap target.
            itemView.setOnClickListener(this);
        }

        public void bind(final MFScheduleItem row) {
            this.row = row;
            // Each field has its own try block, so a null value in one field does not stop the
            // others from being set.
            try {
                title.setText(row.getTitle());
            } catch (NullPointerException ignored) {
            }
            try {
                time.setText(row.getTimeForList(time.getContext()));
            } catch (NullPointerException ignored) {
            }
            try {

                // A row without a trainer name hides the view, a row with one shows it again.
                if (row.getLeader() != null && row.getLeader().getName() != null) {
                    trainer.setText(row.getLeader().getName());
                    trainer.setVisibility(View.VISIBLE);
                } else {
                    trainer.setVisibility(View.GONE);
                }


            } catch (NullPointerException ignored) {
            }
            try {
                // The theme's background colour is used for both the highlight badge and the
                // vertical stripe. Without a theme both are hidden, so a recycled cell does not
                // keep another row's theme.
                if (row.cellTheme != null) {

                    highlight.setText(row.getCellTheme().getText());
                    highlight.setBackgroundColor(row.getCellTheme().getBackgroundColor());
                    highlight.setTextColor(row.getCellTheme().getFontColor());
                    highlight.setVisibility(View.VISIBLE);
                    verticalStripe.setBackgroundColor(row.getCellTheme().getBackgroundColor());
                    verticalStripe.setVisibility(View.VISIBLE);
                } else {
                    highlight.setVisibility(View.GONE);
                    verticalStripe.setVisibility(View.GONE);
                }
            } catch (NullPointerException ignored) {
            }
            try {
                // Shows "site-subsite", for example "North-Pool". If either is missing, the text
                // is left empty.
                desc.setText("");
                desc.setText(row.getSite().getName()+"-"+row.getSubSite().getName());
            } catch (NullPointerException ignored) {
            }
            try {
                if (row.levels != null){
                    loc.setVisibility(View.GONE);
                    loc.setText(row.levels.getName());
                } else {
                    loc.setVisibility(View.GONE);
                }
            } catch (NullPointerException ignored) {
            }
            // A row without a reservation, or with a null enabled flag, counts as not bookable.
            Boolean isReservationAvailable = row.getReservation() != null && Boolean.TRUE.equals(row.getReservation().getEnabled());


            if (isReservationAvailable) {

                // A booked and attended session shows the green "attended" badge instead of any
                // availability count.
                if(row.bookingStatus == MFSessionStatusType.BOOKED && row.reservation.attended)
                {
                    waitStatus.setVisibility(View.VISIBLE);
                    waitStatus.setBackgroundResource(R.drawable.border_line_green);
                    waitStatus.setTextColor(App.instance().getResources().getColor(R.color.android_green_dark));
                    waitStatus.setText(App.instance().getResources().getString(R.string.mf_event_attended));
                }
                else {
                    String availableSlots = row.getWaitingListCountString();

                    // A null count string hides the badge. Otherwise an available value of 0 gives
                    // the full badge with white text, and any other value gives the green outlined
                    // badge.
                    if (availableSlots != null) {
                        waitStatus.setText(availableSlots);
                        waitStatus.setVisibility(View.VISIBLE);
                        if (row.getReservation().availability.getAvailable() == 0) {
                            waitStatus.setBackgroundResource(R.drawable.schedule_list_full_badge_bg);
                            waitStatus.setTextColor(Color.WHITE);
                        } else {
                            waitStatus.setBackgroundResource(R.drawable.border_line_green);
                            waitStatus.setTextColor(App.instance().getResources().getColor(R.color.android_green_dark));
                        }
                    } else {
                        waitStatus.setVisibility(View.GONE);
                    }
                }
            } else {
                waitStatus.setVisibility(View.GONE);
            }

            // isCancelled is true only when the event has a display name and its status is
            // CANCELLED.
            if(row.getEventStatusDisplayShortName()!=null){
                if(row.eventStatus == MFEventStatusType.CANCELLED){
                    isCancelled = true;
                }
                else {
                    isCancelled = false;
                }
            }
            else {
                isCancelled = false;
            }
            // A cancelled event shows its event status and hides the availability badge, whatever
            // the steps above decided.
            if(isCancelled){
                bookingStatus.setText(row.getEventStatusDisplayShortName());
                bookingStatus.setBackgroundResource(row.getEventStatusBgResource());
                bookingStatus.setVisibility(View.VISIBLE);
                waitStatus.setVisibility(View.GONE);
            }else {
                // When not cancelled, a booking status label wins over any event status label.
                if (row.getBookingStatusDisplayShortName() != null) {
                if(row.bookingStatus == MFSessionStatusType.BOOKED){
                    bookingStatus.setText(row.getBookingStatusDisplayShortName());
                    bookingStatus.setBackgroundResource(row.getBookingStatusBgResource());
                    bookingStatus.setVisibility(View.VISIBLE);
                } else{
                    bookingStatus.setText(row.getBookingStatusDisplayShortName());
                    bookingStatus.setBackgroundResource(row.getBookingStatusBgResource());
                    bookingStatus.setVisibility(View.VISIBLE);
                }
                } else if (row.getEventStatusDisplayShortName() != null) {
                    // Of the non-cancelled event statuses, only CHANGED shows a badge. Any other
                    // event status, or no label at all, hides the booking badge.
                    if(row.eventStatus == MFEventStatusType.CHANGED){
                        bookingStatus.setText(row.getEventStatusDisplayShortName());
                        bookingStatus.setBackgroundResource(row.getEventStatusBgResource());
                        bookingStatus.setVisibility(View.VISIBLE);
                        // Shows the availability badge again only when reservations are enabled
                        // and there is a count to show.
                        if (isReservationAvailable && row.getWaitingListCountString() != null) {
                            waitStatus.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        bookingStatus.setVisibility(View.GONE);
                    }
                } else{
                    bookingStatus.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {

            // The detail screen gets the item twice, once as its id and once as the parcelled
            // item, and returns under request code 23.
            Intent i = new Intent(v.getContext(), MFActivityScheduleDetail.class);
            i.putExtra("isShowFavourite", isShowFav);
            i.putExtra("isFromEventTypeDetail", isFromEventTypeDetail);
            i.putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, module));
            i.putExtra("detail_view_article_id", row.id);
            i.putExtra("MFScheduleItem_PARCEL_KEY", Parcels.wrap(MFScheduleItem.class, row));
            ((Activity) context).startActivityForResult(i, 23);
        }

        private boolean showAvailabilityInfo(MFSessionStatusType sessionStatusType) {
            if (!(sessionStatusType == MFSessionStatusType.BOOKED ||
                    sessionStatusType == MFSessionStatusType.BOOKED)) {
                return true;
            }
            return false;
        }
    }


}
