/*
 * Checks that a ShopFrontModule wrapped under its base type Module is written into an Android
 * Parcel and read back as a ShopFrontModule, with its id, name and shop-front id unchanged.
 */
package com.albelix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleParcelTest {

    @Test
    public void aModuleWrappedAsModuleComesBackFromAParcelAsItsOwnType() throws Exception {
        Module shopFront = Module.fromJSON(new JSONObject("{\"type\":\"shopFront\",\"id\":3,\"name\":\"Videos\",\"shopFrontId\":\"12\"}"));
        Parcel parcel = Parcel.obtain();
        // The module is wrapped as Module.class rather than its runtime class, so the base-type
        // adapter is used. The test expects that adapter to still restore the subclass.
        parcel.writeParcelable(Parcels.wrap(Module.class, shopFront), 0);
        parcel.setDataPosition(0);
        // The generated Module$$Parcelable's class loader is passed so readParcelable can resolve
        // the Parcelable class that was written.
        Parcelable read = parcel.readParcelable(Module$$Parcelable.class.getClassLoader());

        Module module = Parcels.unwrap(read);
        assertTrue(module instanceof ShopFrontModule);
        assertEquals(3, module.getId());
        assertEquals("Videos", module.getName());
        assertEquals("12", ((ShopFrontModule) module).getShopFrontId());
    }
}
