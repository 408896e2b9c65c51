/*
 * Tests the accounts list fragment as MainActivity opens it from its menu. setUp starts the
 * backend and saves three users of account 1001: a legend user with a token, an mf user and a
 * staff Trainer. It then opens the list and lays out the RecyclerView at a fixed size so rows have
 * view holders. Tests tap a row's logout control and check the dialog, the row count, local
 * storage and the backend's state or recorded calls. tearDown removes all three users and stops
 * the server.
 */
package com.albelix.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.home.MainActivity;
import com.albelix.modal.AppUser;
import com.albelix.trainer.model.Trainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountsListFragmentTest {

    private BackendServer server;
    private MainActivity activity;
    private RecyclerView list;

    /**
     * The "staff" type makes a Trainer, so tearDown's Trainer.remove() clears it. Every user
     * shares account id "1001", which the backend's accountLinks are keyed by.
     */
    private static AppUser user(String providerId, String type, String first, String last) {
        AppUser user = type.equals("staff") ? new Trainer() : new AppUser();
        user.setAccountId("1001");
        user.setProviderId(providerId);
        user.setProviderType(type);
        user.setFirstName(first);
        user.setLastName(last);
        return user;
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        AppUser legend = user("legend-1001", "legend", "carl", "Diaz");
        legend.setEmail("carl.diaz@example.com");
        // AppUser has no token setter: legend tokens come from another app's login.
        Field token = AppUser.class.getDeclaredField("token");
        token.setAccessible(true);
        // The row is expected to show this MemberNumber upper-cased, as the first test's "LG-552"
        // assertion checks.
        token.set(legend, "h." + Base64.encodeToString("{\"MemberNumber\":\"lg-552\"}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".s");
        legend.save();
        AppUser mf = user("mf-1001", "mf", "Anna", "Lee");
        mf.setUserName("anna.lee");
        mf.save();
        user("staff", "staff", "Mia", "Novak").save();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Every item whose title matches the accounts section title is clicked; the loop does not
        // stop at the first match.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(activity.getString(R.string.SET_ACCOUNTS_SECTION_TITLE))) {
                shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
            }
        }
        // The fragment is found on the platform FragmentManager under the tag "accounts"; if the
        // menu click did not add it, this throws a NullPointerException.
        list = activity.getFragmentManager().findFragmentByTag("accounts").getView().findViewById(R.id.recycler_view);
        layout();
    }

    @After
    public void tearDown() {
        AppUser.removeUserByProvider("legend-1001");
        AppUser.removeUserByProvider("mf-1001");
        Trainer.remove();
        server.stop();
    }

    /**
     * An exact 480x1600 measure and layout makes the RecyclerView bind its rows. Without it,
     * findViewHolderForAdapterPosition returns null and text() throws.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    private String text(int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper until the latest dialog is showing, and fails after 10 s.
     */
    private Dialog waitForDialog() {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listsAccountsOutsideTheProviderGroupFirstAndTheTrainerLast() {
        // Expected order: the legend user first, then the mf user, with the staff Trainer last.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("CD", text(0, R.id.account_user_short_title));
        // On this row the view with the email id carries the full name, and the view with the
        // title id carries the email.
        assertEquals("carl Diaz", text(0, R.id.account_user_email));
        assertEquals("carl.diaz@example.com", text(0, R.id.account_user_title));
        assertEquals("LG-552", text(0, R.id.account_user_id));
        assertEquals("AL", text(1, R.id.account_user_short_title));
        assertEquals("anna.lee", text(1, R.id.account_user_title));
        assertEquals("MN", text(2, R.id.account_user_short_title));
    }

    @Test
    public void slLogoutUnlinksTheInstallationRemovesTheRowAndOkGoesHome() throws Exception {
        // Links installation SL id "sl-7001" to account 1001 in the backend state, so the logout
        // is accepted; without it the backend refuses, as the last test shows.
        server.state.put("accountLinks", new JSONObject().put("1001",
                new JSONObject().put(Config.getSLAppInstallationId(), "sl-7001")));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.logoutOuter).performClick();
        Dialog dialog = waitForDialog();
        assertEquals(activity.getString(R.string.GS_BOOKING_LOGOUT_MSG_MSG), message(dialog));
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(AppUser.getUserByProviderId("mf-1001"));
        // The backend dropped this installation's link from account 1001.
        assertFalse(server.state.getJSONObject("accountLinks").getJSONObject("1001").has(Config.getSLAppInstallationId()));

        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted, so the fragment removal is done before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("accounts"));
    }

    @Test
    public void legendLogoutIsLocalAndLeavesNoMemberNumberOnTheNextRow() {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.logoutOuter).performClick();
        assertEquals(activity.getString(R.string.GS_BOOKING_LOGOUT_MSG_MSG), message(waitForDialog()));
        assertNull(AppUser.getUserByProviderId("legend-1001"));
        // A legend logout must not call the backend's user/logout path.
        for (BackendServer.Call call : server.calls) {
            assertFalse(call.path.equals("user/logout"));
        }
        // Lays the list out again so it rebinds after the removal. Row 0 is then the mf user,
        // whose member-id view must not keep LG-552 from the removed row.
        layout();
        assertEquals("AL", text(0, R.id.account_user_short_title));
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.account_user_id).isShown());
    }

    @Test
    public void anSlLogoutAnsweredAfterTheListWasLeftOnlyRemovesTheUser() throws Exception {
        server.state.put("accountLinks", new JSONObject().put("1001",
                new JSONObject().put(Config.getSLAppInstallationId(), "sl-7001")));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.logoutOuter).performClick();
        // Leaves the list before the logout answer arrives. The wait then polls local storage,
        // because no dialog is expected.
        activity.onBackPressed();
        TestBackend.waitFor(() -> AppUser.getUserByProviderId("mf-1001") == null);
        assertNull(activity.getFragmentManager().findFragmentByTag("accounts"));
    }

    @Test
    public void aReusedRowOfAUserWithoutANameHidesTheFormerTitle() {
        AppUser nameless = new AppUser();
        nameless.setEmail("zoe@example.com");
        // Builds the adapter directly and binds one holder to row 0 and then row 1, which mimics a
        // recycled row.
        RecyclerView.Adapter adapter = new AccountsListAdapter(activity, null,
                new ArrayList<>(Arrays.asList(AppUser.getUserByProviderId("mf-1001"), nameless)));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.account_user_title).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals("zoe@example.com", ((TextView) holder.itemView.findViewById(R.id.account_user_email)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.account_user_title).getVisibility());
    }

    @Test
    public void failedLogoutShowsTheServersErrorAndKeepsTheRow() {
        // The stand-in has no link of this installation to the account, so it refuses.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.logoutOuter).performClick();
        Dialog dialog = waitForDialog();
        // Both the message and the title are the texts from the backend's error answer.
        assertEquals("This device is not signed in to account 1001.", message(dialog));
        assertEquals("Not signed in", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
