/*
 * Reads a stream id from the launching intent and sets up a VideoView with system playback
 * controls. It then fetches the stream's data and hands the result to play. The id and the
 * autoplay flag are fixed in onCreate before loadStream runs, so the network callback sees them as
 * set. Success sets the screen title and the video source; failure shows the server's title and
 * description in a dialog.
 */
package com.albelix.videoPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.BaseActivity;
import com.albelix.videoPlayer.api.GetStreamInfoApi;

/**
 * Loads a stream and plays its video. The id comes under "MF_VIDEO_STREAM_ID" from the detail
 * screen, or under "detail_view_article_id" from a link; "autoplay" = "1" starts it at once.
 */
public class VideoPlayerActivity extends BaseActivity {

    private String streamId;
    private boolean autoPlay = false;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_video_player_activity);
        ActionBarUtils.setActionBar(this, true);
        updateActionBar();

        // The stream-id extra wins when both extras are present; the article-id extra is read only
        // when the first one is null.
        streamId = getIntent().getStringExtra("MF_VIDEO_STREAM_ID");
        if (streamId == null) {
            streamId = getIntent().getStringExtra("detail_view_article_id");
        }
        // Any value other than exactly "1", including a missing extra, leaves autoplay off.
        autoPlay = "1".equals(getIntent().getStringExtra("autoplay"));

        videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view places its play, pause and seek controls over
        // the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        loadStream();
    }

    /**
     * Without an id there is nothing to load; an error is shown in a dialog.
     */
    private void loadStream() {
        // An empty id is treated like a missing one: no progress wheel, no request and no message,
        // so the screen stays without a video.
        if (streamId == null || streamId.length() == 0) {
            return;
        }
        showProgressWheel();
        GetStreamInfoApi getStreamInfoApi = new GetStreamInfoApi(streamId, new SLApiClient.ResultListener() {
            @Override
            public void onSuccessResponse(SLApiClient apiClient, Object result) {
                // The wheel is hidden on both paths before the result is used, so it never stays
                // up behind the video or the dialog.
                hideProgressWheel(true);
                play((Stream) result);
            }

            @Override
            public void onErrorResponse(SLApiClient apiClient, MFResponseError error) {
                hideProgressWheel(true);
                showDialog(error.getTitle(), error.getDescription());
            }
        });
        getStreamInfoApi.fire();
    }

    private void play(Stream stream) {
        setTitle(stream.getTitle());
        // A stream without a videoUrl still gets its title, but the view is left with no source.
        // With autoplay off, the user starts playback from the controller.
        if (stream.getVideoUrl() != null) {
            videoView.setVideoURI(Uri.parse(stream.getVideoUrl()));
            if (autoPlay) {
                videoView.start();
            }
        }
    }
}
