/*
 * Shows a shop front's playlist in a pull-to-refresh list. onCreate resolves the shop front id,
 * builds the list with an empty adapter sized to the screen width, and triggers a first load.
 * loadData fetches the list through GetPlayListApi and then, on the UI thread, either fills the
 * adapter or shows a flash message with a retry button. Each outcome is recorded as a server log
 * event carrying the shop front id, and the swipe, the retry and the first load all go through the
 * same loadData.
 */
package com.albelix.shopFront;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.module.ShopFrontModule;
import com.albelix.shopFront.adapter.PlayListAdapter;
import com.albelix.shopFront.api.GetPlayListApi;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.BaseActivity;
import com.albelix.utils.FlashMessage;
import com.albelix.utils.KinesisEventLog;
import com.albelix.utils.ServerLogRequest;

import java.util.ArrayList;

public class PlayListActivity extends BaseActivity {

    private PlayListAdapter playListAdapter;
    RecyclerView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FlashMessage flashMessage;
    private String shopFrontId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the event type is already in place while the base activity
        // runs its own creation steps.
        setLogEventType(ServerLogRequest.EventType.MODULE_OPEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_playlist_activity);
        if (getModule() != null) {
            setTitle(getModule().name);
        }
        ActionBarUtils.setActionBar(this, true);
        updateActionBar();

        // The id comes from the attached shop front module when there is one. Otherwise the intent
        // extra is used, and shopFrontId stays null if neither supplies it.
        if (getshopFrontModule() != null) {
            shopFrontId = getshopFrontModule().getShopFrontId();
        }
        if (shopFrontId == null) {
            try {
                shopFrontId = getIntent().getStringExtra("detail_view_article_id");
            } catch (NullPointerException e) {
            }
        }
        listView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width in pixels is passed to the adapter, which starts with no data until the
        // first load returns.
        int width = displayMetrics.widthPixels;

        playListAdapter = new PlayListAdapter(this, null, width);
        listView.setAdapter(playListAdapter);

        swipeRefreshLayout = findViewById(R.id.swipe_container);
        updateRefreshColor(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        flashMessage = findViewById(R.id.flash_message);
        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // be shown while the request runs. Pull-to-refresh later reuses the same loadData.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * Builds and fires a new request object on every call. Its callbacks switch to the UI thread
     * before touching any view, because widgets may only be changed there.
     */
    private void loadData() {
        GetPlayListApi playListApi = new GetPlayListApi(shopFrontId, new SLApiClient.ResultListener() {
            @Override
            public void onSuccessResponse(final SLApiClient apiClient, final Object result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // result is treated as the list of playlist items. The spinner stops and
                        // the adapter receives the list before the empty check runs.
                        ArrayList itemList = (ArrayList) result;
                        swipeRefreshLayout.setRefreshing(false);
                        playListAdapter.setData(itemList);
                        // Any earlier error message is hidden first. It is shown again, with a
                        // "none found" subtitle, only when the list is null or empty.
                        flashMessage.hide(false);
                        if (itemList == null || itemList.size() == 0) {
                            flashMessage.setSubTitleText(getString(R.string.No_News_found_));
                            flashMessage.present();
                        }
                        hideProgressWheel(true);
                        // The event is tagged with its type, the source id and the API details,
                        // then saved before it is submitted. The failure path below follows the
                        // same order with the error attached.
                        KinesisEventLog eventLog = getEventLogger();
                        eventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_SHOPFRONT_LOAD_SUCCESS.getValue());
                        eventLog.addHeaderParam("sourceId", shopFrontId);
                        eventLog.setSLApiDetails(apiClient, true);
                        eventLog.addBodyParam("shopfrontId", shopFrontId);
                        eventLog.save();
                        eventLog.submit();

                    }
                });
            }

            @Override
            public void onErrorResponse(final SLApiClient apiClient, final MFResponseError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        flashMessage.setTitleText(error.getTitle());
                        flashMessage.setSubTitleText(error.getDescription());
                        flashMessage.setReTryButtonText(getString(R.string.re_try));
                        // Retry hides the message, starts a new load and shows the progress wheel
                        // until the next callback hides it.
                        flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
                            @Override
                            public void onClicked(FlashMessage message) {
                                flashMessage.hide(true);
                                loadData();
                                showProgressWheel();

                            }
                        });
                        flashMessage.present();
                        hideProgressWheel(true);
                        KinesisEventLog eventLog = getEventLogger();
                        eventLog.setApiError(error);
                        eventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_SHOPFRONT_LOAD_FAILED.getValue());
                        eventLog.addHeaderParam("sourceId", shopFrontId);
                        eventLog.setSLApiDetails(apiClient, false);
                        eventLog.addBodyParam("shopfrontId", shopFrontId);
                        eventLog.save();
                        eventLog.submit();

                    }
                });

            }
        });
        playListApi.fire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Casts the base module. A module of another type throws ClassCastException, and a null module
     * yields null.
     */
    public ShopFrontModule getshopFrontModule() {
        return (ShopFrontModule) getModule();
    }

}
