/*
 * Requests one shop front's playlist from a path built from the id given at construction, turns
 * each entry of the response's streams array into a Stream, and hands the list to the listener. A
 * parse failure goes down the error path instead, and the error title and message are fixed string
 * resources whatever the code.
 */
package com.albelix.shopFront.api;

import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;
import com.albelix.videoPlayer.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a shop front's playlist from the SL server; the listener gets an ArrayList of Stream.
 */
public class GetPlayListApi extends SLApiClient {

    private String shopFrontId;

    public GetPlayListApi(String shopFrontId, final ResultListener listener) {
        super(listener);
        this.shopFrontId = shopFrontId;
    }

    /**
     * The body holds the playlist under "streams"; a body without it is reported as error 1004.
     */
    @Override
    public void handleSuccessResponse(final JSONObject jsonObject) {
        // The base class's success handling runs before the body is parsed.
        super.handleSuccessResponse(jsonObject);
        ArrayList<Stream> streams = new ArrayList<>();
        try {
            JSONArray items = jsonObject.getJSONArray("streams");
            for (int i = 0; i < items.length(); i++) {
                streams.add(new Stream(items.getJSONObject(i)));
            }
        } catch (JSONException e) {
            getError().setCode(ERROR_UNREADABLE);
            handleErrorResponse(getError());
            // Returning here means the listener is never told of success as well, and any streams
            // read before the failure are dropped.
            return;
        }
        // The listener may be null, in which case the parsed list goes nowhere.
        if (listener != null) {
            listener.onSuccessResponse(this, streams);
        }
    }

    @Override
    public String getErrorMessageFor(final int code) {
        return App.instance().getString(R.string.mf_playlist_error_message);
    }

    @Override
    public String getErrorTitleFor(final int code) {
        return App.instance().getString(R.string.mf_playlist_error_title);
    }

    @Override
    public String getPath() {
        // e.g. id "42" gives "shopfront/42/playlist".
        return "shopfront/" + shopFrontId + "/playlist";
    }
}
