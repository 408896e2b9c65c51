package com.albelix.gsActivity.extend;

/**
 * Only named as a field type by the favourites adapter; nothing assigns or calls it.
 */
public class ActivityBaseFragment {
}
