package com.albelix.utils;

/**
 * The licence server's grant of an action for a module.
 */
public class LicenceResponse {
}
