package type;

/**
 * AppSync input type AppVersionInput. Its field named "build" gives the builder a build(String)
 * setter beside the closing build().
 */
public final class AppVersionInput {
    private final String version;
    private final String build;

    /**
     * Neither field is checked; an unset one is null.
     */
    private AppVersionInput(String version, String build) {
        this.version = version;
        this.build = build;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String version;
        private String build;

        Builder() {
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        /**
         * Sets the field and returns the builder; only the no-argument build() makes the input.
         */
        public Builder build(String build) {
            this.build = build;
            return this;
        }

        public AppVersionInput build() {
            return new AppVersionInput(version, build);
        }
    }
}
