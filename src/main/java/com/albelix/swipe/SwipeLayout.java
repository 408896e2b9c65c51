package com.albelix.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row with two children: the bottom view (first child), kept at the right edge, and the surface
 * (second child) on top of it. Dragging the surface to the left, or open(), slides it aside by the
 * bottom view's width so the bottom view shows; close() slides it back.
 */
public class SwipeLayout extends FrameLayout {

    /** Told when the layout becomes open or closed. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private boolean open;
    private SwipeListener swipeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be dragged. Touches on the bottom view never start a drag.
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero lets ViewDragHelper take horizontal drags that start over
                // clickable children of the surface.
                return getBottomView().getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between -bottomWidth and 0. Example with a width of 200: -250 becomes
                // -200, and 30 becomes 0.
                return Math.max(-getBottomView().getWidth(), Math.min(0, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning the current top keeps the surface from moving vertically.
                return child.getTop();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // The list must not take the horizontal drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            /**
             * A fling decides by its direction; a slow release opens past half the bottom view.
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int width = getBottomView().getWidth();
                // A leftward fling (xvel < 0) opens. For a slow release with a width of 200, left
                // -120 opens and -80 closes. The division rounds toward zero, so a width of 201
                // uses -100.
                boolean toOpen = xvel != 0 ? xvel < 0 : releasedChild.getLeft() < -width / 2;
                // Settling only starts the animation. computeScroll drives it frame by frame from
                // the invalidate below.
                dragHelper.settleCapturedViewAt(toOpen ? -width : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
                // Listeners hear the new state at release, before the slide finishes.
                setOpen(toOpen);
            }
        });
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /** Shows the bottom view at once. */
    public void open() {
        // No animation here. The new state takes effect in the next onLayout.
        setOpen(true);
        requestLayout();
    }

    /** Covers the bottom view again at once. */
    public void close() {
        setOpen(false);
        requestLayout();
    }

    private void setOpen(boolean open) {
        // Setting the current state again returns early, so listeners are never told twice in a
        // row.
        if (this.open == open) {
            return;
        }
        this.open = open;
        if (swipeListener != null) {
            if (open) {
                swipeListener.onOpen(this);
            } else {
                swipeListener.onClose(this);
            }
        }
    }

    private View getBottomView() {
        // The layout needs two children. The bottom view is at index 0 and the surface at 1.
        return getChildAt(0);
    }

    private View getSurfaceView() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places both children at the left. The lines below then move them.
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        View surface = getSurfaceView();
        int width = right - left;
        // The measured width is used because the view's own width may not be set yet during this
        // pass.
        bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        // Offsets by the difference from the current left. Example: open with a bottom width of
        // 200 and the surface at 0 gives -200. Any relayout, even in the middle of a settle, snaps
        // the surface to the position that open gives.
        surface.offsetLeftAndRight((open ? -bottomView.getMeasuredWidth() : 0) - surface.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always true, so the helper keeps getting the rest of a gesture whose down event this
        // view took.
        return true;
    }

    @Override
    public void computeScroll() {
        // true defers the idle callback. Invalidating again keeps the settle running until it
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
