package com.albelix.module;

/**
 * The class schedule module: the search filters (JSON text) and the list layout style.
 */
public class MFBookingModule extends Module {

    /**
     * Module.create sets the type as well, but setting it here means a module built with new still
     * parcels as "booking" and reads back as this class.
     */
    public MFBookingModule() {
        type = TYPE_BOOKING;
    }

    /**
     * JSON text, in the form Module.fromJSON stores it.
     */
    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public void setFavouriteFilters(String favouriteFilters) {
        this.favouriteFilters = favouriteFilters;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The schedule's members sign in with this module's provider.
     */
    public String getIdentityProviderId() {
        return providerId;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }
}
