// Stand-in for Apollo's GraphQLCall (AppSync runtime): the SDK is not served and the service cannot be had.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import javax.annotation.Nonnull;

/**
 * A prepared operation; enqueue runs it and reports to the callback.
 */
public interface GraphQLCall<T> {
    void enqueue(Callback<T> callback);

    abstract class Callback<T> {
        public abstract void onResponse(@Nonnull Response<T> response);

        public abstract void onFailure(@Nonnull ApolloException e);
    }
}
