package com.albelix.utils;

import android.content.Context;

import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient;

/**
 * Gives the one AppSync client of this process. The client here is the in-memory stand-in, which
 * needs no endpoint or credentials from the context.
 */
public class AppSyncClientFactory {
    private static AWSAppSyncClient client;

    /**
     * Synchronized, so two threads never create two clients. The context is not used.
     */
    public static synchronized AWSAppSyncClient getInstance(Context context) {
        if (client == null) {
            client = new AWSAppSyncClient();
        }
        return client;
    }
}
