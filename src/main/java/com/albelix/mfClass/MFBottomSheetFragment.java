/*
 * A bottom sheet that sends one record-attendance request for eventId as soon as it is created,
 * then shows the result. On success, the returned schedule item is appended to listItems and shown
 * in the recycler view, along with an animated check, a new title and a Done button. On error, the
 * error description is shown in the info message. Both outcomes are logged through an event log
 * started by getEventLogger and are reported to the callback as true or false. eventId is read
 * when onCreate fires the request; the callback and sourceType are used when either response
 * arrives.
 */
package com.albelix.mfClass;

import android.app.AlertDialog;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.gsActivity.views.MFProgressWheel;
import com.albelix.legend.MyBookingsListViewActivity;
import com.albelix.mfClass.adapter.MFBottomSheetListAdapter;
import com.albelix.mfClass.api.MFScheduleRecordAttendanceRequest;
import com.albelix.mfClass.model.MFBookingSection;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.modal.ApiUser;
import com.albelix.module.MFBookingModule;
import com.albelix.module.Module;
import com.albelix.utils.KinesisEventLog;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MFBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Holds every item returned by a successful response; each success appends one and builds a
     * new adapter over the whole list.
     */
    ArrayList<MFScheduleItem> listItems = new ArrayList();
    RecyclerView recyclerView;
    MFBottomSheetListAdapter scheduleListAdapter;

    MFBookingSection mfBookingSection;

    /**
     * Sent as the eventId body parameter, so it must be assigned before onCreate fires the
     * request.
     */
    public String eventId;
    /**
     * May be null: getEventLogger then leaves out the module, the identity-provider header and the
     * parsed filter. It is also handed to each new list adapter.
     */
    public MFBookingModule module;
    /**
     * getEventLogger unboxes this, so it must be non-null by the time either response is logged.
     */
    public Integer sourceType;
    protected String sourceId;
    /**
     * Receives true after a successful response and false after an error, so setCallback must run
     * before the response arrives.
     */
    private RecordAttendanceCallback callback;
    /**
     * Created lazily by getProgress and set back to null by hideProgressWheel once detached.
     */
    private MFProgressWheel progress;

    /**
     * The source type set here is what getEventLogger writes as the sourceTypeId header.
     */
    public void setCallback(RecordAttendanceCallback callback, final Integer sourceType) {
        this.callback = callback;
        this.sourceType = sourceType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request starts as soon as the fragment is created, before onCreateView and
        // onViewCreated have run.
        recordAttendance();
    }

    public void onResume(){
        super.onResume();
    }
    public Module getModule(){
        return this.module;
    }

    Button doneButton;
    ImageView mImageCheck;

    TextView popUpTitle;

    /**
     * Attaches the adapter just built by the success handler and switches the sheet to its success
     * state. It uses recyclerView, mImageCheck, popUpTitle and doneButton, which are bound in
     * onViewCreated.
     */
    private void setupRecycleView(){

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(scheduleListAdapter);

            scheduleListAdapter.notifyDataSetChanged();

        mImageCheck.setImageResource(R.drawable.animated_check);
        mImageCheck.setVisibility(View.VISIBLE);

        popUpTitle.setText(R.string.mf_schedule_record_attendance_title_after_success);
     ((Animatable) mImageCheck.getDrawable()).start();

        doneButton.setVisibility(View.VISIBLE);

    }

    /**
     * A view can have only one parent, so the shared wheel is removed from any earlier parent
     * before it is added to desView.
     */
    protected void showProgressWheel(ViewGroup desView) {
        ViewGroup parent = (ViewGroup) getProgress().getParent();
        if (parent != null)
            parent.removeView(getProgress());
        desView.addView(getProgress());
    }

    /**
     * Removes the wheel and drops the reference so the next getProgress builds a new one; a wheel
     * without a parent is kept as it is.
     */
    protected void hideProgressWheel(boolean closeActivity) {
        ViewGroup parent = progress == null ? null : (ViewGroup) progress.getParent();
        if (parent != null) {
            parent.removeView(getProgress());
            progress = null;
        }
    }
    public MFProgressWheel getProgress() {
        if (progress == null) {
            progress = new MFProgressWheel(getActivity());
        }
        return progress;
    }

    private void recordAttendance(){

        // Both listener methods post their work to the UI thread because they change views.
        final MFScheduleRecordAttendanceRequest request= new MFScheduleRecordAttendanceRequest(new SLApiClient.ResultListener<MFScheduleRecordAttendanceRequest>() {

            @Override
            public void onSuccessResponse(SLApiClient request, final MFScheduleRecordAttendanceRequest response) {

                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null item leaves the list and the success visuals unchanged, but the
                        // success is still logged and passed to the callback.
                        if(response.item!=null) {

                            listItems.add(response.item);

                            scheduleListAdapter = new MFBottomSheetListAdapter(getContext(), module);
                            scheduleListAdapter.setData(listItems);
                            setupRecycleView();
                        }

                        KinesisEventLog eventLog = getEventLogger();
                        eventLog.addHeaderParam("eventType" , KinesisEventLog.ServerLogEventType.MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS.getValue());
                        eventLog.addHeaderParam("sourceId", null );

                        // The duration is taken from the SLApiClient passed to the listener, not
                        // from the parsed response.
                        eventLog.addApiParam("duration",request.getExecutionTime());
                        eventLog.addApiParam("success", true);
                        eventLog.addApiParam("httpStatus", HttpURLConnection.HTTP_OK);

                        addDetail(response.item, eventLog);

                        eventLog.save();
                        eventLog.submit();
                        callback.onAttendanceRecorded(true);
                        hideProgressWheel(false);

                        // The info message is hidden after success in case an earlier failure left
                        // it showing, unless the sheet has been dismissed meanwhile.
                        if (getView() != null) {
                            TextView errorTxt = getView().findViewById(R.id.info_message);
                            errorTxt.setVisibility(View.GONE);
                        }

                    }
                });

            }

            @Override
            public void onErrorResponse(SLApiClient request, final MFResponseError error) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideProgressWheel(false);

                        // The info message is only touched while the sheet still has a view; once
                        // the sheet is dismissed, this step is skipped.
                        if (getView() != null) {
                            TextView errorTxt = getView().findViewById(R.id.info_message);
                            errorTxt.setVisibility(View.VISIBLE);
                            errorTxt.setText(error.getDescription());
                        }

                        KinesisEventLog eventLog = getEventLogger();
                        eventLog.setApiError(error);
                        eventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE.getValue());
                        eventLog.addHeaderParam("sourceId", null );
                        eventLog.addApiParam("duration",  request.getExecutionTime());

                        eventLog.save();
                        eventLog.submit();

                        callback.onAttendanceRecorded(false);

                    }

            });

            }

        });

        request.addBodyParam("eventId",eventId);
        request.setTag(MyBookingsListViewActivity.BookingListGrouping.UPCOMING);
        // Results come back through the listener defined above.
        request.fire();

       }

    /**
     * Builds an "itemDetail" map from the item for the event log; nothing is added when item is
     * null.
     */
    public void addDetail(MFScheduleItem item, KinesisEventLog event){

        // log body
        Map bodyParams = new HashMap();

        if (item != null) {
            bodyParams.put("itemId", item.getId());
            bodyParams.put("itemName", item.getTitle());

            // The site and type objects are added only when present, so otherwise their keys are
            // absent rather than null.
            if(item.getSite()!=null) {
                JSONObject location = new JSONObject();
                try {
                    location.put("id", item.getSite().getLocationId());
                    location.put("name", item.getSite().getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bodyParams.put("location", location);
            }
            if(item.getType()!=null) {
                JSONObject type = new JSONObject();
                try {
                    type.put("id", item.getType().getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bodyParams.put("type", type);
            }

            // All four puts share one try: a null reservation or availability throws at the first
            // put and leaves this object empty, while a later failure keeps the puts made before
            // it.
            JSONObject availability = new JSONObject();
            try {
                availability.put("capacity", item.reservation.availability.getCapacity());
                availability.put("attendees", item.reservation.availability.getAttendees());
                availability.put("available", item.reservation.availability.getAvailable());
                availability.put("waitingList", item.reservation.availability.getWaitlist());
            } catch (Exception e){
                e.printStackTrace();
            }

            // With a null reservation, the first put throws and this object stays empty, but it is
            // still added to the map below.
            JSONObject reservation = new JSONObject();
            try {
                reservation.put("enabled", item.reservation.getEnabled());
                reservation.put("availability", availability);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bodyParams.put("reservation", reservation);
            // A null reservation gives a null userStatus.
            bodyParams.put("userStatus", item.reservation == null ? null : item.reservation.userStatus);
            // A null reservation throws here, so attended is left out of the map rather than set
            // to null.
            try{
                bodyParams.put("attended",item.reservation.attended);
            } catch (Exception e){
                e.printStackTrace();
            }

            // The whole map is logged as a single itemDetail body entry.
            event.addBodyParam("itemDetail", bodyParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.mf_schedule_record_attendance_popup,container,false);
    }
    /**
     * Builds a plain alert whose OK button only closes it. A BadTokenException, thrown when the
     * window the dialog would attach to is no longer valid, is swallowed, so the dialog simply
     * does not appear.
     */
    public void showDialog(String title, String message) {
        try {
            AlertDialog.Builder alertDialog = new  AlertDialog.Builder(getContext());
            alertDialog.setMessage(message).setTitle(title);
            alertDialog.setPositiveButton(R.string.ok, null);

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {

        }

    }

    /**
     * Creates a new event log on each call, holding the shared header and body fields that both
     * response handlers then add to. For example, with a null module and no BL user, it holds only
     * sourceTypeId and an empty filter.
     */
    public KinesisEventLog getEventLogger(){
        KinesisEventLog eventLog = new KinesisEventLog();
        if(this.module!=null) {
            eventLog.setModule(this.module);
            eventLog.addHeaderParam("externalIdentityProvider", this.module.getIdentityProviderId());
        }
        eventLog.addHeaderParam("sourceTypeId", Integer.valueOf(this.sourceType));
        ApiUser apiUser = ApiUser.getUserByProvider(ApiUser.ApiUserProvider.BL);
        if(apiUser!=null)
            eventLog.addHeaderParam("externalIdentityId",apiUser.getMemberId());
        // An empty filter is written first as the default. When the module's filters parse as
        // JSON, the parsed object is added under the same key; a parse failure leaves the default.
        eventLog.addBodyParam("filter", new JSONObject());
        if(this.module!=null) {
            try {
                JSONObject jsonFilter = new JSONObject(this.module.getFilters());
                eventLog.addBodyParam("filter", jsonFilter);
            }catch (JSONException ex){}
        }
        return eventLog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These bindings are used later by setupRecycleView and by the success handler.
        recyclerView = view.findViewById(R.id.recycle_view_events);

        ImageView closeButton = view.findViewById(R.id.close_button);
        // Close and Done both just dismiss the sheet; Done is made visible by setupRecycleView.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mImageCheck = view.findViewById(R.id.imageView);

        popUpTitle = view.findViewById(R.id.popup_title);

        doneButton = view.findViewById(R.id.id_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
