// Stand-in for Apollo's Response (AppSync runtime): the SDK is not served and the service cannot be had.
package com.apollographql.apollo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation's answer: its data and the GraphQL error messages, if any.
 */
public final class Response<T> {
    private final T data;
    /**
     * Plain strings here; Apollo keeps Error objects.
     */
    private final List<String> errors;

    public Response(T data, List<String> errors) {
        this.data = data;
        this.errors = errors == null ? new ArrayList<String>() : errors;
    }

    public T data() {
        return data;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }
}
