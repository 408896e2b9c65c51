package com.albelix.utils;

/**
 * Event types the base activity logs on its own.
 */
public class ServerLogRequest {

    public enum EventType {
        /**
         * The value, not name(), is the string that gets logged.
         */
        MODULE_OPEN("module.open");

        private final String value;

        EventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
