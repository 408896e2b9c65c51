package com.albelix.home;

/**
 * The home's layout; only a field type of GSEventLog.
 */
public class HomeLayout {
}
