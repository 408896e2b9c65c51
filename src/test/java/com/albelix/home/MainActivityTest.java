/*
 * Robolectric tests of the home screen without a backend. Each module row starts its screen with
 * the module parceled into the intent. The accounts menu hides the module list behind the accounts
 * fragment, and goBackToHome undoes that. A VIEW link is routed to the screen it names.
 */
package com.albelix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.albelix.freeems.R;
import com.albelix.membership.MFMembershipActivity;
import com.albelix.mfClass.MFActivityScheduleList;
import com.albelix.module.Module;
import com.albelix.myfitapplib.ActivityWebView;
import com.albelix.shopFront.PlayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeListsModulesAndARowOpensItsScreenWithTheModule() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.home_module_list);
        // Expected screens for rows 0 to 3 in order; the adapter must have exactly this many rows.
        Class<?>[] screens = {MFMembershipActivity.class, MFActivityScheduleList.class,
                PlayListActivity.class, ActivityWebView.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Clicks row i with no view and id i; Robolectric records the started intent instead
            // of launching it.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The Module comes back from the "Module_PARCEL_KEY" extra through Parceler, and its
            // name must equal the adapter item of that row.
            Module module = Parcels.unwrap(started.getParcelableExtra("Module_PARCEL_KEY"));
            assertEquals(list.getAdapter().getItem(i), module.getName());
        }
    }

    @Test
    public void accountsMenuShowsTheListAndGoBackToHomeRestoresTheRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.home_module_list);
        // Clicks the menu item with id 1, which the assertions below expect to open the accounts
        // section.
        shadowOf(activity).clickMenuItem(1);
        // Runs the posted fragment transaction before the fragment and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.SET_ACCOUNTS_SECTION_TITLE), activity.getSupportActionBar().getTitle().toString());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("accounts"));
        assertEquals(View.GONE, list.getVisibility());
        activity.goBackToHome();
        assertNull(activity.getFragmentManager().findFragmentByTag("accounts"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aLinkStartsTheScreenItRoutesTo() {
        // The shopfront path with 12 routes to PlayListActivity and passes "12" as the article id
        // extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://club.example/shopfront/12"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("detail_view_article_id"));
    }
}
