// Stand-in for AppSync's AWSAppSyncClient: the SDK is not served and the service cannot be had; this one keeps the records in memory.
package com.amazonaws.mobileconnectors.appsync;

import com.amazonaws.amplify.generated.graphql.GetUserIdentityQuery;
import com.amazonaws.amplify.generated.graphql.UpdateAppInstallationMutation;
import com.amazonaws.amplify.generated.graphql.UpdateUserIdentityMutation;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import type.AppInstallationShortInput;
import type.UpdateAppInstallationInput;
import type.UserIdentityInput;

/**
 * Applies the app's three operations to an in-memory store of app installations and user
 * identities, each kept by id; an update of an unknown id creates the record. The identities
 * start from "identities" in stubs/backend-seed.json when that file is there. enqueue answers at
 * once on the caller's thread, since nothing goes over a network.
 */
public class AWSAppSyncClient {
    private final Map<String, UpdateAppInstallationInput> installations = new HashMap<String, UpdateAppInstallationInput>();
    private final Map<String, List<AppInstallationShortInput>> identities = new HashMap<String, List<AppInstallationShortInput>>();

    public AWSAppSyncClient() {
        File seed = new File("stubs/backend-seed.json");
        if (!seed.exists()) {
            return;
        }
        try {
            JSONArray seeded = new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8")).getJSONArray("identities");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject identity = seeded.getJSONObject(i);
                JSONArray items = identity.getJSONArray("appInstallations");
                List<AppInstallationShortInput> list = new ArrayList<AppInstallationShortInput>();
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    list.add(AppInstallationShortInput.builder()
                            .appInstallationId(item.getString("appInstallationId"))
                            .activePushARN(item.optString("activePushARN", null))
                            .deviceName(item.optString("deviceName", null))
                            .build());
                }
                identities.put(identity.getString("id"), list);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the identities of stubs/backend-seed.json", e);
        }
    }

    public Call<UpdateAppInstallationMutation.Data> mutate(final UpdateAppInstallationMutation mutation) {
        return new Call<UpdateAppInstallationMutation.Data>() {
            @Override
            Response<UpdateAppInstallationMutation.Data> execute() {
                UpdateAppInstallationInput input = mutation.input();
                if (input == null || input.id() == null) {
                    return error("Variable 'input.id' has an invalid value: null");
                }
                synchronized (installations) {
                    installations.put(input.id(), input);
                }
                // The data carries no fields here, whereas the service answers a mutation with the
                // fields it selects from the stored record.
                return new Response<UpdateAppInstallationMutation.Data>(new UpdateAppInstallationMutation.Data(), null);
            }
        };
    }

    public Call<UpdateUserIdentityMutation.Data> mutate(final UpdateUserIdentityMutation mutation) {
        return new Call<UpdateUserIdentityMutation.Data>() {
            @Override
            Response<UpdateUserIdentityMutation.Data> execute() {
                UserIdentityInput input = mutation.input();
                if (input == null || input.id() == null) {
                    return error("Variable 'input.id' has an invalid value: null");
                }
                List<AppInstallationShortInput> list = new ArrayList<AppInstallationShortInput>();
                if (input.appInstallations() != null) {
                    list.addAll(input.appInstallations());
                }
                synchronized (identities) {
                    identities.put(input.id(), list);
                }
                return new Response<UpdateUserIdentityMutation.Data>(new UpdateUserIdentityMutation.Data(), null);
            }
        };
    }

    public Call<GetUserIdentityQuery.Data> query(final GetUserIdentityQuery query) {
        return new Call<GetUserIdentityQuery.Data>() {
            @Override
            Response<GetUserIdentityQuery.Data> execute() {
                if (query.id() == null) {
                    return error("Variable 'id' has an invalid value: null");
                }
                List<AppInstallationShortInput> stored;
                synchronized (identities) {
                    stored = identities.get(query.id());
                }
                GetUserIdentityQuery.GetUserIdentity identity = null;
                if (stored != null) {
                    List<GetUserIdentityQuery.AppInstallation> list = new ArrayList<GetUserIdentityQuery.AppInstallation>();
                    for (AppInstallationShortInput i : stored) {
                        list.add(new GetUserIdentityQuery.AppInstallation(i.appInstallationId(), i.activePushARN(), i.deviceName()));
                    }
                    identity = new GetUserIdentityQuery.GetUserIdentity(list);
                }
                return new Response<GetUserIdentityQuery.Data>(new GetUserIdentityQuery.Data(identity), null);
            }
        };
    }

    /**
     * One prepared operation. The stand-in has no cache, so every fetcher reads the store.
     */
    public abstract static class Call<D> implements GraphQLCall<D> {
        abstract Response<D> execute();

        Response<D> error(String message) {
            return new Response<D>(null, Collections.singletonList(message));
        }

        public Call<D> responseFetcher(AppSyncResponseFetchers fetcher) {
            return this;
        }

        @Override
        public void enqueue(GraphQLCall.Callback<D> callback) {
            // onFailure is never called here, while the real client reports network and parsing
            // failures through it.
            callback.onResponse(execute());
        }
    }
}
