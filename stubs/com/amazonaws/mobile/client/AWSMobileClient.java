/*
 * Stand-in for the AWS mobile client (a sign-in client; its package drags in sign-in screens and
 * old support libraries): nobody signs in, initialize reports the guest state, and the
 * credentials are anonymous.
 */
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AnonymousAWSCredentials;

public class AWSMobileClient implements AWSCredentialsProvider {

    private static final AWSMobileClient instance = new AWSMobileClient();

    public static AWSMobileClient getInstance() {
        return instance;
    }

    public void initialize(Context context, Callback<UserStateDetails> callback) {
        if (context == null) {
            callback.onError(new IllegalArgumentException("context is null"));
        } else {
            callback.onResult(new UserStateDetails(UserState.GUEST));
        }
    }

    @Override
    public AWSCredentials getCredentials() {
        // Always anonymous credentials here, unlike the real client, which supplies credentials
        // from its identity pool.
        return new AnonymousAWSCredentials();
    }

    @Override
    public void refresh() {
    }
}
