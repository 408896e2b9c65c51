/*
 * The two outcomes an AppSyncResponse carries to a callback.
 */
package com.albelix.utils;

public enum AppSyncResponseStatus {
    Success,
    Error
}
