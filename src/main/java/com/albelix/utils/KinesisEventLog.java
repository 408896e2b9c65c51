/*
 * Builds one analytics event from three JSON objects, header, body and api, stamped with its
 * creation time and filled through the add and set methods; save() nests them into one event
 * object. Saved events wait in one list shared by every instance in the process, and every access
 * to it holds its lock. submit() on any instance takes a snapshot of the list, empties it and
 * posts the snapshot as one "events" array, putting it back on failure. Every value goes through
 * put(), which turns null into JSON null and swallows JSON errors.
 */
package com.albelix.utils;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.module.Module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event (header, body and api parts). save() queues it in memory; submit() sends
 * every queued event to the SL "events/stream" endpoint and drops those the server accepted.
 */
public class KinesisEventLog {

    /**
     * Each constant carries its event name text, read with getValue().
     */
    public enum ServerLogEventType {
        MANUAL_LOGOUT("manual_logout"),
        LEGEND_MANUAL_LOGOUT("legend.manual_logout"),
        GS_MANUAL_LOGOUT("gs.manual_logout"),
        BL_MANUAL_LOGOUT("bl.manual_logout"),
        ES_MANUAL_LOGOUT("es.manual_logout"),
        MF_MEMBER_CARD_SUCCESS("mf.member_card.success"),
        MF_MEMBER_CARD_FAILURE("mf.member_card.failure"),
        MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS("mf.schedule.record_attendance.success"),
        MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE("mf.schedule.record_attendance.failure"),
        MF_STAFF_LOGIN_SUCCESS("mf.staff_login.success"),
        MF_STAFF_LOGIN_FAILED("mf.staff_login.failed"),
        MF_SHOPFRONT_LOAD_SUCCESS("mf.shopfront.load.success"),
        MF_SHOPFRONT_LOAD_FAILED("mf.shopfront.load.failed"),
        MF_VIDEO_DETAIL_SUCCESS("mf.video_detail.success"),
        MF_VIDEO_DETAIL_FAILURE("mf.video_detail.failure");

        private final String value;

        ServerLogEventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Saved events not yet accepted by the server. */
    private static final List<JSONObject> saved = new ArrayList<>();

    private final JSONObject header = new JSONObject();
    private final JSONObject body = new JSONObject();
    private final JSONObject api = new JSONObject();

    public KinesisEventLog() {
        // Milliseconds since the epoch at construction, not at save() or submit().
        put(header, "timestamp", System.currentTimeMillis());
    }

    public void addHeaderParam(String name, Object value) {
        put(header, name, value);
    }

    public void addApiParam(String name, Object value) {
        put(api, name, value);
    }

    /** Maps and collections are stored as JSON objects and arrays. */
    public void addBodyParam(String name, Object value) {
        put(body, name, value);
    }

    public void setModule(Module module) {
        put(header, "moduleId", module.getId());
        put(header, "moduleName", module.getName());
    }

    public void setApiError(MFResponseError error) {
        put(api, "success", false);
        put(api, "errorCode", error.getCode());
        put(api, "errorTitle", error.getTitle());
        put(api, "errorMessage", error.getDescription());
        // A status of zero or less is left out of the api part.
        if (error.getHttpStatus() > 0) {
            put(api, "httpStatus", error.getHttpStatus());
        }
    }

    public void setSLApiDetails(SLApiClient client, boolean success) {
        put(api, "duration", client.getExecutionTime());
        // This and setApiError both write "success" and "httpStatus", so whichever runs last
        // decides them.
        put(api, "success", success);
        put(api, "httpStatus", client.getHttpStatus());
        put(api, "path", client.getPath());
    }

    /** Queues this event for the next submit. */
    public void save() {
        JSONObject event = new JSONObject();
        put(event, "header", header);
        put(event, "body", body);
        put(event, "api", api);
        // Locked because submit() and its failure callback use the same list.
        synchronized (saved) {
            saved.add(event);
        }
    }

    /**
     * Sends all queued events in one request. They leave the queue while in flight and come back
     * if the request fails.
     */
    public void submit() {
        final List<JSONObject> sending;
        synchronized (saved) {
            if (saved.isEmpty()) {
                return;
            }
            // Copy then clear under the lock, so events saved while the request is in flight wait
            // for the next submit and none is sent twice.
            sending = new ArrayList<>(saved);
            saved.clear();
        }
        JSONArray events = new JSONArray();
        for (JSONObject event : sending) {
            events.put(event);
        }
        // A null listener: on success nobody is told, and the sent events simply stay out of the
        // queue.
        SLApiClient request = new SLApiClient(null) {
            @Override
            public String getPath() {
                return "events/stream";
            }

            @Override
            public void handleErrorResponse(MFResponseError error) {
                synchronized (saved) {
                    // Inserting at index 0 puts the failed batch ahead of events saved since, so
                    // the queue keeps the order the events were saved in.
                    saved.addAll(0, sending);
                }
            }
        };
        request.httpMethodName = "POST";
        request.addBodyParam("events", events);
        request.fire();
    }

    private static void put(JSONObject target, String name, Object value) {
        try {
            // wrap turns maps, collections and arrays into JSON; for a type it cannot wrap it
            // returns null, and that value's toString() text is stored instead.
            Object wrapped = value == null ? JSONObject.NULL : JSONObject.wrap(value);
            target.put(name, wrapped == null ? value.toString() : wrapped);
        } catch (JSONException e) {
            // A rejected value, e.g. a NaN double, leaves the key unset; only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }
}
