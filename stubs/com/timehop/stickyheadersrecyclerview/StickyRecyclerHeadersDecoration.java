// Stand-in for com.timehop.stickyheadersrecyclerview 0.4.3: a decoration drawing each section's header before its first row, pinned at the start.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Reserves room for a section's header before the section's first row (above it in a vertical
 * list, to its left in a horizontal one) and draws the header there. The header of the first
 * visible section stays pinned at the list's start until the next section's header pushes it out.
 * Header views are created and bound once per header id.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    /**
     * Headers are kept by id and never rebound, so one whose content changes under the same id
     * keeps its first binding; the library offers invalidateHeaders to clear them.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !startsSection(position)) {
            return;
        }
        View header = getHeader(parent, position);
        // Reverse layouts are not handled here; the library's decoration takes reverse layout into
        // account.
        if (isHorizontal(parent)) {
            outRect.left = header.getMeasuredWidth();
        } else {
            outRect.top = header.getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        Long lastDrawn = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            if (headerId < 0 || (lastDrawn != null && lastDrawn == headerId)) {
                continue;
            }
            View header = getHeader(parent, position);
            int size = horizontal ? header.getMeasuredWidth() : header.getMeasuredHeight();
            int childStart = horizontal ? child.getLeft() : child.getTop();
            int start = childStart - size;
            if (lastDrawn == null) {
                // The first visible section's header is pinned at the list's start, and pushed
                // out by the next section's header when that one reaches it.
                int listStart = horizontal ? parent.getPaddingLeft() : parent.getPaddingTop();
                start = Math.max(listStart, start);
                int nextStart = nextSectionHeaderStart(parent, i, headerId, horizontal);
                if (nextStart != Integer.MAX_VALUE && nextStart < start + size) {
                    start = nextStart - size;
                }
            }
            canvas.save();
            if (horizontal) {
                canvas.translate(start, parent.getPaddingTop());
            } else {
                canvas.translate(parent.getPaddingLeft(), start);
            }
            header.draw(canvas);
            canvas.restore();
            lastDrawn = headerId;
        }
    }

    /**
     * Where the header of the first visible row after index i that starts another section begins,
     * or Integer.MAX_VALUE when there is none.
     */
    private int nextSectionHeaderStart(RecyclerView parent, int i, long headerId, boolean horizontal) {
        for (int j = i + 1; j < parent.getChildCount(); j++) {
            View next = parent.getChildAt(j);
            int position = parent.getChildAdapterPosition(next);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            long nextId = adapter.getHeaderId(position);
            if (nextId != headerId && nextId >= 0 && startsSection(position)) {
                View header = getHeader(parent, position);
                return horizontal ? next.getLeft() - header.getMeasuredWidth()
                        : next.getTop() - header.getMeasuredHeight();
            }
        }
        return Integer.MAX_VALUE;
    }

    private boolean startsSection(int position) {
        if (position >= adapter.getItemCount()) {
            return false;
        }
        long headerId = adapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != headerId;
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
    }

    /**
     * Returns the header view for the row's section, created and bound on first use, measured to
     * the list's size (the list's width in a vertical list, its height in a horizontal one) and
     * laid out at 0,0.
     */
    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headers.put(headerId, holder);
        }
        View header = holder.itemView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        boolean horizontal = isHorizontal(parent);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                horizontal || parent.getWidth() == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
                !horizontal || parent.getHeight() == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
