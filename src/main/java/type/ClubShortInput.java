/*
 * Immutable one-field input that names a club by id. It is made only through its builder, and the
 * id stays null if never set; the class exposes no getter for it.
 */
package type;

/**
 * AppSync input type ClubShortInput.
 */
public final class ClubShortInput {
    private final String id;

    private ClubShortInput(String id) {
        this.id = id;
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

        public ClubShortInput build() {
            return new ClubShortInput(id);
        }
    }
}
