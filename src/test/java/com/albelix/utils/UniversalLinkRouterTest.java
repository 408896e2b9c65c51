/*
 * Checks how UniversalLinkRouter turns a link into exactly one intent. A known path segment picks
 * the screen, and the last segment goes into detail_view_article_id. An unrecognised path yields
 * an ActivityWebView intent carrying a WebModule with the whole link, and that screen is launched
 * to confirm it loads the link.
 */
package com.albelix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.albelix.freeems.R;
import com.albelix.module.WebModule;
import com.albelix.myfitapplib.ActivityWebView;
import com.albelix.myfitapplib.App;
import com.albelix.shopFront.PlayListActivity;
import com.albelix.shopFront.PlayListActivityDetail;
import com.albelix.shopFront.PlayListViewAllActivity;
import com.albelix.videoPlayer.VideoPlayerActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniversalLinkRouterTest {

    /**
     * route fails unless the router returns exactly one intent.
     */
    private static Intent route(String link) {
        ArrayList<Intent> intents = UniversalLinkRouter.getActivities(App.instance(), link);
        assertEquals(1, intents.size());
        return intents.get(0);
    }

    private static void assertRoute(String link, Class<?> screen, String value) {
        Intent intent = route(link);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra("detail_view_article_id"));
    }

    @Test
    public void theFirstKnownSegmentPicksTheScreenAndTheLastSegmentIsTheValue() {
        // With two segments after "shopfront", the value is the last one, "34", not "12".
        assertRoute("https://club.example/shopfront/12/34", PlayListActivity.class, "34");
        assertRoute("https://club.example/video/7", PlayListActivityDetail.class, "7");
        assertRoute("https://club.example/player/7", VideoPlayerActivity.class, "7");
        assertRoute("https://club.example/collection/3", PlayListViewAllActivity.class, "3");
    }

    @Test
    public void anUnknownPathOpensTheWebViewShowingTheLink() {
        String link = "https://club.example/news/today";
        Intent intent = route(link);
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        // The WebModule arrives Parceler-wrapped under "Module_PARCEL_KEY", and its URL must be
        // the unchanged link.
        WebModule module = Parcels.unwrap(intent.getParcelableExtra("Module_PARCEL_KEY"));
        assertEquals(link, module.getWebViewUrl());

        ActivityWebView screen = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.web_view);
        // The shadow WebView records the last URL loaded, which must equal the link.
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }
}
