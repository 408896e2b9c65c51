// Stand-in for the SL account, member-card and licence server: login/logout links, login codes, partner profile, licence check.
package com.albelix.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers user/login, user/logout, user/code/{code}, partner/profile and licence/check from the
 * seeded members, staff and codes. Installation links live in state under "accountLinks":
 * {accountId: {appInstallationId: slUserId}}.
 */
public class AccountEndpoints {

    static void register(final BackendServer s) {
        s.route("POST", "user/login", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                JSONObject body = c.json();
                String accountId = knownAccount(s, body);
                String installationId = installationId(body);
                String userId = "sl-" + accountId + "-" + installationId;
                if (body.has("username")) {
                    JSONObject member = findMember(s, "accountId", accountId, body.optString("username"));
                    if (member == null || !member.optString("password").equals(body.optString("password"))) {
                        throw new BackendServer.ApiError(401, 1001, "Login failed",
                                "The username or password is not correct.");
                    }
                    userId = member.getString("id");
                }
                links(s, accountId).put(installationId, userId);
                return new JSONObject().put("id", userId);
            }
        });
        s.route("POST", "user/logout", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                JSONObject body = c.json();
                String accountId = knownAccount(s, body);
                String installationId = installationId(body);
                JSONObject links = links(s, accountId);
                if (!links.has(installationId)) {
                    throw new BackendServer.ApiError(404, 1012, "Not signed in",
                            "This device is not signed in to account " + accountId + ".");
                }
                String userId = (String) links.remove(installationId);
                return new JSONObject().put("id", userId);
            }
        });
        s.route("POST", "user/code/", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                String code = c.path.substring("user/code/".length());
                JSONArray codes = s.state.optJSONArray("codes");
                for (int i = 0; codes != null && i < codes.length(); i++) {
                    JSONObject entry = codes.getJSONObject(i);
                    if (entry.getString("code").equals(code)) {
                        JSONObject member = findMember(s, "memberId", entry.getString("memberId"), null);
                        if (member == null) {
                            break;
                        }
                        JSONObject user = new JSONObject().put("id", member.getString("id"))
                                .put("externalIdentity", new JSONObject()
                                        .put("id", member.getString("memberId"))
                                        .put("providerId", member.getString("externalProviderId")));
                        if (c.json().optBoolean("fetchProfile")) {
                            user.put("profile", new JSONObject()
                                    .put("firstName", member.optString("firstName"))
                                    .put("lastName", member.optString("lastName"))
                                    .put("email", member.optString("email"))
                                    .put("username", member.optString("username")));
                        }
                        return new JSONObject().put("user", user);
                    }
                }
                throw new BackendServer.ApiError(404, 1008, "Unknown code",
                        "The code " + code + " is not valid.");
            }
        });
        s.route("POST", "partner/profile", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                // The SL provider of an account is "mf-" + its account id.
                JSONObject body = c.json();
                String providerId = body.optString("providerId");
                String accountId = providerId.startsWith("mf-") ? providerId.substring(3) : "";
                if (accountId.isEmpty() || findMember(s, "accountId", accountId, null) == null) {
                    throw new BackendServer.ApiError(404, 1002, "Unknown provider",
                            "No membership provider " + providerId + " is set up for this club.");
                }
                if (body.optString("username").isEmpty() || body.optString("password").isEmpty()) {
                    throw new BackendServer.ApiError(401, 1003, "Sign in needed",
                            "Sign in to load your member card.");
                }
                JSONObject member = findMember(s, "accountId", accountId, body.optString("username"));
                if (member == null || !member.optString("password").equals(body.optString("password"))) {
                    throw new BackendServer.ApiError(401, 1013, "Login expired",
                            "The saved username or password is no longer valid.");
                }
                JSONObject answer = new JSONObject(member.getJSONObject("card").toString());
                answer.put("updateApiFrequency", member.optLong("updateApiFrequency"));
                return answer;
            }
        });
        s.route("POST", "licence/check", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                // Refuses every request: this installation holds no licence for any module.
                JSONObject body = c.json();
                throw new BackendServer.ApiError(403, 1021, "Not licensed",
                        "The module " + body.optString("moduleId") + " is not licensed for \""
                                + body.optString("action") + "\" in this app.");
            }
        });
    }

    /**
     * The body's accountId, which must belong to a seeded member or staff member.
     */
    private static String knownAccount(BackendServer s, JSONObject body) throws Exception {
        String accountId = body.optString("accountId");
        String[] keys = {"members", "staff"};
        for (String key : keys) {
            JSONArray people = s.state.optJSONArray(key);
            for (int i = 0; people != null && i < people.length(); i++) {
                if (people.getJSONObject(i).optString("accountId").equals(accountId) && !accountId.isEmpty()) {
                    return accountId;
                }
            }
        }
        throw new BackendServer.ApiError(404, 1010, "Unknown account",
                "There is no account " + accountId + ".");
    }

    private static String installationId(JSONObject body) throws Exception {
        JSONArray installations = body.optJSONArray("appInstallations");
        String id = installations == null || installations.length() == 0 ? ""
                : installations.getJSONObject(0).optString("appInstallationId");
        if (id.isEmpty()) {
            throw new BackendServer.ApiError(400, 1011, "No installation",
                    "The request names no app installation.");
        }
        return id;
    }

    private static JSONObject links(BackendServer s, String accountId) throws JSONException {
        JSONObject all = s.state.optJSONObject("accountLinks");
        if (all == null) {
            all = new JSONObject();
            s.state.put("accountLinks", all);
        }
        JSONObject links = all.optJSONObject(accountId);
        if (links == null) {
            links = new JSONObject();
            all.put(accountId, links);
        }
        return links;
    }

    /**
     * The first member whose field equals value (and whose username matches, when given).
     */
    private static JSONObject findMember(BackendServer s, String field, String value, String username) throws JSONException {
        JSONArray members = s.state.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.optString(field).equals(value)
                    && (username == null || member.optString("username").equals(username))) {
                return member;
            }
        }
        return null;
    }
}
