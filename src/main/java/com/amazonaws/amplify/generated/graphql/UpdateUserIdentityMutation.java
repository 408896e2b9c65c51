package com.amazonaws.amplify.generated.graphql;

import type.UserIdentityInput;

/**
 * The updateUserIdentity mutation, shaped as the AppSync code generator shapes it; only the
 * members the app uses.
 */
public final class UpdateUserIdentityMutation {
    private final UserIdentityInput input;

    /**
     * Only the builder creates it; build() without input() carries null.
     */
    private UpdateUserIdentityMutation(UserIdentityInput input) {
        this.input = input;
    }

    public UserIdentityInput input() {
        return input;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private UserIdentityInput input;

        Builder() {
        }

        public Builder input(UserIdentityInput input) {
            this.input = input;
            return this;
        }

        public UpdateUserIdentityMutation build() {
            return new UpdateUserIdentityMutation(input);
        }
    }

    /**
     * The mutation's answer; the app only checks that there is one.
     */
    public static class Data {
    }
}
