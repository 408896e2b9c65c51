package com.albelix.mfClass.api;

import com.albelix.aws.SLApiClient;
import com.albelix.mfClass.model.MFMetaItems;
import com.albelix.mfClass.model.MFScheduleItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST to classes/search with the caller's "data" filters. The answer's "items" become
 * {@link #list} and its "meta" becomes {@link #meta}.
 */
public class MFClassRequest extends SLApiClient {

    /**
     * Starts empty, so readers never see null. It is replaced only on success, so a failed
     * response keeps the earlier list.
     */
    public ArrayList<MFScheduleItem> list = new ArrayList<>();
    public MFMetaItems meta = new MFMetaItems();
    private String eventTypeUrl;
    /**
     * A Boolean that may be set to null. getPath treats null as false.
     */
    private Boolean fromEventType = false;

    public MFClassRequest(final ResultListener listener) {
        super(listener);
        this.httpMethodName = "POST";
    }

    public void setEventTypeUrl(String eventTypeUrl) {
        this.eventTypeUrl = eventTypeUrl;
    }

    public void setFromEventType(Boolean fromEventType) {
        this.fromEventType = fromEventType;
    }

    @Override
    public void handleSuccessResponse(final JSONObject jsonObject) {
        super.handleSuccessResponse(jsonObject);
        boolean isSuccess = false;
        ArrayList<MFScheduleItem> items = new ArrayList<>();
        try {
            // A missing or non-array "items" makes the whole answer unreadable, while a bad single
            // class is only skipped.
            JSONArray array = jsonObject.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                // A class that cannot be read is left out; the others are still listed.
                try {
                    items.add(new MFScheduleItem(array.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isSuccess = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "meta" is optional. When it is absent or unreadable, meta keeps its earlier value and
        // the response still succeeds.
        try {
            this.meta = new MFMetaItems(jsonObject.getJSONObject("meta"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            this.list = items;
            if (listener != null) {
                listener.onSuccessResponse(this, this);
            }
        } else if (listener != null) {
            getError().setCode(ERROR_UNREADABLE);
            handleErrorResponse(getError());
        }
    }

    /**
     * An event type's own schedule path replaces the search when the list was opened from it.
     */
    @Override
    public String getPath() {
        if (fromEventType != null && fromEventType && eventTypeUrl != null) {
            return eventTypeUrl;
        }
        return "classes/search";
    }
}
