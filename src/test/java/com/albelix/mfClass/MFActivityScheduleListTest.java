/*
 * Drives the schedule list activity under Robolectric against the test backend and checks what
 * each day requests and shows. Helpers open the screen with a booking module, tap a day in the
 * strip, and wait until the shown fragment has that day's index, has loaded, and the backend has
 * recorded a given number of "classes/search" calls. seededIn works out independently, from the
 * backend's seeded classes, which ids fall inside a request's from/until window and in what order.
 * The expected rows are then compared with the adapter's. The search count doubles as a cache
 * check: going back to a day already loaded must not add a search. The controller field lets
 * tearDown destroy whichever activity the test opened.
 */
package com.albelix.mfClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.module.MFBookingModule;
import com.albelix.module.Module;
import com.albelix.myfitapplib.App;
import com.albelix.trainer.model.Trainer;
import com.albelix.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MFActivityScheduleListTest {

    private BackendServer backend;
    /**
     * Set by open and destroyed in tearDown before the backend stops.
     */
    private ActivityController<MFActivityScheduleList> controller;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /**
     * Today runs from now to the end of the day, so late in the day it may rightly show no class;
     * the tapped day two days on always holds seeded classes, and day four none.
     */
    @Test
    public void eachDayLoadsItsWindowAShownDayKeepsItsClassesAndAnEmptyDaySaysSo() throws Exception {
        // Truncated to whole seconds because the "from" filter carries no fractions; a from in the
        // same second as opening would otherwise compare as earlier.
        Instant opened = Instant.ofEpochSecond(System.currentTimeMillis() / 1000);
        MFActivityScheduleList a = open(settingsModule());
        MFScheduleListFragment f = loaded(a, 0, 1);
        JSONObject filters = lastFilters();
        assertEquals(MFActivityScheduleList.DAYS, a.dayAdapter.getItemCount());
        // Today's window starts at the time of loading, not at midnight, so it can't begin before
        // the screen was opened.
        assertFalse(Instant.parse(filters.getString("from")).isBefore(opened));
        // Compared as strings, so utc must produce the same second-precision format as the
        // request.
        assertEquals(utc(DateUtils.getEndOfDay(new Date())), filters.getString("until"));
        assertEquals(seededIn(filters), shownIds(f));

        // The second search; a later day's window starts at that day's midnight.
        tapDay(a, 2);
        f = loaded(a, 2, 2);
        filters = lastFilters();
        assertEquals(utc(DateUtils.getStartOfDay(new Date(), 2)), filters.getString("from"));
        List<String> dayTwo = shownIds(f);
        assertFalse(dayTwo.isEmpty());
        assertEquals(seededIn(filters), dayTwo);

        // Day one is the third search; returning to day two must then show the same rows while the
        // count stays at three.
        tapDay(a, 1);
        loaded(a, 1, 3);
        tapDay(a, 2);
        final MFScheduleListFragment again = a.currentFragment;
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getView() != null && again.scheduleListAdapter.getItemCount() > 0;
            }
        });
        assertEquals(3, searches());
        assertEquals(dayTwo, shownIds(again));

        // No seeded class falls four days ahead, so the fragment shows the empty-list title.
        tapDay(a, 4);
        waitForFlash(a.currentFragment, a.getString(R.string.mf_list_msgtitle_empty));
    }

    /** Day two holds one yoga class of two, day one none. */
    @Test
    public void aSearchNarrowsTheRowsStaysOnATappedDayAndAnEmptyQueryBringsThemBack() throws Exception {
        final MFActivityScheduleList a = open(settingsModule());
        loaded(a, 0, 1);
        tapDay(a, 2);
        final MFScheduleListFragment f = loaded(a, 2, 2);
        // Taken before the query so the wait below can detect the narrowing.
        final int all = f.scheduleListAdapter.getItemCount();
        // The query only reaches the list once the search view exists and the shown list observes
        // searchEnabledObserver.
        waitForSearch(a);
        // The query is lower case while the one matching title contains "Yoga".
        a.searchView.setQuery("yoga", false);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return f.scheduleListAdapter.getItemCount() < all;
            }
        });
        assertEquals(1, f.scheduleListAdapter.getItemCount());
        assertTrue(f.scheduleListAdapter.getItem(0).getTitle().contains("Yoga"));

        // The query stays active on the newly tapped day, and none of day one's three classes
        // matches it.
        tapDay(a, 1);
        final MFScheduleListFragment day = loaded(a, 1, 3);
        assertEquals(0, day.scheduleListAdapter.getItemCount());
        waitForSearch(a);
        // Clearing the query brings back all three of day one's rows.
        a.searchView.setQuery("", false);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return day.scheduleListAdapter.getItemCount() == 3;
            }
        });
    }

    @Test
    public void aServerErrorShowsItsMessageAndRetryReloads() throws Exception {
        // Site 9 does not exist on the backend, which answers with the title "Unknown site" and a
        // subtitle naming the site.
        MFActivityScheduleList a = open(style2Module("[9]"));
        final MFScheduleListFragment f = a.currentFragment;
        final View flash = waitForFlash(f, "Unknown site");
        assertEquals("The club has no site 9.",
                ((TextView) flash.findViewById(R.id.sub_title)).getText().toString());

        // A copy of the first seeded class, made through toString so the original stays at its
        // site, is moved to site 9 so the retry finds exactly one class.
        JSONObject moved = new JSONObject(backend.state.getJSONArray("classes").get(0).toString());
        moved.getJSONObject("location").put("id", 9);
        backend.state.getJSONArray("classes").put(moved);
        flash.findViewById(R.id.re_try).performClick();
        // Runs main-thread work posted up to 500 ms after the retry tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return f.scheduleListAdapter.getItemCount() == 1;
            }
        });
        assertEquals(moved.getString("id"), f.scheduleListAdapter.getItem(0).getId());
        // The failed first load plus the retry.
        assertEquals(2, searches());
    }

    @Test
    public void aReloadThatFindsNoClassesEmptiesTheDay() throws Exception {
        MFActivityScheduleList a = open(settingsModule());
        loaded(a, 0, 1);
        tapDay(a, 2);
        final MFScheduleListFragment f = loaded(a, 2, 2);
        assertTrue(f.scheduleListAdapter.getItemCount() > 0);
        JSONArray classes = backend.state.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            // Moving every class 30 days ahead leaves day two's window empty.
            classes.getJSONObject(i).put("dayOffset", 30);
        }
        // Request code 23 is the one the schedule starts the detail with, and 24 the result the
        // detail sets after recording attendance; here it makes the fragment reload its day.
        f.onActivityResult(23, 24, null);
        // The reload must drop the rows it showed before instead of keeping them when the answer
        // is empty.
        TestBackend.waitFor(() -> searches() == 3 && f.scheduleListAdapter.getItemCount() == 0);
        waitForFlash(f, a.getString(R.string.mf_list_msgtitle_empty));
    }

    @Test
    public void style2ListsAllClassesUnderSectionHeaders() throws Exception {
        // Style 2 with sites 1 and 2 hides the day strip and lists every seeded class in one list.
        MFActivityScheduleList a = open(style2Module("[1,2]"));
        MFScheduleListFragment f = loaded(a, 0, 1);
        assertEquals(View.GONE, a.findViewById(R.id.schedule_day_strip).getVisibility());
        assertEquals(backend.state.getJSONArray("classes").length(), f.scheduleListAdapter.getItemCount());

        RecyclerView list = f.getView().findViewById(R.id.recycle_view_schedule);
        // One of the two decorations draws the section headers measured below.
        assertEquals(2, list.getItemDecorationCount());
        int headers = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            // A row starts a section when it is the first or its header id differs from the row
            // before; only such rows get a top decoration height above zero.
            boolean starts = position == 0 || f.scheduleListAdapter.getHeaderId(position)
                    != f.scheduleListAdapter.getHeaderId(position - 1);
            assertEquals(starts, list.getLayoutManager().getTopDecorationHeight(row) > 0);
            headers += starts ? 1 : 0;
        }
        // At least two sections appear among the rows laid out.
        assertTrue(headers >= 2);
    }

    @Test
    public void aStoredTrainerWithAWrongPasswordIsRemoved() throws Exception {
        Trainer trainer = new Trainer();
        // A seeded staff username with a password the backend rejects; opening the screen is
        // expected to delete the stored trainer.
        trainer.setUserName(backend.state.getJSONArray("staff").getJSONObject(0).getString("username"));
        trainer.setPassword("no-longer-valid");
        trainer.save();

        open(settingsModule());
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Trainer.getFromLocalStore() == null;
            }
        });
    }

    private MFActivityScheduleList open(MFBookingModule module) {
        Intent intent = new Intent(App.instance(), MFActivityScheduleList.class);
        // The extra key the activity reads its module from, wrapped with Parceler.
        intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, module));
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MFActivityScheduleList.class, intent).setup();
        return controller.get();
    }

    private static MFBookingModule settingsModule() {
        // Returns the first booking module in the app configuration.
        for (Module module : Config.getInstance().getModules()) {
            if (module instanceof MFBookingModule) {
                return (MFBookingModule) module;
            }
        }
        throw new AssertionError("no booking module in the settings");
    }

    private static MFBookingModule style2Module(String siteIds) throws Exception {
        // filters is a JSON string nested inside the module JSON; for "[9]" it becomes
        // {"siteIds":[9]}.
        return (MFBookingModule) Module.fromJSON(new JSONObject("{type:'booking', id:5, name:'All classes',"
                + "filters:'{\"siteIds\":" + siteIds + "}', layoutStyle:2}"));
    }

    /** Waits until the shown day is the given one and the searches sent reach the given count. */
    private MFScheduleListFragment loaded(final MFActivityScheduleList a, final int day, final int searches) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MFScheduleListFragment f = a.currentFragment;
                // The index alone could match before loading, and the search count makes sure the
                // load came from the expected request rather than an earlier one.
                return f.index == day && f.isLoaded && searches() == searches;
            }
        });
        return a.currentFragment;
    }

    /** Waits for the search field and for the shown list listening to it. */
    private void waitForSearch(final MFActivityScheduleList a) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.searchView != null && Config.getInstance().searchEnabledObserver.hasObservers();
            }
        });
    }

    private View waitForFlash(final MFScheduleListFragment f, final String title) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's view can still be null while it is being created.
                View flash = f.getView() == null ? null : f.getView().findViewById(R.id.flash_message);
                return flash != null && flash.getVisibility() == View.VISIBLE
                        && title.equals(((TextView) flash.findViewById(androidx.media.R.id.title)).getText().toString());
            }
        });
        return f.getView().findViewById(R.id.flash_message);
    }

    private void tapDay(MFActivityScheduleList a, int day) {
        RecyclerView strip = a.findViewById(R.id.schedule_day_strip);
        // Scrolled and idled first, since findViewHolderForAdapterPosition returns null for a
        // position with no laid-out holder.
        strip.scrollToPosition(day);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.dateLabel).performClick();
        // Lets the click's fragment switch and request start run before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int searches() {
        int n = 0;
        for (BackendServer.Call call : backend.calls) {
            // Counts every search recorded since the backend started, across the whole test.
            n += call.path.equals("classes/search") ? 1 : 0;
        }
        return n;
    }

    private JSONObject lastFilters() throws Exception {
        BackendServer.Call last = null;
        for (BackendServer.Call call : backend.calls) {
            // Keeps overwriting, so the last recorded search wins.
            last = call.path.equals("classes/search") ? call : last;
        }
        // Searches send their filters under data.filters in the request body.
        return last.json().getJSONObject("data").getJSONObject("filters");
    }

    private static List<String> shownIds(MFScheduleListFragment f) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < f.scheduleListAdapter.getItemCount(); i++) {
            ids.add(f.scheduleListAdapter.getItem(i).getId());
        }
        return ids;
    }

    /** Ids of the seeded classes starting in the filters' window, in start order. */
    private List<String> seededIn(JSONObject filters) throws Exception {
        Instant from = Instant.parse(filters.getString("from"));
        Instant until = Instant.parse(filters.getString("until"));
        List<Instant> starts = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        JSONArray classes = backend.state.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            JSONObject c = classes.getJSONObject(i);
            // Each start is today plus dayOffset at startTime in the class's location timezone,
            // turned into an instant.
            ZoneId zone = ZoneId.of(c.getJSONObject("location").getString("timezone"));
            Instant start = LocalDate.now().plusDays(c.getInt("dayOffset"))
                    .atTime(LocalTime.parse(c.getString("startTime"))).atZone(zone).toInstant();
            // Both window ends are inclusive.
            if (!start.isBefore(from) && !start.isAfter(until)) {
                int at = 0;
                // Insertion sort by start: the loop passes every start not after this one, so
                // equal starts keep seed order; with starts [09:00, 10:00] a new 09:00 goes in at
                // index 1.
                while (at < starts.size() && !starts.get(at).isAfter(start)) {
                    at++;
                }
                starts.add(at, start);
                ids.add(at, c.getString("id"));
            }
        }
        return ids;
    }

    private static String utc(Date date) {
        // Whole seconds in UTC with a literal Z, the form the search filters use.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
