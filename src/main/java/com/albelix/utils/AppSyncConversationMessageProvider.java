package com.albelix.utils;

/**
 * Holds the subscription to the signed-in user's conversation messages. This app shows no
 * conversations and the AppSync stand-in serves no subscriptions, so there is nothing to renew:
 * a restart after login leaves no subscription open.
 */
public class AppSyncConversationMessageProvider {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppSyncConversationMessageProvider instance;

    public static AppSyncConversationMessageProvider getInstance() {
        if (instance == null) {
            instance = new AppSyncConversationMessageProvider();
        }
        return instance;
    }

    /**
     * Called after a login so that messages follow the new user.
     */
    public void restartSubScription() {
    }
}
