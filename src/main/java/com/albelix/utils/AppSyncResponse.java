package com.albelix.utils;

/**
 * Outcome reported to an AppInstallationCallback.
 */
public class AppSyncResponse {
    /**
     * Set once in the constructor.
     */
    private final AppSyncResponseStatus status;

    public AppSyncResponse(AppSyncResponseStatus status) {
        this.status = status;
    }
}
