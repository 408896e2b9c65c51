/*
 * Fetches one stream by id from the path "stream/<id>" and turns the success JSON into a Stream
 * for the listener. Error title and message come from the app's fixed stream error strings instead
 * of the server's.
 */
package com.albelix.videoPlayer.api;

import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;
import com.albelix.videoPlayer.Stream;

import org.json.JSONObject;

/**
 * Loads one stream from the SL server; the listener gets a Stream.
 */
public class GetStreamInfoApi extends SLApiClient {

    private String streamId;

    public GetStreamInfoApi(String streamId, final ResultListener listener) {
        super(listener);
        this.streamId = streamId;
    }

    @Override
    public void handleSuccessResponse(final JSONObject jsonObject) {
        super.handleSuccessResponse(jsonObject);
        // The Stream is built only when there is a listener to receive it.
        if (listener != null) {
            listener.onSuccessResponse(this, new Stream(jsonObject));
        }
    }

    /**
     * Every error code gets the same text, so the player's error dialog does not vary by failure.
     */
    @Override
    public String getErrorMessageFor(final int code) {
        return App.instance().getString(R.string.mf_stream_error_message);
    }

    @Override
    public String getErrorTitleFor(final int code) {
        return App.instance().getString(R.string.mf_stream_error_title);
    }

    @Override
    public String getPath() {
        // The id goes into the path as given, e.g. "42" gives "stream/42".
        return "stream/" + streamId;
    }
}
