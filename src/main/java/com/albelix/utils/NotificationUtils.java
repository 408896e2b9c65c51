package com.albelix.utils;

import androidx.core.app.NotificationManagerCompat;

import com.albelix.myfitapplib.App;

/**
 * The system's notification setting for this app.
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled() {
        // Reads the app-wide switch; per-channel settings are not checked here.
        return NotificationManagerCompat.from(App.instance()).areNotificationsEnabled();
    }
}
