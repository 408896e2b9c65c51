// Stand-in for the SL class schedule and staff login server: classes/search and trainer/login.
package com.albelix.backend;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seeded classes (state "classes") hold a dayOffset from this machine's today and a local
 * startTime at their site; the search answers them with real ISO times in the site's zone.
 * Staff (state "staff") sign in with username and password.
 */
public class ScheduleEndpoints {

    /** Filter keys of data.filters and where each class keeps the matching id. */
    private static final String[][] FILTERS = {
            {"siteIds", "location"}, {"typeIds", "type"}};

    static void register(final BackendServer s) {
        s.route("POST", "classes/search", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                JSONObject data = c.json().optJSONObject("data");
                JSONObject filters = data == null ? null : data.optJSONObject("filters");
                if (filters == null) {
                    throw new BackendServer.ApiError(400, 1030, "No filters", "The search names no data.filters.");
                }
                Instant from = filters.has("from") ? instant(filters, "from") : null;
                Instant until = filters.has("until") ? instant(filters, "until") : null;
                checkSites(s, filters.optJSONArray("siteIds"));

                final List<JSONObject> found = new ArrayList<>();
                final List<ZonedDateTime> starts = new ArrayList<>();
                JSONArray classes = s.state.getJSONArray("classes");
                for (int i = 0; i < classes.length(); i++) {
                    JSONObject seeded = classes.getJSONObject(i);
                    ZonedDateTime start = start(seeded);
                    if (matches(seeded, filters) && (from == null || !start.toInstant().isBefore(from))
                            && (until == null || !start.toInstant().isAfter(until))) {
                        found.add(seeded);
                        starts.add(start);
                    }
                }
                List<Integer> order = new ArrayList<>();
                for (int i = 0; i < found.size(); i++) {
                    order.add(i);
                }
                Collections.sort(order, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return starts.get(a).compareTo(starts.get(b));
                    }
                });
                JSONArray items = new JSONArray();
                boolean enabled = false;
                boolean loginEnabled = false;
                for (Integer i : order) {
                    items.put(answerItem(found.get(i), starts.get(i)));
                    JSONObject reservation = found.get(i).optJSONObject("reservation");
                    enabled = enabled || (reservation != null && reservation.optBoolean("enabled"));
                    loginEnabled = loginEnabled || (reservation != null && reservation.optBoolean("loginEnabled"));
                }
                JSONObject meta = new JSONObject().put("timezone", "UTC").put("reservation",
                        new JSONObject().put("enabled", enabled).put("loginEnabled", loginEnabled));
                if (from != null) {
                    meta.put("startTime", from.toString());
                }
                if (until != null) {
                    meta.put("endTime", until.toString());
                }
                return new JSONObject().put("items", items).put("meta", meta);
            }
        });
        s.route("POST", "trainer/login", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                JSONObject body = c.json();
                String accountId = c.headers.get("accountid");
                JSONArray staff = s.state.optJSONArray("staff");
                for (int i = 0; staff != null && i < staff.length(); i++) {
                    JSONObject person = staff.getJSONObject(i);
                    if (person.optString("username").equals(body.optString("username"))
                            && (accountId == null || accountId.equals(person.optString("accountId")))
                            && person.optString("password").equals(body.optString("password"))) {
                        return new JSONObject().put("id", person.optString("id"))
                                .put("username", person.optString("username"));
                    }
                }
                throw new BackendServer.ApiError(401, 1007, "Staff login expired",
                        "The saved staff username or password is no longer valid.");
            }
        });
    }

    /** Every id of a filter list must be known; a list of sites no class is held at is refused. */
    private static void checkSites(BackendServer s, JSONArray siteIds) throws Exception {
        if (siteIds == null) {
            return;
        }
        Set<String> known = new HashSet<>();
        JSONArray classes = s.state.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            known.add(classes.getJSONObject(i).getJSONObject("location").optString("id"));
        }
        for (int i = 0; i < siteIds.length(); i++) {
            if (!known.contains(siteIds.optString(i))) {
                throw new BackendServer.ApiError(404, 1031, "Unknown site",
                        "The club has no site " + siteIds.optString(i) + ".");
            }
        }
    }

    private static boolean matches(JSONObject seeded, JSONObject filters) throws Exception {
        for (String[] filter : FILTERS) {
            JSONArray ids = filters.optJSONArray(filter[0]);
            if (ids == null) {
                continue;
            }
            JSONObject part = seeded.optJSONObject(filter[1]);
            String id = part == null ? null : part.optString("id");
            boolean hit = false;
            for (int i = 0; i < ids.length(); i++) {
                hit = hit || ids.optString(i).equals(id);
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /**
     * The class's start: this machine's today (the app's day strip counts days the same way) plus
     * its dayOffset, at its startTime in its site's zone.
     */
    static ZonedDateTime start(JSONObject seeded) throws Exception {
        ZoneId zone = ZoneId.of(seeded.getJSONObject("location").getString("timezone"));
        return LocalDate.now().plusDays(seeded.getInt("dayOffset"))
                .atTime(LocalTime.parse(seeded.getString("startTime"))).atZone(zone);
    }

    /** The class as the app reads it: start and end as ISO times with the site's offset. */
    static JSONObject answerItem(JSONObject seeded, ZonedDateTime start) throws Exception {
        JSONObject item = new JSONObject(seeded.toString());
        item.remove("dayOffset");
        item.remove("startTime");
        item.put("start", iso(start));
        item.put("end", iso(start.plusMinutes(seeded.getInt("durationMinutes"))));
        return item;
    }

    private static Instant instant(JSONObject filters, String key) {
        try {
            return Instant.parse(filters.getString(key));
        } catch (Exception e) {
            throw new BackendServer.ApiError(400, 1032, "Bad time",
                    "data.filters." + key + " is not a UTC time like 2024-05-01T10:00:00Z.");
        }
    }

    private static String iso(ZonedDateTime time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(time.getZone()));
        return format.format(Date.from(time.toInstant()));
    }
}
