/*
 * Immutable value holding sixteen fields that describe one installation. The fields are filled
 * through a chained builder and copied one by one by the private constructor. Only id has a
 * getter. When a setter is never called, reference fields stay null, appId is 0 and isLoggedIn is
 * false.
 */
package type;

import java.util.List;

/**
 * AppSync input type UpdateAppInstallationInput: the full record of one app installation. Its
 * field named "build" gives the builder a build(String) setter beside the closing build().
 */
public final class UpdateAppInstallationInput {
    private final String id;
    private final String build;
    private final String deviceName;
    private final String deviceModel;
    private final String os;
    private final String osVersion;
    /**
     * A primitive int, so an unset app id becomes 0 instead of being absent.
     */
    private final int appId;
    private final AppVersionInput appVersion;
    /**
     * The list reference is kept as given, not copied, so the caller's list and this field share
     * contents.
     */
    private final List<ClubShortInput> clubs;
    private final ClubShortInput currentClub;
    /**
     * A boxed Boolean, so push state can be left null as distinct from false. isLoggedIn is a
     * primitive and always holds true or false.
     */
    private final Boolean pushEnabled;
    private final String endPointArn;
    private final String currentIdentity;
    private final String lastUsed;
    private final boolean isLoggedIn;
    private final String locale;

    /**
     * Takes the builder itself and reads its fields at this moment; later setter calls on that
     * builder leave this instance unchanged.
     */
    private UpdateAppInstallationInput(Builder b) {
        id = b.id;
        build = b.build;
        deviceName = b.deviceName;
        deviceModel = b.deviceModel;
        os = b.os;
        osVersion = b.osVersion;
        appId = b.appId;
        appVersion = b.appVersion;
        clubs = b.clubs;
        currentClub = b.currentClub;
        pushEnabled = b.pushEnabled;
        endPointArn = b.endPointArn;
        currentIdentity = b.currentIdentity;
        lastUsed = b.lastUsed;
        isLoggedIn = b.isLoggedIn;
        locale = b.locale;
    }

    public String id() {
        return id;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A mutable builder with no checks: setters may be called in any order or more than once, and
     * the last value set wins.
     */
    public static final class Builder {
        private String id;
        private String build;
        private String deviceName;
        private String deviceModel;
        private String os;
        private String osVersion;
        private int appId;
        private AppVersionInput appVersion;
        private List<ClubShortInput> clubs;
        private ClubShortInput currentClub;
        private Boolean pushEnabled;
        private String endPointArn;
        private String currentIdentity;
        private String lastUsed;
        private boolean isLoggedIn;
        private String locale;

        Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * For example, builder().id("a").build("7").build() first stores "7" in the build field,
         * then the no-argument build() makes the instance.
         */
        public Builder build(String build) {
            this.build = build;
            return this;
        }

        public Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        public Builder osVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        /**
         * If this setter is never called, the built value has appId 0.
         */
        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder appVersion(AppVersionInput appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder clubs(List<ClubShortInput> clubs) {
            this.clubs = clubs;
            return this;
        }

        public Builder currentClub(ClubShortInput currentClub) {
            this.currentClub = currentClub;
            return this;
        }

        /**
         * Passing null leaves push state unset rather than false.
         */
        public Builder pushEnabled(Boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
            return this;
        }

        public Builder endPointArn(String endPointArn) {
            this.endPointArn = endPointArn;
            return this;
        }

        public Builder currentIdentity(String currentIdentity) {
            this.currentIdentity = currentIdentity;
            return this;
        }

        public Builder lastUsed(String lastUsed) {
            this.lastUsed = lastUsed;
            return this;
        }

        /**
         * If this setter is never called, the built value has isLoggedIn false.
         */
        public Builder isLoggedIn(boolean isLoggedIn) {
            this.isLoggedIn = isLoggedIn;
            return this;
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        /**
         * Passes this builder to the constructor, which copies every field at this moment; the
         * clubs list is still shared by reference.
         */
        public UpdateAppInstallationInput build() {
            return new UpdateAppInstallationInput(this);
        }
    }
}
