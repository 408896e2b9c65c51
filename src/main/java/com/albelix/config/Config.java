package com.albelix.config;

import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.module.Module;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;
import com.albelix.utils.NotificationUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.UUID;

import io.reactivex.subjects.PublishSubject;

/**
 * The club's settings from the bundled file res/raw/app_settings.json, and this installation's
 * state kept in Preferences.
 */
public class Config {
    private static Config instance;

    /** Search texts typed by the user, for the lists that filter on them. */
    public PublishSubject<String> searchEnabledObserver = PublishSubject.create();

    private JSONObject settings = new JSONObject();
    /**
     * Fixed for the life of this singleton, so it is one id per process.
     */
    private final String sessionGUID = UUID.randomUUID().toString();
    private AppUser currentUser;

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    private Config() {
        // Read on the first getInstance, which needs App.instance() to be ready.
        InputStream stream = App.instance().getResources().openRawResource(R.raw.app_settings);
        try {
            // "\A" makes the whole stream one token; an empty file is read as "{}".
            Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
            settings = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            scanner.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The settings file as it is. */
    public JSONObject getSettings() {
        return settings;
    }

    /** Numeric text, e.g. "2090". */
    public static String getAppId() {
        // Null when the settings have no "appId".
        return getInstance().settings.optString("appId", null);
    }

    /** The active club's account id, or null without an active club. */
    public static String getCurrentAccountId() {
        Club club = getInstance().getActiveClub();
        return club == null ? null : club.getAccountId();
    }

    /** The club whose id is the default club id, else the first club. */
    public Club getActiveClub() {
        Club active = null;
        for (Club club : Club.getAll()) {
            // The first club is the fallback until a club with the default id replaces it. With
            // ids 5 and 7, a default of 7 gives 7 and a default of 9 gives 5.
            if (club.getId() == getDefaultClubId() || active == null) {
                active = club;
            }
        }
        return active;
    }

    /** The settings' default club id; without one, the first club's id (0 with no club). */
    public int getDefaultClubId() {
        JSONObject club = settings.optJSONObject("club");
        // E.g. no "defaultClubId" and a club with id 101 gives 101.
        return settings.optInt("defaultClubId", club == null ? 0 : club.optInt("id"));
    }

    /** Provider ids that share one login. */
    public ArrayList<String> getGLLProviderGroup() {
        ArrayList<String> group = new ArrayList<>();
        JSONArray ids = settings.optJSONArray("providerGroup");
        // A missing array gives an empty list; optString turns a non-string entry into text.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            group.add(ids.optString(i));
        }
        return group;
    }

    public ArrayList<Module> getModules() {
        ArrayList<Module> modules = new ArrayList<>();
        JSONArray items = settings.optJSONArray("modules");
        for (int i = 0; items != null && i < items.length(); i++) {
            try {
                // Entries that fail to parse or that fromJSON turns into null are skipped, and the
                // rest are kept.
                Module module = Module.fromJSON(items.getJSONObject(i));
                if (module != null) {
                    modules.add(module);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return modules;
    }

    /** A new id for each run of the app. */
    public String getSessionGUID() {
        return sessionGUID;
    }

    /** The stored "mf" user of the current account, or null. */
    public AppUser getCurrentUser() {
        String accountId = getCurrentAccountId();
        // Cached once found, but a miss is not, so the store is asked again on each call until a
        // user appears. Call clearUser after the account changes.
        if (currentUser == null && accountId != null) {
            currentUser = App.getRealmInstance().where(AppUser.class)
                    .equalTo("accountId", accountId).equalTo("providerType", "mf").findFirst();
        }
        return currentUser;
    }

    /** Forgets the current user, so the next getCurrentUser reads the store again. */
    public void clearUser() {
        currentUser = null;
    }

    public String getEndPointArnForSNS() {
        return Preferences.getEndPointArn(App.instance());
    }

    /** The id push/register.php gave this installation. */
    public String getAppInstallationId() {
        return Preferences.getAppInstallationId(App.instance());
    }

    public void setAppInstallationId(String appInstallationId) {
        Preferences.setAppInstallationId(App.instance(), appInstallationId);
    }

    /** The id of this installation with SL and AppSync. */
    public static String getSLAppInstallationId() {
        return Preferences.getSLAppInstallationId(App.instance());
    }

    public static boolean needToUpdateAppInstallation() {
        return Preferences.getNeedToUpdateAppInstallation(App.instance());
    }

    public static void updateNeedToUpdateAppInstallation(boolean need) {
        Preferences.setNeedToUpdateAppInstallation(App.instance(), need);
    }

    /** The user's consent to notifications is the system's notification setting for this app. */
    public boolean getNotificationUserConsent() {
        return NotificationUtils.isNotificationEnabled();
    }

    /** Dirty until delivered, and again once the consent differs from the one delivered. */
    public boolean isUserConsentDirty() {
        // E.g. true was delivered and the system setting is now off: dirty.
        return Preferences.getUserConsentDirty(App.instance())
                || Preferences.getUserConsentSent(App.instance()) != getNotificationUserConsent();
    }

    public void setUserConsentDirty(boolean dirty) {
        Preferences.setUserConsentDirty(App.instance(), dirty);
        // Clearing the flag records the current consent as delivered, so clear it only after the
        // consent has reached the server.
        if (!dirty) {
            Preferences.setUserConsentSent(App.instance(), getNotificationUserConsent());
        }
    }
}
