/*
 * Holds an identity id and its list of short installation inputs, built through the nested
 * Builder, whose build() passes both fields to the private constructor as they stand. A field
 * never set stays null, and the list reference is stored without a copy.
 */
package type;

import java.util.List;

/**
 * AppSync input type UserIdentityInput: the identity's id and its full installation list.
 */
public final class UserIdentityInput {
    private final String id;
    private final List<AppInstallationShortInput> appInstallations;

    /**
     * Private, so Builder.build() is the only way to make an instance.
     */
    private UserIdentityInput(String id, List<AppInstallationShortInput> appInstallations) {
        this.id = id;
        this.appInstallations = appInstallations;
    }

    public String id() {
        return id;
    }

    public List<AppInstallationShortInput> appInstallations() {
        return appInstallations;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;
        private List<AppInstallationShortInput> appInstallations;

        Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder appInstallations(List<AppInstallationShortInput> appInstallations) {
            this.appInstallations = appInstallations;
            return this;
        }

        /**
         * May be called more than once; each call gives a new instance that shares the Builder's
         * current list reference.
         */
        public UserIdentityInput build() {
            return new UserIdentityInput(id, appInstallations);
        }
    }
}
