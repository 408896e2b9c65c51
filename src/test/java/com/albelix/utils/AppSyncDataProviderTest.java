package com.albelix.utils;

import static org.junit.Assert.assertEquals;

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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSyncDataProviderTest {

    @Test
    public void syncRunTwiceListsThisInstallationOnceBesideTheOthers() {
        // Member "u-1001" is seeded with an identity that lists installation "sl-other-device".
        AppUser user = new AppUser();
        user.setAccountId(Config.getCurrentAccountId());
        user.setProviderType("mf");
        user.setMemberId("u-1001");
        user.save();
        Config.getInstance().clearUser();

        AppSyncDataProvider.updateAppInstallationAndUser();
        AppSyncDataProvider.updateAppInstallationAndUser();

        final List<String> ids = new ArrayList<>();
        AppSyncClientFactory.getInstance(App.instance())
                .query(GetUserIdentityQuery.builder().id("u-1001").build())
                .enqueue(new GraphQLCall.Callback<GetUserIdentityQuery.Data>() {
                    @Override
                    public void onResponse(Response<GetUserIdentityQuery.Data> response) {
                        for (GetUserIdentityQuery.AppInstallation i : response.data().getUserIdentity().appInstallations()) {
                            ids.add(i.appInstallationId());
                        }
                    }

                    @Override
                    public void onFailure(ApolloException e) {
                    }
                });
        assertEquals(Arrays.asList("sl-other-device", Config.getSLAppInstallationId()), ids);
    }
}
