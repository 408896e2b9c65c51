package com.albelix.accounts;

import android.content.Context;

/**
 * One kind of external login: it stores its credentials, can log out and names its logout button.
 */
public interface Accounts {

    boolean hasCredentials();

    AccountCredentials getCredentials();

    void setCredentials(AccountCredentials accountCredentials);

    void logout(Context context);

    /**
     * Text for the button that runs logout for this kind of account.
     */
    String logoutButtonTitle();
}
