/*
 * Tests the membership card screen opened from the first home row. setUp saves an mf user whose
 * metadata JSON supplies the card's number, status, type and barcode. The tests check the card
 * texts, the QR bitmap size, the full window brightness and the restored system brightness. They
 * also check the backend's licence refusal and that no profile is requested before a grant. Other
 * tests cover a profile answer after the screen is destroyed, the error banner with no stored
 * user, and the write-settings dialog.
 */
package com.albelix.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;
import com.albelix.freeems.R;
import com.albelix.home.MainActivity;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MFMembershipActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        AppUser user = new AppUser();
        user.setAccountId("1001");
        user.setProviderId("mf-1001");
        user.setProviderType("mf");
        user.setFirstName("Anna");
        user.setLastName("Lee");
        user.setMemberId("sl-7001");
        user.setMetaData("{\"memberNo\":\"M1001\",\"barcode\":\"M1001-GOLD\",\"statusText\":\"Active\","
                + "\"cardName\":\"Gold membership\"}");
        user.save();
    }

    @After
    public void tearDown() {
        AppUser.removeUserByProvider("mf-1001");
        server.stop();
    }

    private static String text(MFMembershipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        // A null dialog or one without a message view gives "", so polling predicates can call
        // contains() before any dialog appears.
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return view == null ? "" : view.getText().toString();
    }

    /** Opens the card from its row on the home, as a tap does. */
    private static ActivityController<MFMembershipActivity> openCard() {
        // Row 0 of the home starts MFMembershipActivity, as MainActivityTest expects. Its recorded
        // intent is used to build the screen, because Robolectric does not launch it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.home_module_list);
        rows.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(MFMembershipActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Test
    public void showsTheStoredCardThenTheLicenceRefusalAndRequestsNoProfile() {
        // A known system brightness of 90 lets the checks after pause see it restored.
        Settings.System.putInt(App.instance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 90);
        ActivityController<MFMembershipActivity> controller = openCard();
        MFMembershipActivity activity = controller.get();

        assertEquals("Anna Lee", text(activity, R.id.legend_membership_username));
        assertEquals("M1001", text(activity, R.id.legend_membership_number));
        assertEquals("Active", text(activity, R.id.legend_membership_status));
        assertEquals("Gold membership", text(activity, R.id.legend_membership_type));
        // The settings' card shows a QR code: no number under it, a square of 200sp.
        assertEquals("", text(activity, R.id.legend_barcode_number));
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.legend_barcode)).getDrawable()).getBitmap();
        // 200sp converted to pixels with the screen's display metrics; the QR bitmap must be
        // square at that size.
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 200, activity.getResources().getDisplayMetrics());
        assertEquals(side, code.getWidth());
        assertEquals(side, code.getHeight());
        // Brightness is full while the card is in front and back to the user's value after.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);

        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message(ShadowDialog.getLatestDialog()).contains("not licensed");
            }
        });
        assertEquals("The module 1 is not licensed for \"module.open\" in this app.",
                message(ShadowDialog.getLatestDialog()));
        assertEquals("Anna Lee", text(activity, R.id.legend_membership_username));
        int licence = 0;
        // Exactly one licence/check call, and no partner/profile call while the licence is
        // refused.
        for (BackendServer.Call call : server.calls) {
            assertTrue(!call.path.equals("partner/profile"));
            licence += call.path.equals("licence/check") ? 1 : 0;
        }
        assertEquals(1, licence);
        controller.pause();
        assertEquals(90, Settings.System.getInt(App.instance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // Leaving with back restores it too.
        controller.resume();
        activity.finish();
        controller.pause();
        assertEquals(90, Settings.System.getInt(App.instance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /** Waits for the licence refusal, then requests the profile as a granted licence would. */
    private static void loadProfileAfterTheLicenceCheck(MFMembershipActivity activity) throws Exception {
        TestBackend.waitFor(() -> message(ShadowDialog.getLatestDialog()).contains("not licensed"));
        Method load = MFMembershipActivity.class.getDeclaredMethod("loadDataFromServer");
        load.setAccessible(true);
        load.invoke(activity);
    }

    @Test
    public void aProfileAnsweredAfterTheCardWasClosedSchedulesNoPoll() throws Exception {
        AppUser user = AppUser.getUserByProviderId("mf-1001");
        // Gives the stored user a user name and password before the card opens.
        user.setUserName("anna.lee");
        user.setPassword("GreenLane-7");
        user.save();
        ActivityController<MFMembershipActivity> controller = openCard();
        final MFMembershipActivity activity = controller.get();
        loadProfileAfterTheLicenceCheck(activity);
        // Destroys the screen before the profile answer arrives; the wait idles 100 ms per round
        // until loading ends.
        controller.pause().stop().destroy();
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !activity.isLoading;
        });
        // Advances 301 s of looper time, so any delayed poll with a delay up to that would have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertFalse(activity.isLoading);
    }

    @Test
    public void aFailedProfileWithNoStoredUserShowsTheErrorBanner() throws Exception {
        // With no stored user the profile request fails and the flash banner shows "Sign in
        // needed".
        AppUser.removeUserByProvider("mf-1001");
        MFMembershipActivity activity = openCard().get();
        loadProfileAfterTheLicenceCheck(activity);
        final View flash = activity.findViewById(R.id.flash_message);
        TestBackend.waitFor(() -> flash.getVisibility() == View.VISIBLE);
        assertEquals("Sign in needed", ((TextView) flash.findViewById(androidx.media.R.id.title)).getText().toString());
    }

    @Test
    public void withoutTheWriteSettingsGrantThePermissionDialogIsOfferedOnce() {
        AppOpsManager ops = (AppOpsManager) App.instance().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the write-settings app op, so the screen cannot change the system
        // brightness.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), App.instance().getPackageName(),
                AppOpsManager.MODE_ERRORED);
        ActivityController<MFMembershipActivity> controller = openCard();
        // The pause and resume cycle must not offer the dialog a second time, so exactly one offer
        // is counted.
        controller.pause().resume();
        int offers = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            offers += message(dialog).equals(App.instance().getString(R.string.Legend_membershipcard_brightness_message)) ? 1 : 0;
        }
        assertEquals(1, offers);
        // -1f means the window does not override brightness, so without the grant the card leaves
        // brightness to the system.
        assertEquals(-1f, controller.get().getWindow().getAttributes().screenBrightness, 0f);
    }
}
