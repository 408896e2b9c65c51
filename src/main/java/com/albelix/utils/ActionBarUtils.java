package com.albelix.utils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Action bar setup shared by the screens.
 */
public class ActionBarUtils {

    /**
     * Shows or hides the up button; BaseActivity takes a tap on it as back.
     */
    public static void setActionBar(AppCompatActivity activity, boolean showHome) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Screens without an action bar, such as those with a NoActionBar theme, are left
        // unchanged.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHome);
            actionBar.setHomeButtonEnabled(showHome);
        }
    }
}
