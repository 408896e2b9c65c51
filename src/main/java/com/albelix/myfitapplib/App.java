/*
 * Starts the application: onCreate stores the singleton and fires the push registration through
 * UserModal. When that succeeds while Config reports the consent as dirty, it fires UserConsent.
 * The AppSync installation record is sent right after, without waiting for either. App also hands
 * out Realm instances and reads the app name and version.
 */
package com.albelix.myfitapplib;

import android.app.Application;
import android.content.pm.PackageManager;

import com.albelix.api.BaseApiClient;
import com.albelix.api.MFResponseError;
import com.albelix.config.Config;
import com.albelix.utils.AppSyncDataProvider;
import com.albelix.utils.UserConsent;
import com.albelix.utils.UserModal;

import io.realm.Realm;

/**
 * The application. On create it registers this installation: the push registration, then the
 * notification consent while it is not yet delivered, and the AppSync installation record.
 */
public class App extends Application {
    private static App instance;

    /**
     * Non-null only once onCreate has run.
     */
    public static App instance() {
        return instance;
    }

    public static Realm getRealmInstance() {
        // Each call opens a reference-counted instance for the calling thread; AppUser.save closes
        // the one it opens.
        return Realm.getDefaultInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the requests below start, so their code can use App.instance().
        instance = this;
        new UserModal(new BaseApiClient.Listener() {
            @Override
            public void onSuccessResponse(BaseApiClient request, Object result) {
                if (Config.getInstance().isUserConsentDirty()) {
                    new UserConsent(null).fire();
                }
            }

            @Override
            public void onErrorResponse(BaseApiClient request, MFResponseError error) {
            }
        }).fire();
        AppSyncDataProvider.addOrUpdateAppInstallation();
    }

    public String getAppName() {
        // optString gives "" when the settings have no appName.
        return Config.getInstance().getSettings().optString("appName");
    }

    /** The package's versionName, or "1.0" when it has none. */
    public String getVersion() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (versionName != null) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }
}
