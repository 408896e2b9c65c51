// Stand-in for the legacy host's push registration, notification consent and event log, and the SL event stream.
package com.albelix.backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * push/register.php keeps one record per app and device in state "installations" (the same device
 * registering again keeps its appInstallationId); AppInstallation/addSubscription stores the
 * consent on that record; events/gslog.php keeps its parameters in state "gsEvents" and
 * events/stream its events in state "streamEvents".
 */
public class InstallationEndpoints {

    static void register(final BackendServer s) {
        s.route("GET", "push/register.php", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                Map<String, String> form = c.form();
                if (!"registerAndroid".equals(form.get("task"))) {
                    throw new BackendServer.ApiError(400, 400, "Bad request", "Unknown task " + form.get("task") + ".");
                }
                String appId = required(form, "appid");
                String uid = required(form, "uid");
                JSONArray installations = list(s, "installations");
                JSONObject record = null;
                int lastId = 0;
                for (int i = 0; i < installations.length(); i++) {
                    JSONObject item = installations.getJSONObject(i);
                    lastId = Math.max(lastId, item.getInt("appInstallationId"));
                    if (appId.equals(item.optString("appid")) && uid.equals(item.optString("uid"))) {
                        record = item;
                    }
                }
                if (record == null) {
                    record = new JSONObject().put("appInstallationId", lastId + 1);
                    installations.put(record);
                }
                for (Map.Entry<String, String> param : form.entrySet()) {
                    if (!param.getKey().equals("task")) {
                        record.put(param.getKey(), param.getValue());
                    }
                }
                return new JSONObject().put("success", true)
                        .put("appInstallationId", record.getInt("appInstallationId"));
            }
        });
        s.route("POST", "AppInstallation/addSubscription", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                Map<String, String> form = c.form();
                String id = required(form, "appInstallationId");
                String subscribed = required(form, "subscribed");
                if (!subscribed.equals("true") && !subscribed.equals("false")) {
                    throw new BackendServer.ApiError(400, 400, "Bad request", "subscribed must be true or false.");
                }
                JSONArray installations = list(s, "installations");
                for (int i = 0; i < installations.length(); i++) {
                    JSONObject item = installations.getJSONObject(i);
                    if (id.equals(item.optString("appInstallationId"))
                            && item.optString("appid").equals(form.get("appid"))) {
                        item.put("subscribed", Boolean.parseBoolean(subscribed));
                        return new JSONObject().put("success", true)
                                .put("data", subscribed.equals("true") ? "subscribed" : "unsubscribed");
                    }
                }
                throw new BackendServer.ApiError(404, 404, "Unknown installation",
                        "No installation " + id + " is registered for this app.");
            }
        });
        s.route("GET", "events/gslog.php", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                Map<String, String> form = c.form();
                required(form, "appid");
                required(form, "event");
                list(s, "gsEvents").put(new JSONObject(form));
                return new JSONObject().put("success", true);
            }
        });
        s.route("POST", "events/stream", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                JSONArray events = c.json().optJSONArray("events");
                if (events == null) {
                    throw new BackendServer.ApiError(400, 400, "Bad request", "events must be an array.");
                }
                JSONArray kept = list(s, "streamEvents");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    if (event == null || event.optJSONObject("header") == null) {
                        throw new BackendServer.ApiError(400, 400, "Bad request", "Event " + i + " has no header.");
                    }
                }
                for (int i = 0; i < events.length(); i++) {
                    kept.put(events.getJSONObject(i));
                }
                return new JSONObject().put("success", true).put("received", events.length());
            }
        });
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new BackendServer.ApiError(400, 400, "Bad request", name + " is required.");
        }
        return value;
    }

    /** The state array under key, created when the seed has none. */
    private static JSONArray list(BackendServer s, String key) throws JSONException {
        JSONArray array = s.state.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            s.state.put(key, array);
        }
        return array;
    }
}
