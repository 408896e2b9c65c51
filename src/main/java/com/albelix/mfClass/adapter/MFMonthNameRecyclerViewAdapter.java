/*
 * Shows one row per MFHeaderMonth with its title. The sticky-header methods give every row header
 * id 0, so all rows belong to one group, and they build and bind no header views.
 */
package com.albelix.mfClass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.mfClass.model.MFHeaderMonth;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class MFMonthNameRecyclerViewAdapter extends RecyclerView.Adapter<MFMonthNameRecyclerViewAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter {

    /**
     * Kept by reference from the constructor. The row count and bind read it directly, so changes
     * made by the caller show after the next refresh.
     */
    private ArrayList<MFHeaderMonth> monthsArray = new ArrayList<>();
    private Context mContext;

    public MFMonthNameRecyclerViewAdapter(ArrayList<MFHeaderMonth> monthsArray, Context context) {

        this.monthsArray = monthsArray;
        mContext = context;

    }

    @Override
    public long getHeaderId(int position) {
        // The same id for every row puts the whole list in one header group.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_month_name_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Reads the month's title field directly, without a getter.
        String monthName = monthsArray.get(position).title;
        holder.monthName.setText(monthName);
    }

    @Override
    public int getItemCount() {
        return monthsArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView monthName;
        public ViewHolder(View itemView) {
            super(itemView);
            monthName = itemView.findViewById(R.id.monthName);
        }
    }
}
