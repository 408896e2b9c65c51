/*
 * Feeds a RecyclerView with schedule rows under sticky section headers and opens a detail screen
 * when a row is tapped. Each row shows its title, time, trainer, theme badge, site and level, plus
 * an availability badge and a status badge. setData swaps in the list, and getItem returns null
 * instead of throwing for a bad position. Headers group rows by each item's section id and show
 * its section title. The public flags are adapter state shared by all holders: isShowFav and
 * isFromEventTypeDetail are read at click time, and isCancelled is rewritten on every bind.
 */
package com.albelix.mfClass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class MFScheduleListAdapter extends RecyclerView.Adapter<MFScheduleListAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so the count is 0 before any setData call.
     */
    private ArrayList<MFScheduleItem> rows = new ArrayList<>();
    private Context context;
    public MFScheduleItem lastSelectedRow;
    public Boolean isShowFav=false;
    public Boolean  isFromEventTypeDetail=false;
    /**
     * Overwritten by each bind from the row being bound, so it holds the state of the most
     * recently bound row, not of any particular position.
     */
    public Boolean isCancelled=false;
    MFBookingModule module;
    /**
     * onClick casts this context to Activity to call startActivityForResult, so it must be an
     * Activity.
     */
    public MFScheduleListAdapter(Context context,MFBookingModule module) {
        this.context = context;
        this.module = module;
    }
    public MFScheduleListAdapter(MFBookingModule module) {
        this.module = module;
    }
    /**
     * Any exception, such as an out-of-range position or a null list, yields null instead of
     * propagating.
     */
    public MFScheduleItem getItem(int position) {
        try {
            return rows.get(position);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row and header.
     */
    public void setData(ArrayList<MFScheduleItem> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mf_schedule_list_item, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }
    @Override
    public int getItemCount() {
        // Returns 0 if setData was given a null list.
        try {
            return rows.size();
        } catch (NullPointerException e) {
            return 0;
        }
    }
    /**
     * Non-static inner class, so each holder reads the adapter's flags, module and context
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MFScheduleItem row;
        TextView title, desc, time, waitStatus, loc, trainer, highlight;
        TextView bookingStatus;
        View verticalStripe;
        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.mf_schedule_list_item_title);
            desc = view.findViewById(R.id.mf_schedule_list_item_desc);
            time = view.findViewById(R.id.mf_schedule_list_item_time);
            waitStatus = view.findViewById(R.id.mf_schedule_list_item_wait_status);
            loc = view.findViewById(R.id.mf_schedule_list_item_loc);
            trainer = view.findViewById(R.id.mf_schedule_list_item_trainer);
            highlight = view.findViewById(R.id.mf_schedule_highlight_flag);
            verticalStripe = view.findViewById(R.id.mf_schedule_verticalStripe);
            bookingStatus = view.findViewById(R.id.mf_schedule_list_item_booking_status);
            view.setOnClickListener(this);
        }
        public void bind(MFScheduleItem row) {
            this.row = row;
              // Each field is bound in its own try block, so a missing value in one stops only
              // that field and the rest of the row still binds.
              try {title.setText(row.getTitle());
              } catch (NullPointerException e) {
              }
              try {time.setText(row.getTimeForList(time.getContext()));
              } catch (NullPointerException e) {
              }
              try {
                  // The trainer line is shown only when both the leader and its name are present;
                  // otherwise it is removed from the layout.
                  if (row.getLeader() != null && row.getLeader().getName() != null) {
                      trainer.setText(row.getLeader().getName());
                      trainer.setVisibility(View.VISIBLE);
                  }
                  else{
                      trainer.setVisibility(View.GONE);
                  }
              } catch (NullPointerException e) {
              }
              try {
                  // When a theme is present, the badge and the side stripe share its background
                  // colour, so both read as one highlight.
                  if(row.cellTheme!=null){
                      highlight.setText(row.getCellTheme().getText());
                      highlight.setBackgroundColor(row.getCellTheme().getBackgroundColor());
                      highlight.setTextColor(row.getCellTheme().getFontColor());
                      highlight.setVisibility(View.VISIBLE);
                      verticalStripe.setBackgroundColor(row.getCellTheme().getBackgroundColor());
                      verticalStripe.setVisibility(View.VISIBLE);
                  }else{
                      highlight.setVisibility(View.GONE);
                      verticalStripe.setVisibility(View.GONE);
                  }
              } catch (NullPointerException e) {}
              // Cleared first so a recycled view never keeps a previous row's text if site or
              // subsite is null; otherwise the text reads as site name, a dash, then subsite name.
              try {desc.setText("");
                  desc.setText(row.getSite().getName() + "-" + row.getSubSite().getName());
              } catch (NullPointerException e) {}
              try {
                  // The level name goes in the location line and is hidden when the row has no
                  // levels.
                  if(row.levels!=null) {
                      loc.setVisibility(View.VISIBLE);
                      loc.setText(row.levels.getName());
                  } else {
                      loc.setVisibility(View.GONE);
                  }
              } catch (NullPointerException e) {}
              //booking availability block
            // A row without a reservation, or with a null enabled flag, counts as not bookable.
            Boolean bookingEnabled = row.getReservation() != null && Boolean.TRUE.equals(row.getReservation().getEnabled());
            if (bookingEnabled) {
                // A booked row that was attended shows a green attended badge in place of any
                // availability count.
                if (row.bookingStatus == MFSessionStatusType.BOOKED && row.reservation.attended) {
                    waitStatus.setVisibility(View.VISIBLE);
                    waitStatus.setBackgroundResource(R.drawable.border_line_green);
                    waitStatus.setTextColor(App.instance().getResources().getColor(R.color.android_green_dark));
                    waitStatus.setText(App.instance().getResources().getString(R.string.mf_event_attended));
                } else {
                    String waitingListText = row.getWaitingListCountString();
                    if (waitingListText != null) {
                        waitStatus.setText(waitingListText);
                        waitStatus.setVisibility(View.VISIBLE);
                        // Colour reflects remaining places: with 0 available the badge turns red,
                        // while 3 available keeps it green.
                        if (row.getReservation().availability.getAvailable() == 0) {
                            waitStatus.setBackgroundResource(R.drawable.border_line_red);
                            waitStatus.setTextColor(App.instance().getResources().getColor(R.color.android_full_badge_red_color));
                        } else {
                            waitStatus.setBackgroundResource(R.drawable.border_line_green);
                            waitStatus.setTextColor(App.instance().getResources().getColor(R.color.android_green_dark));
                        }
                    } else {
                        waitStatus.setVisibility(View.GONE);
                    }
                }
            }else{
                waitStatus.setVisibility(View.GONE);
            }

            // A row counts as cancelled only when it has an event status short name and its event
            // status is CANCELLED.
            if (row.getEventStatusDisplayShortName() != null){
                if (row.eventStatus == MFEventStatusType.CANCELLED) {
                    isCancelled = true;
                }else{
                    isCancelled = false;
                }
            }else {
                isCancelled = false;
            }

            // Status badge precedence is a cancelled event, then the booking status, then a
            // CHANGED event, else hidden. A cancelled event also hides the availability badge.
            if (isCancelled){
                bookingStatus.setText(row.getEventStatusDisplayShortName());
                bookingStatus.setBackgroundResource(row.getEventStatusBgResource());
                bookingStatus.setVisibility(View.VISIBLE);
                waitStatus.setVisibility(View.GONE);
            } else if (row.getBookingStatusDisplayShortName() != null){
                    bookingStatus.setText(row.getBookingStatusDisplayShortName());
                    bookingStatus.setBackgroundResource(row.getBookingStatusBgResource());
                    bookingStatus.setVisibility(View.VISIBLE);
            } else if(row.getEventStatusDisplayShortName() != null) {
                  // Any event status other than CHANGED, with no booking status, leaves the status
                  // badge hidden.
                  if (row.eventStatus == MFEventStatusType.CHANGED){
                      bookingStatus.setText(row.getEventStatusDisplayShortName());
                      bookingStatus.setBackgroundResource(row.getEventStatusBgResource());
                      bookingStatus.setVisibility(View.VISIBLE);
                      // The availability badge is shown again only when booking is enabled and
                      // there is a count to show, matching the block above, which hides it otherwise.
                      if(bookingEnabled && row.getWaitingListCountString() != null) {
                          waitStatus.setVisibility(View.VISIBLE);
                      }
                  }else{
                      bookingStatus.setVisibility(View.GONE);
                  }
              }else{
                bookingStatus.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Passes the two flags, the module, the item id and the parcelled item as extras, and
            // starts the detail screen for a result with request code 23.
            Intent intent = new Intent(view.getContext(), MFActivityScheduleDetail.class);
            intent.putExtra("isShowFavourite",isShowFav);
            intent.putExtra("isFromEventTypeDetail",isFromEventTypeDetail);
            intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, module));
            intent.putExtra("detail_view_article_id", row.id);
            intent.putExtra("MFScheduleItem_PARCEL_KEY", Parcels.wrap(MFScheduleItem.class, row));

            ((Activity) context).startActivityForResult(intent,23);
        }

        /**
         * Returns false only for BOOKED and true for every other status, including null.
         */
        private boolean showAvailabilityInfo(MFSessionStatusType statusType) {
            if (statusType != MFSessionStatusType.BOOKED && statusType != MFSessionStatusType.BOOKED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Consecutive rows with the same section id share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        MFScheduleItem row=getItem(position);
        return row.getListSectionId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_view, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // header view.
        return new RecyclerView.ViewHolder(view) {

        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root view of the section_view layout must be a TextView for this cast to succeed.
        TextView textView = (TextView) holder.itemView;
        MFScheduleItem row=getItem(position);
        textView.setText(row.getSectionTitle());
    }

    /**
     * Each item's id is simply its position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
