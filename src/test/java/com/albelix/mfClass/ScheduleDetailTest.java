/*
 * Exercises the class detail screen, its record-attendance bottom sheet, the favourites list and
 * the my-bookings list against the test backend. Most tests reach the detail as a user would:
 * detailFromSchedule opens the schedule, taps day 1, finds the row with the given title, and
 * starts the detail from the intent the schedule recorded with request code 23. Tests change the
 * seeded class "1007" directly in the backend's state to stand for server-side changes. They then
 * check the sheet, the activity result (24 after recording) or the recorded "events/stream" calls.
 * setUp deletes every stored favourite in Realm so each test starts with none.
 */
package com.albelix.mfClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.legend.MyBookingsListViewActivity;
import com.albelix.mfClass.adapter.MyBookingsListAdapter;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.module.MFBookingModule;
import com.albelix.module.Module;
import com.albelix.myfitapplib.App;
import com.albelix.utils.KinesisEventLog;
import com.albelix.utils.MFFavourite;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        Realm realm = App.getRealmInstance();
        // Realm deletions must run inside a write transaction.
        realm.beginTransaction();
        for (MFFavourite favourite : realm.where(MFFavourite.class).findAll()) {
            favourite.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aScheduleRowOpensTheDetailWithTheClassShown() {
        MFActivityScheduleDetail detail = detailFromSchedule("Body Pump");
        assertEquals("Body Pump", text(detail, R.id.detail_title));
        assertEquals("Anna Berg", text(detail, R.id.detail_trainer));
        assertEquals("Harbour Club - Main Hall", text(detail, R.id.detail_site));
        assertEquals("Booked and paid", text(detail, R.id.detail_booking_status));
        // Only the wording is checked, since the count depends on the seeded availability.
        assertTrue(text(detail, R.id.detail_availability).contains("places available"));
        // The record-attendance button is shown for a class the member has booked.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_record_attendance).getVisibility());
    }

    @Test
    public void recordAttendanceShowsTheReturnedRowAndSetsResult24() throws Exception {
        MFActivityScheduleDetail detail = detailFromSchedule("Body Pump");
        final View sheet = recordAttendance(detail);
        // The done button appears only once the answer has arrived.
        TestBackend.waitFor(() -> sheet.findViewById(R.id.id_done_button).getVisibility() == View.VISIBLE);

        RecyclerView rows = sheet.findViewById(R.id.recycle_view_events);
        // Measured and laid out by hand so getChildAt(0) returns a bound row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("Body Pump", ((TextView) rows.getChildAt(0).findViewById(R.id.mf_schedule_list_item_title)).getText().toString());
        assertEquals("Attended", ((TextView) rows.getChildAt(0).findViewById(R.id.mf_schedule_list_item_wait_status)).getText().toString());
        // 24 is the result the detail hands back to the schedule, which reloads on it.
        assertEquals(24, shadowOf(detail).getResultCode());
        // The backend marks the seeded reservation as attended.
        assertTrue(seeded("1007").getJSONObject("reservation").getJSONObject("reservationDetails").getBoolean("attended"));
    }

    @Test
    public void aClassTheMemberHasNotBookedShowsTheError() throws Exception {
        MFActivityScheduleDetail detail = detailFromSchedule("Body Pump");
        // Cancelled meanwhile on the server.
        seeded("1007").getJSONObject("reservation").put("reservationDetails", new JSONArray());
        // With the booking gone the backend answers with an error, whose text the sheet shows
        // instead of a result row.
        final View sheet = recordAttendance(detail);
        final TextView info = sheet.findViewById(R.id.info_message);
        TestBackend.waitFor(() -> info.getVisibility() == View.VISIBLE);

        assertEquals("You have not booked this class, so its attendance cannot be recorded.", info.getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.id_done_button).getVisibility());
        // RESULT_CANCELED is the default, so no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void aSheetClosedBeforeTheAnswerStillReportsSuccess() {
        final MFActivityScheduleDetail detail = detailFromSchedule("Body Pump");
        // Closing the sheet does not stop the answer from setting result 24 afterwards.
        closedSheet(detail);
        TestBackend.waitFor(() -> shadowOf(detail).getResultCode() == 24);
    }

    @Test
    public void aSheetClosedBeforeAnErrorStillLogsTheFailure() throws Exception {
        MFActivityScheduleDetail detail = detailFromSchedule("Body Pump");
        seeded("1007").getJSONObject("reservation").put("reservationDetails", new JSONArray());
        closedSheet(detail);
        // Passes once any recorded event upload carries the failure event type.
        final String failure = KinesisEventLog.ServerLogEventType.MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE.getValue();
        TestBackend.waitFor(() -> {
            for (BackendServer.Call call : backend.calls) {
                if (call.path.equals("events/stream") && call.body.contains(failure)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theAttendanceLogTakesAnItemWithoutReservation() throws Exception {
        // Neither a reservation nor a leader; the test passes if addDetail does not throw.
        MFScheduleItem item = new MFScheduleItem(new JSONObject("{id:'1', start:'2030-03-05T09:00:00+01:00',"
                + "location:{id:1, name:'Harbour Club'}, subLocation:{id:2, name:'Main Hall'}}"));
        new MFBottomSheetFragment().addDetail(item, new KinesisEventLog());
    }

    @Test
    public void aSavedFavouriteIsListedATapOpensItsScheduleAndItsTrashRemovesIt() throws Exception {
        MFActivityScheduleDetail detail = detailFromSchedule("Body Pump");
        detail.findViewById(R.id.detail_favourite).performClick();
        // The favourite button is disabled once the class is saved.
        assertFalse(detail.findViewById(R.id.detail_favourite).isEnabled());

        MFActivityScheduleFavouriteList list = Robolectric.buildActivity(MFActivityScheduleFavouriteList.class,
                withModule(MFActivityScheduleFavouriteList.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.favourites_list);
        // Lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getChildAt(0);
        assertEquals(1, rows.getChildCount());
        assertEquals("Body Pump", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Harbour Club", ((TextView) row.findViewById(R.id.location)).getText().toString());

        row.findViewById(R.id.item_container).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // A tapped favourite starts the schedule with request code 15 and a module whose filters
        // add the class's type id to the site ids.
        assertEquals(15, started.requestCode);
        assertEquals(MFActivityScheduleList.class.getName(), started.intent.getComponent().getClassName());
        MFBookingModule opened = Parcels.unwrap(started.intent.getParcelableExtra("Module_PARCEL_KEY"));
        assertEquals("{\"siteIds\":[1,2],\"typeIds\":[\"306\"]}", opened.getFilters());

        // 250 px leftward drag slides the row's container out of view and uncovers the trash
        // button.
        dragLeft(row);
        assertTrue(row.findViewById(R.id.item_container).getLeft() < 0);
        row.findViewById(R.id.trash).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.favourites_empty).getVisibility());
        // The trash removes the favourite from Realm as well as from the list.
        assertTrue(App.getRealmInstance().where(MFFavourite.class).findAll().isEmpty());
    }

    @Test
    public void myBookingsListsOnlyBookedClassesAndARowOpensTheDetail() {
        MyBookingsListViewActivity bookings = Robolectric.buildActivity(MyBookingsListViewActivity.class,
                withModule(MyBookingsListViewActivity.class)).setup().get();
        final RecyclerView rows = bookings.findViewById(R.id.my_bookings_list);
        TestBackend.waitFor(() -> rows.getChildCount() > 0);

        // Every listed title must be one of the seeded bookings, and at least "Body Pump" and
        // "Kettlebell" must appear.
        List<String> booked = Arrays.asList("Early Bird Circuit", "Morning Yoga", "Pilates Core", "Body Pump", "Kettlebell");
        MyBookingsListAdapter adapter = (MyBookingsListAdapter) rows.getAdapter();
        String titles = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertTrue(adapter.getItem(i).getTitle(), booked.contains(adapter.getItem(i).getTitle()));
            // Each title gets a trailing comma, so "Body Pump," matches a title ending there and
            // split(",")[0] gives the first title.
            titles += adapter.getItem(i).getTitle() + ",";
        }
        assertTrue(titles, titles.contains("Body Pump,") && titles.contains("Kettlebell,"));

        // The first child is taken to be adapter position 0, whose title the opened detail must
        // show.
        rows.getChildAt(0).performClick();
        Intent started = shadowOf(bookings).getNextStartedActivity();
        MFActivityScheduleDetail detail = Robolectric.buildActivity(MFActivityScheduleDetail.class, started).setup().get();
        assertEquals(titles.split(",")[0], text(detail, R.id.detail_title));
    }

    /** Opens the module's schedule, taps tomorrow and the row with this title, and starts the detail it asks for. */
    private MFActivityScheduleDetail detailFromSchedule(final String title) {
        final MFActivityScheduleList schedule = Robolectric.buildActivity(MFActivityScheduleList.class,
                withModule(MFActivityScheduleList.class)).setup().get();
        RecyclerView strip = schedule.findViewById(R.id.schedule_day_strip);
        // Position 1 of the strip is tomorrow.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dateLabel).performClick();
        final View[] row = new View[1];
        // Scans the laid-out rows on each poll and keeps the last one whose title matches.
        TestBackend.waitFor(() -> {
            if (schedule.currentFragment.getView() == null) {
                return false;
            }
            RecyclerView list = schedule.currentFragment.getView().findViewById(R.id.recycle_view_schedule);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.mf_schedule_list_item_title);
                row[0] = title.equals(shown.getText().toString()) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        row[0].performClick();
        ShadowActivity.IntentForResult started = shadowOf(schedule).getNextStartedActivityForResult();
        // 23 is the request code the schedule's fragment reloads on when the detail returns.
        assertEquals(23, started.requestCode);
        return Robolectric.buildActivity(MFActivityScheduleDetail.class, started.intent).setup().get();
    }

    /** A finger drawn from right to left across the row. */
    private static void dragLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // Touches at mid-height so the events land inside the row.
        float y = row.getHeight() / 2f;
        // Down at x 300, ten moves of 25 px each to x 50 ten ms apart, then up at x 50 after 200
        // ms.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 25, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sheet and closes it before its request can be answered. */
    private static void closedSheet(MFActivityScheduleDetail detail) {
        detail.findViewById(R.id.detail_record_attendance).performClick();
        // Runs the add transaction now so the fragment can be found by its tag and has a view.
        detail.getSupportFragmentManager().executePendingTransactions();
        ((MFBottomSheetFragment) detail.getSupportFragmentManager().findFragmentByTag("record_attendance"))
                .getView().findViewById(R.id.close_button).performClick();
        detail.getSupportFragmentManager().executePendingTransactions();
    }

    private View recordAttendance(MFActivityScheduleDetail detail) {
        detail.findViewById(R.id.detail_record_attendance).performClick();
        // Lets the click's fragment transaction run so the sheet can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MFBottomSheetFragment) detail.getSupportFragmentManager().findFragmentByTag("record_attendance")).getView();
    }

    /** The intent the schedule's menu starts the screen with. */
    private static Intent withModule(Class<?> screen) {
        MFBookingModule module = null;
        for (Module m : Config.getInstance().getModules()) {
            // Unlike the schedule test's helper, this keeps the last booking module in the
            // configuration.
            module = m instanceof MFBookingModule ? (MFBookingModule) m : module;
        }
        return new Intent(App.instance(), screen).putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, module));
    }

    private JSONObject seeded(String id) throws Exception {
        JSONArray classes = backend.state.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            if (classes.getJSONObject(i).getString("id").equals(id)) {
                return classes.getJSONObject(i);
            }
        }
        throw new AssertionError("no class " + id);
    }

    private static String text(Activity activity, int id) {
        // Reads the shown text of a TextView in the activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
