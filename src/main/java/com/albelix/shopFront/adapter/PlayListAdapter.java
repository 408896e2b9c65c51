/*
 * Binds a list of Stream rows into playlist item views and opens PlayListActivityDetail when a row
 * is tapped, sending the stream's id and the hosting activity's module. The screen width given at
 * construction fixes every poster's height. setData swaps in the given list itself (it is not
 * copied) and redraws all rows. Each ViewHolder finds its three views once, when its row is
 * inflated, and onBindViewHolder refills them for whatever position it is reused at.
 */
package com.albelix.shopFront.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelix.freeems.R;
import com.albelix.module.Module;
import com.albelix.shopFront.PlayListActivityDetail;
import com.albelix.utils.BaseActivity;
import com.albelix.videoPlayer.Stream;

import org.parceler.Parcels;

import java.util.ArrayList;

/**
 * Rows of a playlist: poster, title and sub text; a tap opens the stream's detail screen.
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private BaseActivity activity;
    private ArrayList<Stream> rows = new ArrayList<>();
    /**
     * Only used to size the poster height in onBindViewHolder, in the pixels that LayoutParams
     * takes.
     */
    private int screenWidth;

    public PlayListAdapter(BaseActivity activity, ArrayList<Stream> rows, int screenWidth) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        setData(rows);
    }

    /**
     * A null list empties the rows.
     */
    public void setData(ArrayList<Stream> rows) {
        this.rows = rows != null ? rows : new ArrayList<Stream>();
        // No finer change information is kept, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets the parent's layout params
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.mf_playlist_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The poster is as wide as the screen and 56% as high (about 16:9); a poster URL of five
     * characters or fewer counts as absent, as on the detail screen.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener below can capture it; the listener is set again on every
        // bind, so a reused view opens the row it now shows.
        final Stream row = rows.get(position);
        holder.title.setText(row.getTitle());
        holder.subText.setText(row.getSubTextWithDuration());
        // An empty sub text is hidden so it takes no space in the row.
        holder.subText.setVisibility(row.getSubTextWithDuration().isEmpty() ? View.GONE : View.VISIBLE);
        // New params on every bind: full width, with a height cast down to an int, e.g. a 1080
        // screen width gives 1080 * 0.56 = 604.8, so 604.
        holder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.56)));
        if (row.getPosterImage() != null && row.getPosterImage().length() > 5) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(activity).load(row.getPosterImage()).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayListActivityDetail.class);
                intent.putExtra("detail_view_article_id", row.getId());
                // The detail screen hands the module on to the player.
                intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(Module.class, activity.getModule()));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subText;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mf_playlist_item_image);
            title = itemView.findViewById(R.id.mf_playlist_item_title);
            subText = itemView.findViewById(R.id.mf_playlist_item_sub_text);
        }
    }
}
