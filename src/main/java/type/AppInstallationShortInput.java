/*
 * Immutable input value for one installation entry. The builder collects three strings, and
 * build() passes them to the private constructor. Each setter returns the same builder so calls
 * can chain, and any field never set stays null. The getters are the only way to read the values
 * back.
 */
package type;

/**
 * AppSync input type AppInstallationShortInput: one installation listed on a user identity.
 */
public final class AppInstallationShortInput {
    private final String appInstallationId;
    private final String activePushARN;
    private final String deviceName;

    /**
     * Private, so instances come only from the builder.
     */
    private AppInstallationShortInput(String appInstallationId, String activePushARN, String deviceName) {
        this.appInstallationId = appInstallationId;
        this.activePushARN = activePushARN;
        this.deviceName = deviceName;
    }

    public String appInstallationId() {
        return appInstallationId;
    }

    public String activePushARN() {
        return activePushARN;
    }

    public String deviceName() {
        return deviceName;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appInstallationId;
        private String activePushARN;
        private String deviceName;

        Builder() {
        }

        public Builder appInstallationId(String appInstallationId) {
            this.appInstallationId = appInstallationId;
            return this;
        }

        public Builder activePushARN(String activePushARN) {
            this.activePushARN = activePushARN;
            return this;
        }

        public Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so the builder can be
         * reused and later setter calls do not change instances already built.
         */
        public AppInstallationShortInput build() {
            return new AppInstallationShortInput(appInstallationId, activePushARN, deviceName);
        }
    }
}
