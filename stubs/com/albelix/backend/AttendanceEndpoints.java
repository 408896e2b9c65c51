// Stand-in for the SL attendance server: classes/attendance marks the member's booked reservation of a seeded class attended.
package com.albelix.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's reservation is the seeded class's reservation.reservationDetails; only a booked
 * one can be marked attended. The answer is the updated class as the class search gives it.
 */
public class AttendanceEndpoints {

    static void register(final BackendServer s) {
        s.route("POST", "classes/attendance", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                String eventId = c.json().optString("eventId");
                JSONObject seeded = null;
                JSONArray classes = s.state.getJSONArray("classes");
                for (int i = 0; i < classes.length(); i++) {
                    if (classes.getJSONObject(i).optString("id").equals(eventId)) {
                        seeded = classes.getJSONObject(i);
                    }
                }
                if (seeded == null) {
                    throw new BackendServer.ApiError(404, 1040, "Class not found",
                            "There is no class " + eventId + ".");
                }
                JSONObject reservation = seeded.optJSONObject("reservation");
                JSONObject details = reservation == null ? null : reservation.optJSONObject("reservationDetails");
                if (details == null || !"BOOKED".equals(details.optString("userStatus"))) {
                    throw new BackendServer.ApiError(409, 1041, "Not booked",
                            "You have not booked this class, so its attendance cannot be recorded.");
                }
                details.put("attended", true);
                return ScheduleEndpoints.answerItem(seeded, ScheduleEndpoints.start(seeded));
            }
        });
    }
}
