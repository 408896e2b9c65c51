package com.albelix.fcm;

import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;

/**
 * Firebase push is not rebuilt here, only stood in: this gives the push token stored in
 * Preferences, which is null on a fresh install.
 */
public class MFInstanceIDListenerService {

    /**
     * Callers must handle null until a token has been stored.
     */
    public static String getPushRegistrationId() {
        return Preferences.getPushToken(App.instance());
    }
}
