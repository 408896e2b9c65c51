package com.albelix.mfClass;

/**
 * Tells the host of MFBottomSheetFragment whether recording attendance succeeded.
 */
public interface RecordAttendanceCallback {

    /**
     * True when the request succeeded. The detail screen then hides its button and sets the reload
     * result.
     */
    void onAttendanceRecorded(boolean success);
}
