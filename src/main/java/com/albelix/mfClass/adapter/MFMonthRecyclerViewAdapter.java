/*
 * Draws one cell per booking section with the day and date on two lines, under sticky headers
 * grouped by the section's month id and labelled with the month. The cell at selected_row_index is
 * drawn in inverted theme colours. Tapping a cell sets that index, reports the position to the
 * hosting MFActivityScheduleList and redraws every cell. The context must be that activity,
 * because it is cast to Activity to measure the screen and to MFActivityScheduleList on a tap.
 */
package com.albelix.mfClass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.mfClass.MFActivityScheduleList;
import com.albelix.mfClass.model.MFBookingSection;
import com.albelix.mfClass.model.MFHeaderMonth;
import com.albelix.utils.MFStyle;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class MFMonthRecyclerViewAdapter extends RecyclerView.Adapter<MFMonthRecyclerViewAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter {

    private static final String TAG = "MFMonthRecyclerViewAdap";
    private ArrayList<String> dates = new ArrayList<>();
    ArrayList<MFBookingSection> sections = new ArrayList<>();
    private ArrayList<MFHeaderMonth> monthsArray = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the cell drawn highlighted. The setter only stores the value, so cells already on
     * screen keep their colours until they are rebound.
     */
    int selected_row_index = 0;

    public MFMonthRecyclerViewAdapter(ArrayList<MFBookingSection> sections, ArrayList<MFHeaderMonth> monthsArray, int selected_row_index, Context context) {
        this.sections = sections;
        this.monthsArray = monthsArray;
        this.selected_row_index = selected_row_index;
        mContext = context;
    }

    public void setSelected_row_index(int selected_row_index) {
        this.selected_row_index = selected_row_index;
    }

    /**
     * Returns null instead of throwing for an out-of-range index.
     */
    public MFBookingSection getItem(int i) {
        try {
            return sections.get(i);
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_month_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reapplied on every bind, so a theme change shows on rebound cells.
        holder.itemView.setBackgroundColor(MFStyle.getInstance().getThemeColor());

        // With more than six sections each cell is one seventh of the screen width, so seven cells
        // fill it. For example, a 1080-pixel screen gives 1080 / 7 = 154 pixels with integer
        // division. With six or fewer sections the layout's own width is kept.
        if (sections.size() > 6) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;

            int cellSize = screenWidth / 7;
            holder.itemView.getLayoutParams().width = cellSize;
        }

        // Day and date are joined with a newline, so each cell shows them on two lines.
        String dayLabel = sections.get(position).day+"\n"+sections.get(position).date;
        SpannableStringBuilder styledLabel = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(dayLabel);
        spannableString.setSpan(new RelativeSizeSpan(2.0f), 2, 2, 0); // set size
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledLabel.append(spannableString);
        holder.dateText.setText(styledLabel);
        holder.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored before the activity is told.
                // notifyDataSetChanged then redraws every cell, so the cell that was selected
                // before loses its highlight.
                selected_row_index = position;
                // update the adapter to reflect the new selected row.
                ((MFActivityScheduleList)mContext).onClickCell(position);
                notifyDataSetChanged();
            }
        });

        // If styling throws, the stack trace is printed and the cell keeps whatever colours it
        // had.
        try {
            if (selected_row_index == position) {
                holder.dateText.setBackgroundColor(MFStyle.getInstance().getThemeContrastColor());
                holder.dateText.setTextColor(MFStyle.getInstance().getThemeColor());

            } else {
                holder.dateText.setBackgroundColor(MFStyle.getInstance().getThemeColor());
                holder.dateText.setTextColor(MFStyle.getInstance().getThemeContrastColor());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public long getHeaderId(int position) {
        // Sections next to each other that share a month id appear under one sticky month header.
        return sections.get(position).getListMonthId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_view, parent, false);
        // The header background matches the cells' theme colour, and its text uses the contrast
        // colour.
        view.setBackgroundColor(MFStyle.getInstance().getThemeColor());

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The root of month_view is expected to be a TextView that shows the section's month.
        TextView textView = (TextView) holder.itemView;
        MFBookingSection row = sections.get(position);
        textView.setTextColor(MFStyle.getInstance().getThemeContrastColor());

        textView.setText(row.month);

    }


    @Override
    public int getItemCount() {
        return sections.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        CardView cardView;
        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateLabel);
        }
    }
}
