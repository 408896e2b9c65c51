package com.albelix.module;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * One app feature ("module") as the bundled settings file describes it. Every module type keeps
 * its settings here; the subclasses only add the getters their screens use.
 */
@Parcel
public class Module {

    /**
     * create matches these strings against both the settings file's "type" and the first string of
     * a Module parcel.
     */
    public static final String TYPE_MEMBERSHIP_CARD = "membershipCard";
    public static final String TYPE_BOOKING = "booking";
    public static final String TYPE_SHOP_FRONT = "shopFront";
    public static final String TYPE_WEB = "web";

    public String name;
    protected int id;
    protected String providerId;
    protected String type;
    protected String filters;
    protected String favouriteFilters;
    protected String shopFrontId;
    protected String bannerImage;
    protected String codeDisplayType;
    protected String webViewUrl;
    protected int layoutStyle;

    /**
     * An empty module of the class that the settings type names; a plain Module for an unknown
     * type.
     */
    static Module create(String type) {
        Module module;
        if (TYPE_MEMBERSHIP_CARD.equals(type)) {
            module = new MembershipCardModule();
        } else if (TYPE_BOOKING.equals(type)) {
            module = new MFBookingModule();
        } else if (TYPE_SHOP_FRONT.equals(type)) {
            module = new ShopFrontModule();
        } else if (TYPE_WEB.equals(type)) {
            module = new WebModule();
        } else {
            module = new Module();
        }
        // For a plain Module this keeps the unknown type as given, null included. For a subclass
        // it matches the value its constructor already set.
        module.type = type;
        return module;
    }

    /**
     * Builds the module of the settings entry's "type". Keys a type does not use are simply
     * absent, so each key is read on its own.
     */
    public static Module fromJSON(JSONObject o) {
        // optString with a null fallback gives null when "type" is missing, so create returns a
        // plain Module.
        Module module = create(o.optString("type", null));
        try {
            // A missing key leaves its field at the default: null for the strings, 0 for id and
            // layoutStyle.
            module.id = o.getInt("id");
        } catch (JSONException e) {
        }
        try {
            module.name = o.getString("name");
        } catch (JSONException e) {
        }
        try {
            module.providerId = o.getString("providerId");
        } catch (JSONException e) {
        }
        try {
            // Held as JSON text, whether the file gives an object or a string.
            module.filters = o.getString("filters");
        } catch (JSONException e) {
        }
        try {
            module.shopFrontId = o.getString("shopFrontId");
        } catch (JSONException e) {
        }
        try {
            module.bannerImage = o.getString("bannerImage");
        } catch (JSONException e) {
        }
        try {
            module.codeDisplayType = o.getString("codeDisplayType");
        } catch (JSONException e) {
        }
        try {
            // In the settings file this key is "webUrl", not "webViewUrl".
            module.webViewUrl = o.getString("webUrl");
        } catch (JSONException e) {
        }
        try {
            module.layoutStyle = o.getInt("layoutStyle");
        } catch (JSONException e) {
        }
        return module;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getProviderIdAsString() {
        return providerId;
    }
}
