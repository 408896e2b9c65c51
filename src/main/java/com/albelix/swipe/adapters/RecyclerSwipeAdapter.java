package com.albelix.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of a list whose rows are SwipeLayouts; {@link #mItemManger} keeps at most one row open.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * One manager per adapter. Subclasses call bindView from onBindViewHolder.
     */
    protected ItemManager mItemManger = new ItemManager();

    /** The id of the row's SwipeLayout. */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Remembers which position is open. A bound row shows that state, and opening one row closes
     * the others.
     */
    public class ItemManager {

        private int openPosition = RecyclerView.NO_POSITION;
        /**
         * Holds every SwipeLayout ever bound. Recycled views are reused, so its size is bounded by
         * the number of views created.
         */
        private final Set<SwipeLayout> layouts = new HashSet<>();

        public void bindView(View view, final int position) {
            final SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
            layouts.add(swipeLayout);
            // The old listener comes off before restoring the state. Otherwise open() or close()
            // would report to the position this view showed before and change openPosition.
            swipeLayout.setSwipeListener(null);
            if (position == openPosition) {
                swipeLayout.open();
            } else {
                swipeLayout.close();
            }
            swipeLayout.setSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // Closing the others fires their onClose with their own positions. Those do
                    // not match, so this position stays recorded.
                    openPosition = position;
                    for (SwipeLayout other : layouts) {
                        if (other != layout) {
                            // Other rows close at once, without the slide animation.
                            other.close();
                        }
                    }
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // Only the recorded position clears it. A late close of a row that is no
                    // longer recorded leaves the newer one in place.
                    if (openPosition == position) {
                        openPosition = RecyclerView.NO_POSITION;
                    }
                }
            });
        }

        public void closeAllItems() {
            // Cleared before closing, so the onClose calls below find nothing to clear.
            openPosition = RecyclerView.NO_POSITION;
            for (SwipeLayout layout : layouts) {
                layout.close();
            }
        }
    }
}
