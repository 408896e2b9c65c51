package com.amazonaws.amplify.generated.graphql;

import type.UpdateAppInstallationInput;

/**
 * The updateAppInstallation mutation, shaped as the AppSync code generator shapes it; only the
 * members the app uses.
 */
public final class UpdateAppInstallationMutation {
    private final UpdateAppInstallationInput input;

    /**
     * Only the builder creates it; build() without input() carries null.
     */
    private UpdateAppInstallationMutation(UpdateAppInstallationInput input) {
        this.input = input;
    }

    public UpdateAppInstallationInput input() {
        return input;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private UpdateAppInstallationInput input;

        Builder() {
        }

        public Builder input(UpdateAppInstallationInput input) {
            this.input = input;
            return this;
        }

        public UpdateAppInstallationMutation build() {
            return new UpdateAppInstallationMutation(input);
        }
    }

    /**
     * The mutation's answer; the app only checks that there is one.
     */
    public static class Data {
    }
}
