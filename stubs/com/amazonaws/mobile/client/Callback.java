/*
 * Stand-in for the AWS mobile client (a sign-in client): the callback that initialize answers.
 */
package com.amazonaws.mobile.client;

public interface Callback<T> {

    void onResult(T result);

    void onError(Exception e);
}
