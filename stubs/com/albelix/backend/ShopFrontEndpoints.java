// Stand-in for the SL shop front server: a shop front's playlist and one stream, from the seeded playlists and streams.
package com.albelix.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers shopfront/{id}/playlist and stream/{id}. Seed: playlists [{shopFrontId, streams:[ids]}],
 * streams [{id, title, subText, duration, description, posterImage, videoUrl}], where the poster
 * and video are paths on this server; answers make them absolute.
 */
public class ShopFrontEndpoints {

    static void register(final BackendServer s) {
        BackendServer.Route playlist = new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                String[] parts = c.path.split("/");
                String id = parts.length > 1 ? parts[1] : "";
                JSONObject found = find(s.state.getJSONArray("playlists"), "shopFrontId", id);
                if (parts.length != 3 || !"playlist".equals(parts[2]) || found == null) {
                    throw new BackendServer.ApiError(404, 404, "Shop front not found",
                            "There are no videos for shop front " + id + ".");
                }
                JSONArray streams = new JSONArray();
                JSONArray ids = found.getJSONArray("streams");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject stream = find(s.state.getJSONArray("streams"), "id", ids.getString(i));
                    if (stream != null) {
                        streams.put(answer(s, stream));
                    }
                }
                return new JSONObject().put("shopFrontId", id).put("streams", streams);
            }
        };
        BackendServer.Route stream = new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                String id = c.path.substring("stream/".length());
                JSONObject found = find(s.state.getJSONArray("streams"), "id", id);
                if (found == null) {
                    throw new BackendServer.ApiError(404, 404, "Video not found",
                            "There is no video " + id + ".");
                }
                return answer(s, found);
            }
        };
        s.route("GET", "shopfront/", playlist);
        s.route("GET", "stream/", stream);
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject answer(BackendServer s, JSONObject stream) throws JSONException {
        JSONObject copy = new JSONObject(stream.toString());
        copy.put("posterImage", s.url() + stream.getString("posterImage"));
        copy.put("videoUrl", s.url() + stream.getString("videoUrl"));
        return copy;
    }
}
