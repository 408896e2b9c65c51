package com.albelix.aws;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the AWS credentials of the current user; cleared when the user changes.
 */
public class AWSConfig {

    private static AWSConfig instance;
    /**
     * Only touched under this instance's lock.
     */
    private final Map<String, String> credentials = new HashMap<>();

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized AWSConfig getInstance() {
        if (instance == null) {
            instance = new AWSConfig();
        }
        return instance;
    }

    public synchronized void clearCredentials() {
        credentials.clear();
    }
}
