/*
 * Shows the details of one video stream and lets the user start playback. onCreate reads the
 * stream id and autoplay flag from the intent and calls loadData, which fetches the stream through
 * GetStreamInfoApi and records a log event. Back on the UI thread, updateView then fills in the
 * poster, title, subtitle and description. The stream field is written by the success callback and
 * read by updateView; a failed request or a null stream shows a flash message whose retry button
 * runs loadData again. The play button opens VideoPlayerActivity for the same stream id.
 */
package com.albelix.shopFront;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.module.Module;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.BaseActivity;
import com.albelix.utils.FlashMessage;
import com.albelix.utils.KinesisEventLog;
import com.albelix.videoPlayer.Stream;
import com.albelix.videoPlayer.VideoPlayerActivity;
import com.albelix.videoPlayer.api.GetStreamInfoApi;

import org.parceler.Parcels;

public class PlayListActivityDetail extends BaseActivity {

    public String streamId;
    public Stream stream;
    private FlashMessage flashMessage;
    public boolean autoPlay = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_playlist_activity_detail);
        ActionBarUtils.setActionBar(this, true);
        updateActionBar();
        // The title stays blank until the stream's own title arrives in the success callback.
        getActiveActionBar().setTitle("");

        streamId = getIntent().getStringExtra("detail_view_article_id");
        // autoPlay becomes true only when the extra is "1"; a missing extra or any other value
        // leaves it false.
        String autoPlayExtra = getIntent().getStringExtra("autoplay");
        if (autoPlayExtra != null) {
            if (autoPlayExtra.equalsIgnoreCase("1")) {
                autoPlay = true;
            }
        }
        loadData();
        RelativeLayout playButton = findViewById(R.id.mf_playbutton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets the stream id, the current module wrapped with Parceler, and an
                // autoplay value of "1". Playback is therefore requested regardless of this
                // screen's own autoPlay flag.
                Intent intent = new Intent(PlayListActivityDetail.this, VideoPlayerActivity.class);
                intent.putExtra("MF_VIDEO_STREAM_ID", streamId);
                intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(Module.class, getModule()));
                intent.putExtra("autoplay", "1");

                startActivity(intent);
            }
        });

    }


    /**
     * Does nothing when streamId is null or empty: no spinner, no request and no view update, so
     * the screen stays as it was laid out. Otherwise the progress wheel is shown here and hidden
     * again by either callback.
     */
    public void loadData() {

        if (streamId != null) {
            if (streamId.length() > 0) {
                showProgressWheel();
                GetStreamInfoApi getStreamInfoApi = new GetStreamInfoApi(streamId, new SLApiClient.ResultListener() {
                    @Override
                    public void onSuccessResponse(final SLApiClient apiClient, final Object result) {
                        try {
                            // A null result is still logged with the detail-success event type,
                            // but with the API details flagged as unsuccessful. In that case
                            // stream keeps its previous value.
                            final Stream streamData = (Stream) result;
                            if (streamData != null) {
                                stream= streamData;
                                KinesisEventLog eventLogger = getEventLogger();
                                eventLogger.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_VIDEO_DETAIL_SUCCESS.getValue());
                                eventLogger.addHeaderParam("sourceId", streamId);
                                eventLogger.addBodyParam("videoId", streamId);
                                eventLogger.setSLApiDetails(apiClient, true);
                                eventLogger.save();
                                eventLogger.submit();
                            } else {

                                KinesisEventLog eventLogger = getEventLogger();
                                eventLogger.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_VIDEO_DETAIL_SUCCESS.getValue());
                                eventLogger.addBodyParam("videoId", streamId);
                                eventLogger.addHeaderParam("sourceId", streamId);
                                eventLogger.setSLApiDetails(apiClient, false);
                                eventLogger.save();
                                eventLogger.submit();
                            }
                            // View work is posted to the UI thread. updateView then chooses
                            // between showing content and showing an error based on the stream
                            // field.
                            PlayListActivityDetail.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Setting the title throws a NullPointerException when
                                    // streamData is null or no action bar is active. The catch
                                    // leaves the title blank and lets the wheel and view updates
                                    // still run.
                                    try {
                                        getActiveActionBar().setTitle(streamData.getTitle());
                                    } catch (NullPointerException e) {
                                    }
                                    hideProgressWheel(true);
                                    updateView();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(final SLApiClient apiClient, final MFResponseError error) {
                        // The failure is logged before switching threads, because only the message
                        // and wheel changes need the UI thread.
                        KinesisEventLog eventLogger = getEventLogger();
                        eventLogger.setApiError(error);
                        eventLogger.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_VIDEO_DETAIL_FAILURE.getValue());
                        eventLogger.addHeaderParam("sourceId", streamId);
                        eventLogger.addBodyParam("videoId", streamId);
                        eventLogger.setSLApiDetails(apiClient, false);
                        eventLogger.save();
                        eventLogger.submit();
                        PlayListActivityDetail.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorMessage(error.getTitle(), error.getDescription());
                                hideProgressWheel(true);
                            }
                        });
                    }
                });
                getStreamInfoApi.fire();
            }
        }
    }

    /**
     * Looks up the flash message view on each call. The subtitle is set only when body is
     * non-null, so a null body leaves whatever subtitle the view already held. Retry hides the
     * message and calls loadData, which shows its own progress wheel.
     */
    private void showErrorMessage(String title, String body) {
        flashMessage = findViewById(R.id.flash_message);
        flashMessage.setTitleText(title);
        if (body != null) {
            flashMessage.setSubTitleText(body);
        }
        flashMessage.setReTryButtonText(getString(R.string.re_try));
        flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
            @Override
            public void onClicked(FlashMessage message) {
                flashMessage.hide(true);
                loadData();
            }
        });
        flashMessage.present();
    }

    private void updateView() {
        NestedScrollView scrollView = findViewById(R.id.nested_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        // With no stream the content is hidden and the error message offers a retry.
        if (stream == null) {
            scrollView.setVisibility(View.INVISIBLE);
            if (streamId != null) {
                showErrorMessage(getString(R.string.mf_stream_error_title), getString(R.string.mf_stream_error_message));
            }
        } else {
            // Made visible here as well, so that content returns when a retry succeeds after the
            // error path hid it.
            scrollView.setVisibility(View.VISIBLE);

            final ImageView imageView = findViewById(R.id.mf_palyitem_image);
            // The poster spans the full screen width and is 56 percent of that in height,
            // truncated: a screen 1080 pixels wide gives an image 604 pixels tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 0.56));
            if (imageView != null) {
                imageView.setLayoutParams(params);
            }
            // A poster URL counts only when it is non-null and longer than five characters.
            // Otherwise the image view is removed from the layout with GONE.
            boolean validimageUrl = stream.getPosterImage() != null && stream.getPosterImage().length() > 5;
            if (validimageUrl) {

                imageView.setVisibility(View.VISIBLE);
                final Uri uri = Uri.parse(stream.getPosterImage());
                // Glide refuses to start a load for an already destroyed activity, so the request
                // is skipped once the screen is finishing or gone.
                if (!isFinishing() && !isDestroyed()) {
                    Glide.with(this)
                            .asBitmap()
                            .load(uri)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (imageView != null) {
                                        imageView.setImageBitmap(resource);

                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }
            } else {
                imageView.setVisibility(View.GONE);
            }

            TextView titleView = findViewById(R.id.mf_playitem_title);
            titleView.setText(stream.getTitle());
            TextView subView = findViewById(R.id.sub_view);
            // getSubTextWithDuration is called twice and must not return null, since isEmpty is
            // called on its result. An empty string hides the subtitle row.
            subView.setText(stream.getSubTextWithDuration());
            if (stream.getSubTextWithDuration().isEmpty()) {
                subView.setVisibility(View.GONE);
            }
            TextView descriptionView = findViewById(R.id.description_view);
            // The description row is hidden when its text is null or empty.
            if (stream != null && stream.getDescription() != null && stream.getDescription().length() > 0) {
                descriptionView.setText(stream.getDescription());
            } else {
                descriptionView.setVisibility(View.GONE);
            }

        }
    }
}
