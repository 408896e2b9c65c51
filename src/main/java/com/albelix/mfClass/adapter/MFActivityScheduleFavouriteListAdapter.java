/*
 * Lists stored favourites in swipeable rows that show the name and the meta1 location. Tapping a
 * row writes the favourite's name and meta2 filters into the shared booking module and opens
 * MFActivityScheduleList with that module parcelled in. The trash button deletes the matching
 * type-2 record from Realm, then removes the row from the list and tells the optional listener.
 * The list passed to the constructor or to setData is kept by reference, so the adapter and its
 * caller share one list.
 */
package com.albelix.mfClass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.gsActivity.extend.ActivityBaseFragment;
import com.albelix.mfClass.MFActivityScheduleList;
import com.albelix.module.MFBookingModule;
import com.albelix.myfitapplib.App;
import com.albelix.swipe.SwipeLayout;
import com.albelix.swipe.adapters.RecyclerSwipeAdapter;
import com.albelix.utils.MFFavourite;

import io.realm.Realm;

import java.util.ArrayList;

import org.parceler.Parcels;

public class MFActivityScheduleFavouriteListAdapter extends RecyclerSwipeAdapter<MFActivityScheduleFavouriteListAdapter.ViewHolder> {

    /**
     * Backing list, replaced whole by setData and shortened in place by remove.
     */
    private ArrayList<MFFavourite> rows = new ArrayList<>();
    Activity context;
    MFBookingModule module;
    ActivityBaseFragment fragment;
    private Realm mRealm;
    private FavouritesListAdapterListener favouritesListAdapterListener;
    private static final int DELETE_BUTTON_TAG = 3899;

    public MFActivityScheduleFavouriteListAdapter(Activity context, ArrayList<MFFavourite> rows,MFBookingModule module) {
        this.context = context;
        this.rows = rows;
        this.module = module;
    }
    /**
     * Any exception, such as an out-of-range index or a null list, gives null instead of throwing.
     */
    public MFFavourite getItem(int position) {
        try {
            return rows.get(position);
        } catch (Exception e){
            return null;
        }
    }

    public void setData(ArrayList<MFFavourite> rows) {
        this.rows = rows;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bl_activity_favourites_list_view_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {

            // Looked up once per bind and captured by the row's click listener, so a tap acts on
            // the favourite bound here.
            final MFFavourite row = getItem(position);

            // A null row or name raises a NullPointerException that is only logged, so the cell
            // keeps the text it had before.
            try {
                Log.d("setOnClickListener",row.getName());
                holder.title.setText(row.getName());
                // When meta1 is null the location text is cleared, so a recycled cell shows no
                // other row's location.
                if (row.getMeta1() != null) {
                    holder.location.setText(row.getMeta1());
                } else {
                    holder.location.setText("");
                }
            } catch (NullPointerException e) {
                Log.d("setOnClickListener",e.getMessage());
            }
        // The tag is reset on every bind, so a recycled cell's trash button always deletes the row
        // it currently shows.
        holder.trash.setTag(position);

        holder.trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position comes from the tag, not from the bind parameter, so rebinding after
                // a removal can shift which row the button deletes.
                int position = (int) v.getTag();
                remove(position);
                Log.d("setOnClickListener",Integer.toString(position));

            }
        });
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, MFActivityScheduleList.class);
                // The module instance is shared by every row, so each tap overwrites the name and
                // filters left by the previous tap.
                module.setName(row.getName());
                // meta2 is used both as the active filters and as the favourite filters.
                module.setFilters(row.getMeta2());
                module.setFavouriteFilters(row.getMeta2());
                i.putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, module));
                // The "fav" extra marks the launched list as opened from a favourite, and the
                // result comes back under request code 15.
                i.putExtra("fav","fav");
                context.startActivityForResult(i, 15);
            }

        });
        // Registers the cell with the inherited swipe item manager at this position, so its open
        // or closed state follows the position.
        mItemManger.bindView(holder.itemView, position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        try{
            return rows.size();
        } catch (NullPointerException e){
            return 0;
        }
    }

    /**
     * The Realm record is deleted before the list row, so when no record matches, both the record
     * and the row are left as they were.
     */
    public void remove(int position) {
        try {
        mRealm = App.getRealmInstance();
        // If no stored favourite matches, findFirst gives null: the Realm is closed and the list
        // row is left in place.
        MFFavourite favourite = mRealm.where(MFFavourite.class).equalTo("id", rows.get(position).getId()).equalTo("type", 2).findFirst();
        if (favourite == null) {
            mRealm.close();
            return;
        }
        mRealm.beginTransaction();
        favourite.deleteFromRealm();
        mRealm.commitTransaction();
        mRealm.close();
        rows.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed position onward so their trash tags move down by one.
        // For example, removing position 1 from four rows leaves three, and the old positions 2
        // and 3 are rebound as 1 and 2.
        notifyItemRangeChanged(position, rows.size());
        // Closes any open swipe so no cell stays revealed after the rows have shifted.
        mItemManger.closeAllItems();
        if (favouritesListAdapterListener != null) {
            favouritesListAdapterListener.didRemoveRow();
        }
    } catch(IndexOutOfBoundsException ignored){
    } catch(NullPointerException ignored){
         }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.swipe;
    }

    public void setFavouritesListAdapterListener(FavouritesListAdapterListener favouritesListAdapterListener) {
        this.favouritesListAdapterListener = favouritesListAdapterListener;
    }

    /**
     * Holds the views of one favourite cell, looked up once when the cell is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView location;
        TextView activityType;
        ImageButton trash;
        LinearLayout parentView;
        SwipeLayout swipeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            title = itemView.findViewById(R.id.title);
            location = itemView.findViewById(R.id.location);
            activityType = itemView.findViewById(R.id.activity_type);
            parentView = itemView.findViewById(R.id.item_container);
            trash = itemView.findViewById(R.id.trash);
        }

    }
    /**
     * Called only after a favourite has been deleted from Realm and removed from the list.
     */
    public interface FavouritesListAdapterListener {
        void didRemoveRow();
    }
}
