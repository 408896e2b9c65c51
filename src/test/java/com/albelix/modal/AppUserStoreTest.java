/*
 * Checks AppUser storage. Saving a second mf user with the same provider id replaces the first,
 * both in the provider lookup and as Config's current user, and the account lists it once.
 * Removing it by provider id clears the lookup, the account list and the current user.
 */
package com.albelix.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.albelix.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUserStoreTest {

    /**
     * Every call uses account "1001" and provider id "mf-1001"; only the member id differs, so a
     * second call saves a user that clashes with the first.
     */
    private AppUser mfUser(String memberId) {
        AppUser user = new AppUser();
        user.setAccountId("1001");
        user.setProviderId("mf-1001");
        user.setProviderType("mf");
        user.setMemberId(memberId);
        user.save();
        return user;
    }

    @Test
    public void savedUserIsFoundListedReplacedAndRemoved() {
        mfUser("m-1");
        assertEquals("m-1", Config.getInstance().getCurrentUser().getMemberId());

        AppUser second = mfUser("m-2");
        assertSame(second, AppUser.getUserByProviderId("mf-1001"));
        // The count stays at 1 after two saves, which shows the second save replaced the first
        // rather than adding a second entry.
        assertEquals(1, AppUser.getAllExternalUsersAccounts("1001").size());
        assertSame(second, Config.getInstance().getCurrentUser());

        AppUser.removeUserByProvider("mf-1001");
        assertNull(AppUser.getUserByProviderId("mf-1001"));
        assertTrue(AppUser.getAllExternalUsersAccounts("1001").isEmpty());
        assertNull(Config.getInstance().getCurrentUser());
    }
}
