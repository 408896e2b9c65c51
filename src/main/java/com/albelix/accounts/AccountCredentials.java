package com.albelix.accounts;

/**
 * A username and password kept for an external account.
 */
public interface AccountCredentials {

    /**
     * ESCredentials returns its public fields here, so both may be null.
     */
    String getUsername();

    String getPassword();
}
