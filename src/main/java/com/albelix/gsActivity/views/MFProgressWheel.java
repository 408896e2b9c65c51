package com.albelix.gsActivity.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown over a screen while it loads; centred when added to a FrameLayout.
 */
public class MFProgressWheel extends ProgressBar {

    /**
     * Code only: there is no constructor for inflating it from XML.
     */
    public MFProgressWheel(Context context) {
        super(context);
        // Spins without progress values.
        setIndeterminate(true);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
