// Stand-in for Apollo's ApolloException (AppSync runtime): the SDK is not served and the service cannot be had.
package com.apollographql.apollo.exception;

/**
 * Apollo's has message constructors.
 */
public class ApolloException extends Exception {
}
