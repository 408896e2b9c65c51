package com.albelix.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.module.MembershipCardModule;
import com.albelix.module.Module;
import com.albelix.myfitapplib.App;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void showsTheStoredCardThenTheLicenceRefusalAndRequestsNoProfile() {
        Module module = null;
        for (Module m : Config.getInstance().getModules()) {
            if (m instanceof MembershipCardModule) {
                module = m;
            }
        }
        Intent intent = new Intent(App.instance(), MFMembershipActivity.class)
                .putExtra("Module_PARCEL_KEY", Parcels.wrap(Module.class, module));
        final MFMembershipActivity activity = Robolectric.buildActivity(MFMembershipActivity.class, intent).setup().get();

        assertEquals("Anna Lee", text(activity, R.id.legend_membership_username));
        assertEquals("M1001", text(activity, R.id.legend_membership_number));
        assertEquals("Active", text(activity, R.id.legend_membership_status));
        assertEquals("Gold membership", text(activity, R.id.legend_membership_type));
        // The settings' card shows a QR code: no number under it, a square of 200sp.
        assertEquals("", text(activity, R.id.legend_barcode_number));
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.legend_barcode)).getDrawable()).getBitmap();
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 200, activity.getResources().getDisplayMetrics());
        assertEquals(side, code.getWidth());
        assertEquals(side, code.getHeight());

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
        for (BackendServer.Call call : server.calls) {
            assertTrue(!call.path.equals("partner/profile"));
            licence += call.path.equals("licence/check") ? 1 : 0;
        }
        assertEquals(1, licence);
    }
}
