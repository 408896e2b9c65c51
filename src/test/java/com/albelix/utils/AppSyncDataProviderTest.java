/*
 * Checks that running AppSyncDataProvider.updateAppInstallationAndUser twice for a saved mf user
 * lists this installation only once in the member's identity. The installation already seeded for
 * that member stays listed beside it. The identity is read back with GetUserIdentityQuery through
 * the app's AppSync client, and the saved user is removed before the assertions.
 */
package com.albelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albelix.config.Config;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;
import com.amazonaws.amplify.generated.graphql.GetUserIdentityQuery;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSyncDataProviderTest {

    @Test
    public void syncRunTwiceListsThisInstallationOnceBesideTheOthers() {
        // Member "sl-7001" is seeded with an identity that lists another installation.
        AppUser user = new AppUser();
        // The account and provider id follow the current account, with the provider id formed as
        // "mf-" plus the account id.
        user.setAccountId(Config.getCurrentAccountId());
        user.setProviderId("mf-" + Config.getCurrentAccountId());
        user.setProviderType("mf");
        user.setMemberId("sl-7001");
        user.save();

        AppSyncDataProvider.updateAppInstallationAndUser();
        // The second run is the duplicate case. Collections.frequency later expects this
        // installation id to appear exactly once.
        AppSyncDataProvider.updateAppInstallationAndUser();

        final List<String> ids = new ArrayList<>();
        AppSyncClientFactory.getInstance(App.instance())
                .query(GetUserIdentityQuery.builder().id("sl-7001").build())
                .enqueue(new GraphQLCall.Callback<GetUserIdentityQuery.Data>() {
                    @Override
                    public void onResponse(Response<GetUserIdentityQuery.Data> response) {
                        // Each installation id in the identity is collected. onFailure adds
                        // nothing, so a failed query leaves ids empty and the frequency assertion
                        // fails.
                        for (GetUserIdentityQuery.AppInstallation i : response.data().getUserIdentity().appInstallations()) {
                            ids.add(i.appInstallationId());
                        }
                    }

                    @Override
                    public void onFailure(ApolloException e) {
                    }
                });
        // ids is read right after enqueue without waiting, so the assertions rely on the callback
        // having run by this point.
        AppUser.removeUserByProvider(user.getProviderId());
        assertEquals(1, Collections.frequency(ids, Config.getSLAppInstallationId()));
        // The seeded installation of another device must still be listed after both runs.
        assertTrue(ids.contains("5d0e9b7a-2c41-4f6e-8a93-0b7c1e2d3f40"));
    }
}
