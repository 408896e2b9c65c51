/*
 * Turns a link URL into the Intents that open the matching screens. getActivities scans the URL
 * path for the first segment naming a LinkActions slug and wraps it in an Action whose value is
 * the last path segment. It then hands the list to getActivityFromActions, which maps each action
 * type to an activity and puts the value in the article id extra. Links with no known slug fall
 * back to a single web view Intent, and callers must handle a null result.
 */
package com.albelix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albelix.module.WebModule;
import com.albelix.myfitapplib.ActivityWebView;
import com.albelix.myfitapplib.App;
import com.albelix.shopFront.PlayListActivity;
import com.albelix.shopFront.PlayListActivityDetail;
import com.albelix.shopFront.PlayListViewAllActivity;
import com.albelix.videoPlayer.VideoPlayerActivity;

import java.util.ArrayList;

import org.parceler.Parcels;

public class UniversalLinkRouter {


    public static ArrayList<Intent> getActivities(Context context, String url) {

        Action action = null;
        ArrayList<Action> actions = new ArrayList<>();
        Uri uri = Uri.parse(url);

        if (uri != null) {
            for (int i=0;i<uri.getPathSegments().size();i++) {
                String segment = uri.getPathSegments().get(i );
                // After the first known slug, every later segment overwrites action.value, even if
                // it is another slug. So the list holds at most one action and its value is the
                // last segment: for /shopfront/abc/42 the action is Shopfront with value 42.
                if (action != null) {
                    action.value = segment;
                } else if (LinkActions.fromString(segment) != null) {
                    action = new Action(LinkActions.fromString(segment), url);
                    actions.add(action);
                }
            }

            // No known action in the path: open the link in a web view
            if (actions.size() == 0) {
                // Built on the application instance, and carries the URL in a WebModule parcelled
                // under Module_PARCEL_KEY.
                WebModule weblink = new WebModule();

                weblink.setWebViewUrl(url);
                Intent intent = new Intent(App.instance(), ActivityWebView.class);
                intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(WebModule.class, weblink));
                ArrayList<Intent> intentList = new ArrayList<>();
                intentList.add(intent);
                return intentList;
            }
            return getActivityFromActions(actions, context);
        }
        // Reached only if parsing yields no Uri.
        return null;
    }

    /**
     * Returns null when the list is empty or no action matches a case below. It also returns null
     * when a NullPointerException is raised, for example by a null list, since the size check sits
     * inside the try.
     */
    public static ArrayList<Intent> getActivityFromActions(ArrayList<Action> actions, Context context) {
        ArrayList<Intent> intents = new ArrayList<Intent>();
        try {
            // intents is still empty here, so this test passes only when actions is non-empty.
            if (actions.size() != 0 || intents.size() != 0) {
                for (int i = 0; i < actions.size(); i++) {
                    Action action = actions.get(i);
                    switch (action.type) {
                        case Shopfront: {
                            Intent intent = new Intent(context, PlayListActivity.class);
                            // Every case stores action.value under the same detail_view_article_id
                            // key; only the target activity differs.
                            intent.putExtra("detail_view_article_id", action.value);
                            intents.add(intent);
                            break;
                        }
                        // Collection and ShopfrontWidget both open the view-all list.
                        case Collection:
                        case ShopfrontWidget: {
                            Intent intent = new Intent(context, PlayListViewAllActivity.class);
                            intent.putExtra("detail_view_article_id", action.value);
                            intents.add(intent);
                            break;
                        }
                        case Video: {
                            Intent intent = new Intent(context, PlayListActivityDetail.class);
                            intent.putExtra("detail_view_article_id", action.value);
                            intents.add(intent);
                            break;
                        }
                        case Player: {
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            intent.putExtra("detail_view_article_id", action.value);
                            intents.add(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }else {
                return null;
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
            return null;
        }

        if (intents.size() > 0) {
            return intents;
        } else {
            return null;
        }
    }





    public enum LinkActions {
        Shopfront("shopfront"),
        ShopfrontWidget("shopfront-widget"),
        Collection("collection"),
        Video("video"),
        Player("player");

        private final String name;

        private LinkActions(String name) {
            this.name = name;
        }

        /**
         * Compares case-sensitively against the slug, unlike fromString, so Video.equals("Video")
         * is false while fromString("Video") returns Video.
         */
        public boolean equals(String other) {
            return other != null && this.name.equals(other);
        }

        /**
         * Linear search over values() ignoring case. Returns null for a null or unknown segment,
         * which getActivities treats as not an action.
         */
        public static LinkActions fromString(String name) {
            if (name != null) {
                for (LinkActions type : LinkActions.values()) {
                    if (name.equalsIgnoreCase(type.name)) {
                        return type;
                    }
                }
            }
            return null;
        }


        @Override
        public String toString() {
            return this.name;
        }
    }


}
