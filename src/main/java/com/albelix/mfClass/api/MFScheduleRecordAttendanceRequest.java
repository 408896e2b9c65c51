/*
 * Records the member's attendance at one class. A successful answer is parsed as a single
 * MFScheduleItem and the listener is told of success. An answer that cannot be parsed is reported
 * as ERROR_UNREADABLE through handleErrorResponse.
 */
package com.albelix.mfClass.api;

import com.albelix.aws.SLApiClient;
import com.albelix.mfClass.model.MFScheduleItem;

import org.json.JSONObject;

/**
 * POST to classes/attendance with the caller's "eventId". The answer is the class with the
 * member's reservation marked attended; it becomes {@link #item}.
 */
public class MFScheduleRecordAttendanceRequest extends SLApiClient {

    public MFScheduleItem item;

    public MFScheduleRecordAttendanceRequest(final ResultListener listener) {
        super(listener);
        this.httpMethodName = "POST";
    }

    @Override
    public void handleSuccessResponse(final JSONObject jsonObject) {
        super.handleSuccessResponse(jsonObject);
        boolean isSuccess = false;
        try {
            // The whole response object is the class itself, not a wrapper around it.
            this.item = new MFScheduleItem(jsonObject);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            if (listener != null) {
                listener.onSuccessResponse(this, this);
            }
        } else if (listener != null) {
            // The error is reported only when a listener exists to receive it.
            getError().setCode(ERROR_UNREADABLE);
            handleErrorResponse(getError());
        }
    }

    @Override
    public String getPath() {
        return "classes/attendance";
    }
}
