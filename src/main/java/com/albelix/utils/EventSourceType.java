package com.albelix.utils;

/**
 * How an event came about, sent as "sourceTypeId" in the event log header.
 */
public enum EventSourceType {
    /**
     * The number is what gets sent, not the ordinal, so keep it fixed when adding constants.
     */
    NATURAL(1);

    private final int value;

    EventSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
