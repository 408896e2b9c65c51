package com.albelix.home;

/**
 * One tile of the home; only a field type of GSEventLog.
 */
public class HomeTile {
}
