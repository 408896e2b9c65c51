package com.albelix.esWeb;

import com.albelix.accounts.AccountCredentials;

/**
 * The ES login as kept in Android's AccountManager.
 */
public class ESCredentials implements AccountCredentials {
    /**
     * Unset by default, so both getters can return null.
     */
    public String username;
    public String password;

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }
}
