package com.albelix.myfitapplib.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This installation's device id: a random UUID made on first use and kept in SharedPreferences, so
 * it stays the same until the app's data is cleared.
 */
public class DeviceUuidFactory {
    /**
     * The file name and the key happen to be the same text. Changing either one makes every
     * install get a new id.
     */
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    private UUID uuid;

    public DeviceUuidFactory(Context context) {
        // The lock is on the class, so two instances made at the same time cannot each store a
        // different first id.
        synchronized (DeviceUuidFactory.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit() writes synchronously, so the id is on disk before this instance hands
                // it out.
                prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
            }
            uuid = UUID.fromString(id);
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
