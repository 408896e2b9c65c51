package com.albelix.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one HTTP request on a background thread and hands the answer to the handle methods on the
 * main thread: a 2xx JSON object goes to handleSuccessResponse, anything else becomes an
 * MFResponseError for handleErrorResponse.
 */
public abstract class BaseApiClient {

    /** Code of a call that got no answer (no connection, timeout). */
    private static final int ERROR_NO_CONNECTION = 1000;
    /** Code of an answer that could not be read. */
    protected static final int ERROR_UNREADABLE = 1004;

    /**
     * Nothing in this class calls it; the subclasses that keep a listener tell it themselves.
     */
    public interface Listener {
        void onSuccessResponse(BaseApiClient request, Object result);

        void onErrorResponse(BaseApiClient request, MFResponseError error);
    }

    private Map<String, String> headers = new LinkedHashMap<>();
    private MFResponseError error = new MFResponseError();
    private int httpStatus;
    private long startTime;
    private long executionTime;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Called just before the request is built and sent; subclasses add their params here. */
    public void willSendRequest() {
    }

    public abstract void handleSuccessResponse(JSONObject response);

    public abstract void handleErrorResponse(MFResponseError error);

    public abstract String getErrorMessageFor(int errorCode);

    public abstract String getErrorTitleFor(int errorCode);

    /** The error of the last answer; a fresh one when the call has not failed. */
    public MFResponseError getError() {
        return error;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    /** Milliseconds from sending to the answer. */
    public long getExecutionTime() {
        return executionTime;
    }

    /**
     * Sends the request on a new thread; method is "GET" or "POST", body is null for none.
     */
    protected void send(final String method, final String url, final byte[] body) {
        // Each send restarts the clock, so executionTime counts from the latest send.
        startTime = System.currentTimeMillis();
        // A copy taken now: headers added after send do not reach this call, and the worker thread
        // never reads the live map.
        final Map<String, String> requestHeaders = new LinkedHashMap<>(headers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These stay 0 and null when the call throws; deliver treats a null body as no
                // connection. A failure while the body is read leaves the status set and the body
                // null.
                int status = 0;
                String text = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 15 s to connect and 30 s per read; going over throws and ends as
                    // ERROR_NO_CONNECTION.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod(method);
                    for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    status = connection.getResponseCode();
                    // For a status of 400 or more, getInputStream throws, so the body is read from
                    // the error stream. That stream can be null, which gives an empty body.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    text = in == null ? "" : readAll(in);
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("BaseApiClient", "Request to " + url + " failed: " + e);
                }
                final int answerStatus = status;
                final String answer = text;
                // Posting to the main looper makes every handle method run on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(answerStatus, answer);
                    }
                });
            }
        }).start();
    }

    /** Runs on the main thread with the status and body of the answer (0 and null when none came). */
    private void deliver(int status, String text) {
        // Includes the wait for the main thread, not only the network time.
        executionTime = System.currentTimeMillis() - startTime;
        httpStatus = status;
        // A new error for each answer, so no code or text carries over from an earlier call.
        error = new MFResponseError();
        error.setHttpStatus(status);
        if (text == null) {
            error.setCode(ERROR_NO_CONNECTION);
            handleErrorResponse(error);
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(text);
        } catch (JSONException ignored) {
        }
        // A 2xx answer that is not a JSON object, an empty one included, still ends as
        // ERROR_UNREADABLE.
        if (status >= 200 && status < 300 && json != null) {
            handleSuccessResponse(json);
            return;
        }
        // Default code. The server's "code", "title" and "message" are each read on their own, so
        // a missing field leaves only that value unset.
        error.setCode(ERROR_UNREADABLE);
        if (json != null) {
            try {
                error.setCode(json.getInt("code"));
            } catch (JSONException ignored) {
            }
            try {
                error.setTitle(json.getString("title"));
            } catch (JSONException ignored) {
            }
            try {
                error.setDescription(json.getString("message"));
            } catch (JSONException ignored) {
            }
        }
        handleErrorResponse(error);
    }

    /**
     * Closes the stream and decodes it as UTF-8 whatever charset the answer names.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
