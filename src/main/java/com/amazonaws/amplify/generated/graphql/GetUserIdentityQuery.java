/*
 * Holds the variable and the result shape of one GraphQL query. The builder collects the id
 * variable. Data wraps the identity found for that id, which lists installation records, each with
 * an installation id, a push ARN and a device name. Every field is final and set once in a
 * constructor, and no setters exist.
 */
package com.amazonaws.amplify.generated.graphql;

import java.util.List;

/**
 * The getUserIdentity query, shaped as the AppSync code generator shapes it; only the members the
 * app uses.
 */
public final class GetUserIdentityQuery {
    private final String id;

    /**
     * Private, so a query is only made through the builder.
     */
    private GetUserIdentityQuery(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;

        Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * The id is not checked, so a builder whose id was never set gives a query whose id() is
         * null.
         */
        public GetUserIdentityQuery build() {
            return new GetUserIdentityQuery(id);
        }
    }

    /**
     * getUserIdentity is null when no identity exists for the id.
     */
    public static class Data {
        private final GetUserIdentity getUserIdentity;

        public Data(GetUserIdentity getUserIdentity) {
            this.getUserIdentity = getUserIdentity;
        }

        public GetUserIdentity getUserIdentity() {
            return getUserIdentity;
        }
    }

    public static class GetUserIdentity {
        /**
         * The list reference is stored as passed, not copied, so later changes to the caller's
         * list show through this getter.
         */
        private final List<AppInstallation> appInstallations;

        public GetUserIdentity(List<AppInstallation> appInstallations) {
            this.appInstallations = appInstallations;
        }

        public List<AppInstallation> appInstallations() {
            return appInstallations;
        }
    }

    /**
     * Carries the same three fields as AppInstallationShortInput, so a fetched entry can be turned
     * into input by copying them one by one.
     */
    public static class AppInstallation {
        private final String appInstallationId;
        private final String activePushARN;
        private final String deviceName;

        public AppInstallation(String appInstallationId, String activePushARN, String deviceName) {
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
    }
}
