/*
 * Builds a form-encoded request from named parameters and sends it through the inherited send,
 * either as a UTF-8 POST body or as a query added to the URL for a GET. Parameters keep the order
 * they were added in. Callers add parameters and may set the method, then call fire, which first
 * runs willSendRequest so that anything added there is also encoded.
 */
package com.albelix.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the legacy host: form parameters sent to {@link #url}, by POST (method 1) or as
 * the query of a GET (any other method).
 */
public abstract class MFBaseRequest extends BaseApiClient {

    private static final int METHOD_GET = 0;
    protected static final int METHOD_POST = 1;

    protected String url;
    protected Listener listener;
    /**
     * Only METHOD_POST changes how the request is sent; 0 and every other value give a GET.
     */
    private int requestMethod = METHOD_GET;
    private Map<String, String> params = new LinkedHashMap<>();

    public MFBaseRequest(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    /** Adds a form parameter; null is sent as an empty value. */
    public void addParam(String name, String value) {
        // Null is stored as "" so that encode never passes a null value to URLEncoder.
        params.put(name, value == null ? "" : value);
    }

    public void addParam(String name, boolean value) {
        params.put(name, String.valueOf(value));
    }

    public void fire() {
        willSendRequest();
        // Encoding runs after willSendRequest, so parameters a subclass adds in that hook are
        // included.
        String form = encode(params);
        if (requestMethod == METHOD_POST) {
            addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try {
                send("POST", url, form.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java runtime must support UTF-8, so this is not expected to be thrown.
                throw new IllegalStateException(e);
            }
        } else {
            // The query is joined with "&" when the URL already has one, so "h/p?x=1" with form
            // "a=b" becomes "h/p?x=1&a=b". With no parameters the URL is sent unchanged.
            send("GET", form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form, null);
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // "&" goes only between pairs, so a=1 and b="two words" encode as
                // "a=1&b=two+words".
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
