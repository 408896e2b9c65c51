package com.albelix.myfitapplib;

import android.content.Context;
import android.content.SharedPreferences;

import com.albelix.config.Config;

import java.util.UUID;

/**
 * What changes at run time, kept in SharedPreferences: the hosts and push scope (defaulting to the
 * bundled settings file), the installation ids and flags, the notification consent and the push
 * registration.
 */
public class Preferences {
    private static final String PREFS_NAME = "mf_preferences";
    private static final String ACTIVE_HOST = "active_host";
    private static final String SL_API_BASE_URL = "sl_api_base_url";
    private static final String PUSH_SCOPE = "push_scope";
    private static final String APP_INSTALLATION_ID = "app_installation_id";
    private static final String SL_APP_INSTALLATION_ID = "sl_app_installation_id";
    private static final String NEED_TO_UPDATE_APP_INSTALLATION = "need_to_update_app_installation";
    private static final String USER_CONSENT_DIRTY = "user_consent_dirty";
    private static final String USER_CONSENT_SENT = "user_consent_sent";
    private static final String PUSH_TOKEN = "push_token";
    private static final String END_POINT_ARN = "end_point_arn";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The legacy host, without a trailing slash, e.g. http://127.0.0.1:8080 */
    public static String getActiveHost(Context context) {
        // The stored value takes precedence. The settings file's "activeHost" applies only until
        // setActiveHost stores one, and "" is returned when neither exists.
        return prefs(context).getString(ACTIVE_HOST, Config.getInstance().getSettings().optString("activeHost"));
    }

    public static void setActiveHost(Context context, String host) {
        // commit writes to disk before it returns, so the value survives even if the process ends
        // right after.
        prefs(context).edit().putString(ACTIVE_HOST, host).commit();
    }

    /** The SL API base URL, ending with "/". */
    public static String getSLApiBaseUrl(Context context) {
        // The settings default is returned as given; only values passed through setSLApiBaseUrl
        // get a trailing "/" added.
        return prefs(context).getString(SL_API_BASE_URL, Config.getInstance().getSettings().optString("slApiBaseUrl"));
    }

    public static void setSLApiBaseUrl(Context context, String url) {
        // Adds a trailing "/" when it is missing: a value ending "api" is stored ending "api/". A
        // null url throws NullPointerException.
        prefs(context).edit().putString(SL_API_BASE_URL, url.endsWith("/") ? url : url + "/").commit();
    }

    /** "defaultClubOnly" or "allClubs". */
    public static String getPushScope(Context context) {
        return prefs(context).getString(PUSH_SCOPE, Config.getInstance().getSettings().optString("pushScope"));
    }

    /** The id push/register.php gave this installation, or null before it answered. */
    public static String getAppInstallationId(Context context) {
        return prefs(context).getString(APP_INSTALLATION_ID, null);
    }

    public static void setAppInstallationId(Context context, String id) {
        prefs(context).edit().putString(APP_INSTALLATION_ID, id).commit();
    }

    /** The installation id used with SL and AppSync: a random UUID made on first use. */
    public static synchronized String getSLAppInstallationId(Context context) {
        // synchronized, so two threads asking at the same moment on first use cannot each store a
        // different UUID.
        String id = prefs(context).getString(SL_APP_INSTALLATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString(SL_APP_INSTALLATION_ID, id).commit();
        }
        return id;
    }

    /** True until the installation record has been sent once. */
    public static boolean getNeedToUpdateAppInstallation(Context context) {
        // The default is true, so a fresh installation sends its record once.
        return prefs(context).getBoolean(NEED_TO_UPDATE_APP_INSTALLATION, true);
    }

    public static void setNeedToUpdateAppInstallation(Context context, boolean need) {
        prefs(context).edit().putBoolean(NEED_TO_UPDATE_APP_INSTALLATION, need).commit();
    }

    /** True until the consent has been delivered once. */
    public static boolean getUserConsentDirty(Context context) {
        // The default is true, so the consent is delivered at least once after installing.
        return prefs(context).getBoolean(USER_CONSENT_DIRTY, true);
    }

    public static void setUserConsentDirty(Context context, boolean dirty) {
        prefs(context).edit().putBoolean(USER_CONSENT_DIRTY, dirty).commit();
    }

    /** The consent last delivered to the server. */
    public static boolean getUserConsentSent(Context context) {
        // The default is false until a consent has been delivered.
        return prefs(context).getBoolean(USER_CONSENT_SENT, false);
    }

    public static void setUserConsentSent(Context context, boolean consent) {
        prefs(context).edit().putBoolean(USER_CONSENT_SENT, consent).commit();
    }

    /** The push registration token, or null when none has been stored. */
    public static String getPushToken(Context context) {
        return prefs(context).getString(PUSH_TOKEN, null);
    }

    /** The SNS endpoint of the push registration, or null without one. */
    public static String getEndPointArn(Context context) {
        return prefs(context).getString(END_POINT_ARN, null);
    }
}
