/*
 * Drives the shop-front screens under Robolectric (the playlist, the stream detail and the video
 * player) against a BackendServer that is started before each test and stopped after it. The
 * screens load their data asynchronously, so each check first waits with TestBackend.waitFor until
 * a view shows the expected text or the server has recorded a call. It then reads server.calls or
 * server.state. Clicks are checked through the intent the shadow activity records as the next one
 * started.
 */
package com.albelix.shopFront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.module.Module;
import com.albelix.module.ShopFrontModule;
import com.albelix.myfitapplib.App;
import com.albelix.utils.FlashMessage;
import com.albelix.utils.ServerLogRequest;
import com.albelix.videoPlayer.VideoPlayerActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopFrontTest {

    /**
     * setUp creates a new server for every test, so recorded calls and state never carry over
     * between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the recorded requests whose path equals the given one exactly. For example, after the
     * first load, "shopfront/99/playlist" counts 1.
     */
    private int calls(String path) {
        int n = 0;
        for (BackendServer.Call call : server.calls) {
            n += call.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void playlistFromItsModuleLogsTheOpenShowsTheSeededStreamsAndARowOpensTheDetail() throws Exception {
        // The loop keeps the last ShopFrontModule found in Config's modules.
        Module shopFront = null;
        for (Module module : Config.getInstance().getModules()) {
            shopFront = module instanceof ShopFrontModule ? module : shopFront;
        }
        Intent intent = new Intent(App.instance(), PlayListActivity.class)
                .putExtra("Module_PARCEL_KEY", Parcels.wrap(Module.class, shopFront));
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The rows appear only after the backend answers, so the test waits until two children are
        // laid out before reading them.
        TestBackend.waitFor(() -> list.getChildCount() == 2);

        assertEquals("Morning Yoga", text(list.getChildAt(0).findViewById(R.id.mf_playlist_item_title)));
        // The second row's sub text is expected as two parts joined by " | ".
        assertEquals("Cardio | 20:00", text(list.getChildAt(1).findViewById(R.id.mf_playlist_item_sub_text)));
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivityDetail.class.getName(), started.getComponent().getClassName());
        // Clicking the first row opens the detail screen, passing that row's id "7" under the same
        // extra key used to open screens by id.
        assertEquals("7", started.getStringExtra("detail_view_article_id"));

        // The module-open event arrives separately, so the test waits for "gsEvents" in the server
        // state. Its first entry must carry the MODULE_OPEN value and the module id as a string.
        TestBackend.waitFor(() -> server.state.has("gsEvents"));
        JSONObject open = server.state.getJSONArray("gsEvents").getJSONObject(0);
        assertEquals(ServerLogRequest.EventType.MODULE_OPEN.getValue(), open.getString("event"));
        assertEquals(String.valueOf(shopFront.getId()), open.getString("moduleId"));
    }

    @Test
    public void emptyPlaylistShowsTheNoVideosMessage() {
        // The playlist is opened by id "5" with no module. Once the empty answer arrives,
        // sub_title is expected to show the no-results text.
        Intent intent = new Intent(App.instance(), PlayListActivity.class).putExtra("detail_view_article_id", "5");
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        final TextView message = activity.findViewById(R.id.sub_title);
        TestBackend.waitFor(() -> activity.getString(R.string.No_News_found_).equals(text(message)));
    }

    @Test
    public void unknownShopFrontShowsTheErrorAndRetryAsksAgain() {
        Intent intent = new Intent(App.instance(), PlayListActivity.class).putExtra("detail_view_article_id", "99");
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        final FlashMessage flash = activity.findViewById(R.id.flash_message);
        final TextView title = flash.findViewById(androidx.media.R.id.title);
        // The server's error for the unknown id 99 is expected as the flash message's title.
        TestBackend.waitFor(() -> "Shop front not found".equals(text(title)));
        // Exactly one request is made before retry is clicked.
        assertEquals(1, calls("shopfront/99/playlist"));

        flash.findViewById(R.id.re_try).performClick();
        // After the retry click, the main looper is advanced 600 ms so any delayed reload runs.
        // The test then waits for a second request to the same path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestBackend.waitFor(() -> calls("shopfront/99/playlist") == 2);
    }

    @Test
    public void detailShowsTheStreamAndPlayStartsThePlayerWithItsId() {
        Intent intent = new Intent(App.instance(), PlayListActivityDetail.class).putExtra("detail_view_article_id", "7");
        PlayListActivityDetail activity = Robolectric.buildActivity(PlayListActivityDetail.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.mf_playitem_title);
        TestBackend.waitFor(() -> "Morning Yoga".equals(text(title)));
        // The detail screen fills its sub text and description from the same stream 7.
        assertEquals("Yoga | 12:05", text(activity.findViewById(R.id.sub_view)));
        assertEquals("A gentle flow to start the day.", text(activity.findViewById(R.id.description_view)));

        activity.findViewById(R.id.mf_playbutton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The play button passes the stream id under MF_VIDEO_STREAM_ID.
        assertEquals("7", started.getStringExtra("MF_VIDEO_STREAM_ID"));
    }

    @Test
    public void playerPlaysTheStreamAtOnceOnlyWithAutoplay() {
        // The autoplay extra is passed as the string "1".
        Intent fromDetail = new Intent(App.instance(), VideoPlayerActivity.class)
                .putExtra("MF_VIDEO_STREAM_ID", "7").putExtra("autoplay", "1");
        final VideoView autoplayed = Robolectric.buildActivity(VideoPlayerActivity.class, fromDetail).setup().get()
                .findViewById(R.id.video_view);
        TestBackend.waitFor(() -> shadowOf(autoplayed).getVideoURIString() != null);
        // The video URI is expected as the server's base URL plus "/media/videos/<id>.mp4", here
        // with id 7.
        assertEquals(server.url() + "/media/videos/7.mp4", shadowOf(autoplayed).getVideoURIString());
        assertTrue(autoplayed.isPlaying());

        // Opened by article id without autoplay, the same URI form is set, but playback is
        // expected not to start.
        Intent fromLink = new Intent(App.instance(), VideoPlayerActivity.class).putExtra("detail_view_article_id", "8");
        final VideoView linked = Robolectric.buildActivity(VideoPlayerActivity.class, fromLink).setup().get()
                .findViewById(R.id.video_view);
        TestBackend.waitFor(() -> shadowOf(linked).getVideoURIString() != null);
        assertEquals(server.url() + "/media/videos/8.mp4", shadowOf(linked).getVideoURIString());
        assertFalse(linked.isPlaying());
    }
}
