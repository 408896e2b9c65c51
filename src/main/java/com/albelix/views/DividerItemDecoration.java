/*
 * Item decoration that reserves a gap below each row and paints a rect into it. getItemOffsets and
 * onDraw use the same rule (position known and not the last item) and the same height, so the
 * painted line exactly fills the reserved gap. The Paint is created once and reused for every
 * draw.
 */
package com.albelix.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin grey line under every row except the last, inside the list's horizontal padding.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public DividerItemDecoration() {
        paint.setColor(Color.rgb(221, 221, 221));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * For example, density 2.75 rounds to 3 px, and density 0.75 rounds to 1 px.
     */
    private int lineHeight(RecyclerView parent) {
        // One density-independent pixel, at least one real pixel.
        return Math.max(1, Math.round(parent.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no gap. With 5 items,
        // positions 0 to 3 get a line and position 4 does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, lineHeight(parent));
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = lineHeight(parent);
        // Only attached children are visited, so lines are painted for on-screen rows only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY keeps the line under its row while the row animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
