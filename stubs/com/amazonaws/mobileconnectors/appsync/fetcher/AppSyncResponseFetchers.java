// Stand-in for AppSync's AppSyncResponseFetchers: the SDK is not served and the service cannot be had.
package com.amazonaws.mobileconnectors.appsync.fetcher;

/**
 * Where a query reads from. The stand-in keeps no cache, so it always reads its store.
 */
public enum AppSyncResponseFetchers {
    /**
     * AppSync also has cache fetchers.
     */
    NETWORK_ONLY
}
