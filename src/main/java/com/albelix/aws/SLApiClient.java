package com.albelix.aws;

import com.albelix.api.BaseApiClient;
import com.albelix.api.MFResponseError;
import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON request to the SL server at the SL base URL plus {@link #getPath()}. The handle methods
 * run on the main thread; subclasses tell their listener themselves.
 */
public abstract class SLApiClient extends BaseApiClient {

    public interface ResultListener<T> {
        void onSuccessResponse(SLApiClient request, T result);

        void onErrorResponse(SLApiClient request, MFResponseError error);
    }

    /**
     * May be null; errors then reach no one.
     */
    protected ResultListener listener;
    /** "GET" or "POST". */
    public String httpMethodName = "GET";
    private JSONObject body = new JSONObject();
    /**
     * Callers set it to tell their requests apart; nothing in this class reads it.
     */
    private Object tag;

    public SLApiClient(ResultListener listener) {
        this.listener = listener;
    }

    /** The path below the SL base URL, e.g. "user/login". */
    public abstract String getPath();

    /** Puts a value into the JSON body (sent as query parameters for a GET). */
    public void addBodyParam(String name, Object value) {
        try {
            // Null is stored as JSONObject.NULL because org.json's put with null removes the key.
            // A GET sends it as the text "null".
            body.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void willSendRequest() {
        // Set for GET as well as for requests with a body.
        addHeader("Content-Type", "application/json");
        addHeader("Accept", "application/json");
    }

    /** Does nothing; subclasses read the answer and tell their listener. */
    @Override
    public void handleSuccessResponse(JSONObject response) {
    }

    /** Fills in this request's own texts where the server gave none, then tells the listener. */
    @Override
    public void handleErrorResponse(MFResponseError error) {
        // Texts from the server win; the defaults only fill what is missing.
        if (!error.hasErrorTitle()) {
            error.setTitle(getErrorTitleFor(error.getCode()));
        }
        if (!error.hasErrorDescription()) {
            error.setDescription(getErrorMessageFor(error.getCode()));
        }
        if (listener != null) {
            listener.onErrorResponse(this, error);
        }
    }

    @Override
    public String getErrorMessageFor(int errorCode) {
        return App.instance().getString(R.string.default_unknown_error_message);
    }

    @Override
    public String getErrorTitleFor(int errorCode) {
        return App.instance().getString(R.string.default_unknown_error_title);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void fire() {
        willSendRequest();
        // No slash is added, so the base URL and getPath must join as they are, e.g. a base ending
        // in "/" plus "user/login".
        String url = Preferences.getSLApiBaseUrl(App.instance()) + getPath();
        if ("GET".equals(httpMethodName)) {
            // The body goes into the query; a nested object is sent as its JSON text.
            send("GET", url + query(), null);
        } else {
            try {
                send(httpMethodName, url, body.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private String query() {
        StringBuilder builder = new StringBuilder();
        Iterator<String> keys = body.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                // The query starts with "?", e.g. "?a=1&b=2". An empty body gives "".
                builder.append(builder.length() == 0 ? '?' : '&');
                builder.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(body.opt(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
