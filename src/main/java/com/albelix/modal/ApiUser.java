package com.albelix.modal;

import com.albelix.myfitapplib.App;

/**
 * The stored user of one provider type, seen from the event log.
 */
public class ApiUser {

    /**
     * These codes are matched against AppUser.providerType. BL finds users stored with "bl".
     */
    public enum ApiUserProvider {
        BL("bl");

        private final String providerType;

        ApiUserProvider(String providerType) {
            this.providerType = providerType;
        }

        public String getProviderType() {
            return providerType;
        }
    }

    private final AppUser user;

    private ApiUser(AppUser user) {
        this.user = user;
    }

    /** The stored user of this provider type, or null. */
    public static ApiUser getUserByProvider(ApiUserProvider provider) {
        // When several users share the provider type, findFirst returns just one. The Realm stays
        // open because the AppUser it returns is read through it.
        AppUser user = App.getRealmInstance().where(AppUser.class).equalTo("providerType", provider.getProviderType()).findFirst();
        return user == null ? null : new ApiUser(user);
    }

    public String getMemberId() {
        return user.getMemberId();
    }
}
