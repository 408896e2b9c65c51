/*
 * Shows class schedule items, either as one day's tab or, when the layout style is 2, as a single
 * list with sticky headers. Arguments stored by newInstance are read back in onCreate.
 * onViewCreated sets up the adapter, then calls loadDataFromServer, validateUser and
 * listenSearchQuery in that order. Server results are applied on the UI thread: they replace
 * listItems, applyFilter rebuilds filteredList from the current query, and setDataInListAdapter
 * hands that list to the adapter and shows an empty-state message. In tab mode each loaded list is
 * also reported to the host through UpdateClassList along with the tab index.
 */
package com.albelix.mfClass;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.mfClass.adapter.MFScheduleListAdapter;
import com.albelix.mfClass.api.MFClassRequest;
import com.albelix.mfClass.model.MFBookingSection;
import com.albelix.mfClass.model.MFMetaItems;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.module.MFBookingModule;
import com.albelix.trainer.api.TrainerLoginApi;
import com.albelix.trainer.model.Trainer;
import com.albelix.utils.BaseFragment;
import com.albelix.utils.DateUtils;
import com.albelix.utils.EventSourceType;
import com.albelix.utils.FlashMessage;
import com.albelix.utils.KinesisEventLog;
import com.albelix.views.DividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class MFScheduleListFragment extends BaseFragment {

    /**
     * Holds the search subscription made in listenSearchQuery; it is cleared in both onDestroyView
     * and onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    RecyclerView recyclerView;
    MFBookingSection mfBookingSection;
    MFScheduleListAdapter scheduleListAdapter;
    ArrayList<MFBookingSection>sections=new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Raw list from the last successful response; it is reassigned to the response's own list
     * object rather than filled.
     */
    ArrayList<MFScheduleItem>list=new ArrayList<>();
    /**
     * The one instance the adapter receives; applyFilter clears and refills it instead of creating
     * a new list.
     */
    ArrayList<MFScheduleItem>filteredList=new ArrayList<>();
    private FlashMessage flashMessage;
    public Boolean isLoginEnabled=false;
    public Boolean isShowFavourit=false;
    /**
     * Set to true by the first search emission and not reset here; once true, sticky headers are
     * no longer added and searchEnabled is no longer set.
     */
    public Boolean isSearching=false;
    public Boolean searchEnabled=false;
    /**
     * Tab position used to pick the day range in tab mode, where 0 means the range starts now; it
     * is also the request tag and the index passed to the host callback.
     */
    public Integer index = 0;
    /**
     * A value of 2 selects list mode: every load goes to the server, the module filters are sent
     * without a date range, and sticky headers are used. Any other value is tab mode.
     */
    int layoutStyle;
    public String queryString;
    protected String sourceId;
    protected EventSourceType sourceType;

    Context mContext;
    UpdateClassList callback;

    boolean isLoaded= false;
    /**
     * Set by pull-to-refresh, retry-free reloads from onActivityResult, and the refresh listener;
     * once true, setDataInListAdapter stops adding the sticky header decoration.
     */
    public Boolean isPullTorefresh=false;
    public String eventTypeUrl;
    public Boolean isFromEventTypeDetail = false;
    MFMetaItems meta;
    /**
     * Source list for filtering, taken from the CLASS_LIST argument or from the latest server
     * response.
     */
    ArrayList<MFScheduleItem> listItems = new ArrayList<>();

    /**
     * Puts every value into the arguments bundle so a recreated fragment gets them back in
     * onCreate. CLASS_LIST is stored only for a non-empty list, so an empty or null list leaves
     * listItems at its empty default.
     */
    static MFScheduleListFragment newInstance(int index, int style, String eventTypeUrl, Boolean isFromEventTypeDetail, MFBookingModule mfBookingModule, ArrayList<MFScheduleItem> list) {
        MFScheduleListFragment mfScheduleListFragment = new MFScheduleListFragment();
        Bundle args = new Bundle();
        args.putParcelable("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, mfBookingModule));
        args.putInt("INDEX", index);
        args.putInt("LAYOUT_STYLE", style);
        if(list != null && list.size() > 0 ) {
            args.putParcelable("CLASS_LIST", Parcels.wrap(list));
        }
        args.putString("EVENT_TYPE_URL", eventTypeUrl);
        args.putBoolean("IS_FROM_EVENT_TYPE", isFromEventTypeDetail);
        mfScheduleListFragment.setArguments(args);
        return mfScheduleListFragment;

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation uses the container's context, so the container must be non-null.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.mf_schedule_list_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.index = getArguments().getInt("INDEX");
        this.layoutStyle = getArguments().getInt("LAYOUT_STYLE");
        this.eventTypeUrl = getArguments().getString("EVENT_TYPE_URL");
        // When CLASS_LIST was not stored, listItems keeps the empty list it was initialised with.
        if(Parcels.unwrap(getArguments().getParcelable("CLASS_LIST")) != null)
            this.listItems = Parcels.unwrap(getArguments().getParcelable("CLASS_LIST"));
        this.isFromEventTypeDetail = getArguments().getBoolean("IS_FROM_EVENT_TYPE");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycle_view_schedule);
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // A pull always passes isRefresh true, so it skips the preloaded-list shortcut in
        // loadDataFromServer and asks the server again.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                isPullTorefresh=true;
                loadDataFromServer(true);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration());

        this.flashMessage = view.findViewById(R.id.flash_message);

        // The adapter and flashMessage must exist before loadDataFromServer runs, because its
        // cached path calls applyFilter and setDataInListAdapter synchronously.
        scheduleListAdapter=new MFScheduleListAdapter(getContext(),getBookingModule());
        scheduleListAdapter.isShowFav = isShowFavourit;
        scheduleListAdapter.isFromEventTypeDetail = isFromEventTypeDetail;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(scheduleListAdapter);
        loadDataFromServer(false);

        validateUser();
        listenSearchQuery();

    }

    private MFBookingModule getBookingModule() {
        return (MFBookingModule)getModule();
    }

    /**
     * Subscribes to the shared search observable so every query change refilters this list. Each
     * emission is moved to the UI thread because it touches the adapter and flash message; the
     * subscription is kept in compositeDisposable and cleared with the view or in onDestroy.
     */
    public void listenSearchQuery() {

        // The subscription is made on a background executor; each emission is posted back to the
        // UI thread below.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Disposable disposable = Config.getInstance().searchEnabledObserver.doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("RX", "Throwable " + throwable.getMessage());
                    }
                })
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String query) throws Exception {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isSearching = true;
                                        // A null or empty query leaves queryString null, so
                                        // applyFilter keeps every item.
                                        if(query != null && query != "")
                                            queryString = query;
                                        else
                                            queryString = null;
                                        applyFilter();
                                        setDataInListAdapter();
                                    }
                                });

                            }
                        });

                // clear(), used in the teardown methods, disposes held subscriptions but keeps the
                // composite usable, so a later listenSearchQuery call can still add to it.
                compositeDisposable.add(disposable);
            }

        });

    }

    @Override
    public void onDestroyView() {
        // onViewCreated subscribes again for the next view.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Because the disposable is added from a background task, it may arrive after
        // onDestroyView; this second clear releases it too.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Hosts that show tabs provide the callback that prepareDataForTab invokes. A host that
        // doesn't implement UpdateClassList leaves callback null, because the cast failure is
        // caught and ignored.
        try {
            callback = (UpdateClassList)context;
        }catch (Exception e){

        }

    }
    /**
     * Logs the stored trainer in again with the saved credentials and records the outcome as a
     * staff-login event. It returns at once when no trainer is stored. The list shown here does
     * not depend on the result.
     */
    private void validateUser() {
        final Trainer user = Trainer.getFromLocalStore();
        if (user == null)
            return;

        final String usernameText = user.getUsername();
        final String passwordText = user.getPassword();

        TrainerLoginApi api = new TrainerLoginApi(new SLApiClient.ResultListener<TrainerLoginApi>() {
            @Override
            public void onSuccessResponse(SLApiClient client, TrainerLoginApi response) {
                KinesisEventLog eventLog = getEventLogger();
                eventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_STAFF_LOGIN_SUCCESS.getValue());
                eventLog.addHeaderParam("sourceId", null);
                eventLog.addHeaderParam("staffUsername", usernameText);
                eventLog.setSLApiDetails(client, true);
                eventLog.save();
                eventLog.submit();
            }

            @Override
            public void onErrorResponse(SLApiClient client, MFResponseError error) {
                // Error code 1007 removes the stored trainer and skips logging; every other error
                // is logged as a failed login, along with the API error.
                if (error.getCode() == 1007) {
                    Trainer.remove();
                    return;
                }
                KinesisEventLog eventLog = getEventLogger();
                eventLog.setApiError(error);
                eventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_STAFF_LOGIN_FAILED.getValue());
                eventLog.addHeaderParam("staffUsername", usernameText);
                eventLog.addHeaderParam("sourceId", null);
                eventLog.setSLApiDetails(client, false);
                eventLog.save();
                eventLog.submit();

            }
        });

        // The credentials are passed to the API object and also added as body parameters.
        api.setUsername(usernameText);
        api.setPassword(passwordText);
        api.addBodyParam("username", usernameText);
        api.addBodyParam("password", passwordText);
        // The accountId header is added only when a current account is set.
        String accId = Config.getCurrentAccountId();
        if (accId != null) {
            api.addHeader("accountId", accId);
        }
        api.fire();

    }
    /**
     * A new logger per event keeps header parameters from one login from carrying into another.
     */
    public KinesisEventLog getEventLogger() {
        return new KinesisEventLog();
    }

    public void fetchData() {
    }

    /**
     * In tab mode a non-refresh call with a non-empty preloaded listItems renders that list and
     * returns without a request. For example, style 1 with three preloaded items filters and shows
     * those three. Style 2, or any refresh, always fires MFClassRequest.
     */
    public void loadDataFromServer(Boolean isRefresh) {
        if(layoutStyle != 2 && !(isRefresh)) {
            if (listItems != null && listItems.size() > 0) {
                applyFilter();
                setDataInListAdapter();
                return;
            }
        }

        if(getView() != null) {
            showProgressWheel((ViewGroup) getView());
        }

        MFClassRequest mfClassRequest = new MFClassRequest(new SLApiClient.ResultListener<MFClassRequest>() {
            @Override
            public void onSuccessResponse(SLApiClient client, final MFClassRequest response) {
                // The response is applied on the UI thread, and dropped when the fragment has no
                // activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // This empties the previous response's list object; in list mode that
                            // object is also listItems, and both are replaced just below.
                            list.clear();
                            hideProgressWheel(false);
                            list = response.list;
                            meta = response.meta;
                            isLoaded=true;

                            // isLoginEnabled keeps its previous value when the meta has no
                            // reservation or no login flag.
                            if (meta.getReservation() != null && meta.getReservation().getLoginEnabled() != null){
                                isLoginEnabled = meta.getReservation().getLoginEnabled();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            // searchEnabled becomes true only when a non-empty list arrives before
                            // any search has happened.
                            if (list.size() > 0 && !isSearching){
                                searchEnabled=true;
                            }
                            // List mode stores the response in listItems here before filtering.
                            // Tab mode goes through prepareDataForTab, which also notifies the
                            // host.
                            if (layoutStyle == 2) {
                                listItems = response.list;
                                prepareDataForList(list,meta);
                            }else
                                prepareDataForTab(response.list, meta);

                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(SLApiClient client, final MFResponseError error) {

                // An error that arrives after the fragment is detached is ignored.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressWheel(false);
                        swipeRefreshLayout.setRefreshing(false);
                        flashMessage.setTitleText(error.getTitle());
                        flashMessage.setSubTitleText(error.getDescription());
                        flashMessage.setReTryButtonText(getString(R.string.re_try));
                        // Retry hides the message and forces a refresh, so the cached-list
                        // shortcut is skipped.
                        flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
                            @Override
                            public void onClicked(FlashMessage message) {
                                flashMessage.hide(true);
                                loadDataFromServer(true);
                                if(getView() != null) {
                                    showProgressWheel((ViewGroup) getView());
                                }
                            }
                        });

                        flashMessage.present();
                    }
                });



            }
        });

        try {
            Map<String, Object> parms = new HashMap<>();

            JSONObject dataJson = new JSONObject();
            JSONObject filtersJson = new JSONObject();
            // The data body and tag are added only when a module is present; otherwise the request
            // fires without them.
            if(getModule() != null) {
                Date date = new Date();
                // Timestamps are sent in UTC with a literal Z, e.g. 2:30 pm local in UTC+2 is sent
                // as 12:30 UTC.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                if (layoutStyle != 2) {
                    filtersJson = new JSONObject(getBookingModule().getFilters());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    // For index 0 the range starts at the current time rather than at midnight;
                    // other indexes take their start from DateUtils.getStartOfDay(date, index). In
                    // both cases until is the end of that day.
                    if (index != 0) {
                        date = DateUtils.getStartOfDay(date, index);
                    }

                    String from = formatter.format(date);
                    String until = formatter.format(DateUtils.getEndOfDay(date));

                    filtersJson.put("from", from);
                    filtersJson.put("until", until);
                }
                // In list mode filtersJson is still empty, so the module filters are sent
                // unchanged. In tab mode it already holds from and until, so the dated copy is
                // sent.
                dataJson.put("filters", filtersJson.length() == 0 ? new JSONObject(getBookingModule().getFilters()) : filtersJson);
                mfClassRequest.addBodyParam("data", dataJson);
                mfClassRequest.setTag(index);
            }
            // The event-type URL is applied only when opened from event-type detail and a URL was
            // passed.
            if(isFromEventTypeDetail && eventTypeUrl != null) {
                mfClassRequest.setEventTypeUrl(eventTypeUrl);
                mfClassRequest.setFromEventType(isFromEventTypeDetail);
            }
        }catch (JSONException jex){
            // A JSON error is only printed; the request below still fires with whatever was added
            // before the failure.
            jex.printStackTrace();
        }

        mfClassRequest.fire();

    }

    /**
     * Works from listItems, which the caller has already set to the response list.
     */
    public void prepareDataForList(ArrayList<MFScheduleItem> list,MFMetaItems meta) {
        sections.clear();

        applyFilter();
        setDataInListAdapter();
    }

    /**
     * Reports the loaded list to the host with the loading flag true, the login flag and this
     * tab's index, then makes it the source for filtering.
     */
    public void prepareDataForTab(ArrayList<MFScheduleItem> list,MFMetaItems meta) {
        MFBookingSection mfBookingSection = new MFBookingSection();
        mfBookingSection.classList = list;
        callback.didUpdateClassList(true,isLoginEnabled,mfBookingSection.classList,index);

        listItems = mfBookingSection.classList;
        applyFilter();
        setDataInListAdapter();
    }

    /**
     * Sticky headers are added only in list mode, on loads that are neither a refresh nor a search
     * result.
     */
    private void setDataInListAdapter() {
        if (layoutStyle == 2 && !isPullTorefresh && !isSearching) {
            StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(scheduleListAdapter);
            recyclerView.addItemDecoration(headersDecoration);
        }

        scheduleListAdapter.setData(filteredList);

        // Shows the empty message when the source itself is empty; applyFilter returns early in
        // that case without touching the message, so it is handled here.
        if (filteredList.size() == 0 && (listItems == null ||
                listItems.size() == 0)) {
            flashMessage.setTitleText(getString(R.string.mf_list_msgtitle_empty));
            flashMessage.setSubTitleText(getString(R.string.mf_list_msg_empty));
            flashMessage.hideButton();
            flashMessage.present();
        }
    }

    /**
     * Rebuilds filteredList from listItems using the current queryString. The list is cleared
     * first so repeated calls never duplicate entries; if listItems is empty it stays empty and
     * the flash message keeps its previous state.
     */
    private void applyFilter() {
        filteredList.clear();
        if(listItems.size() == 0)
            return;
        for (MFScheduleItem item : listItems) {

            if (this.queryString != null && this.queryString.length() > 0) {
                // case-insensitive "contains" match on the item's search index
                String regexForAnyStringContains = String.format("(?i:.*%s.*)", Pattern.quote(this.queryString));
                if (!item.getSearchIndex().matches(regexForAnyStringContains)) {
                    continue;
                }

            }
            filteredList.add(item);
        }
        // The message is shown when the query matches nothing and hidden when at least one item
        // matches.
        if(filteredList.size() == 0) {
            flashMessage.setTitleText(getString(R.string.mf_list_msgtitle_empty));
            flashMessage.setSubTitleText(getString(R.string.mf_list_msg_empty));
            flashMessage.hideButton();
            flashMessage.present();
        }else{
            flashMessage.hide(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returning RESULT_RELOAD for request 23, or any request returning result
        // code 5, triggers a forced refresh.
        if (requestCode == 23 && resultCode == MFActivityScheduleDetail.RESULT_RELOAD) {
            isPullTorefresh=true;
            loadDataFromServer(true);
        }
        else if (resultCode == 5)
        {
            isPullTorefresh=true;
            loadDataFromServer(true);

        }
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type, to receive each tab's
     * loaded list together with its index.
     */
    public interface UpdateClassList {
        void didUpdateClassList(Boolean isLoder,Boolean isLoginEnabled,ArrayList<MFScheduleItem> list,Integer index);
    }
}
