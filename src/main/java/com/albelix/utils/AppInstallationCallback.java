package com.albelix.utils;

/**
 * Hears the outcome of an AppSync installation or identity update.
 */
public interface AppInstallationCallback {
    /**
     * What data holds depends on the operation being reported.
     */
    void result(AppSyncResponse response, Object data);
}
