/*
 * Starts the AWS mobile client and reports the outcome to a listener as one string: the user-state
 * enum name on success, or null on any failure. The context argument is only checked for null; the
 * client is initialized with the SDK's stored application context. The result may arrive
 * asynchronously through the callback.
 */
package com.syletia.kinesis.event;

import android.content.Context;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;

import sdk.analytics.core.SdkContext;
import sdk.analytics.core.util.ResultListener;
import sdk.analytics.core.util.SdkLog;

/**
 * Initializes the AWSMobileClient and reports the resulting user state to the listener.
 */
public class AwsMobileInitializer {
    private static final String TAG = AwsMobileInitializer.class.getName();

    public static void initializeAwsMobileClient(Context context, final ResultListener<String> listener) {
        if (context != null) {
            try {
                // Success and error arrive through the callback, possibly after this method has
                // returned. Exceptions thrown during the call itself are handled by the outer
                // catch instead.
                AWSMobileClient.getInstance().initialize(SdkContext.getAppContext(),
                        new Callback<UserStateDetails>() {
                            @Override
                            public void onResult(UserStateDetails userStateDetails) {
                                SdkLog.debug(TAG, "initializeAwsMobileClient:" +
                                        userStateDetails.getUserState());
                                if (listener != null) {
                                    listener.onResult(userStateDetails.getUserState().name());
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                SdkLog.error(TAG, "Initialization error", e);
                                if (listener != null) {
                                    listener.onResult(null);
                                }
                            }
                        }
                );
            } catch (Exception e) {
                SdkLog.error(TAG, "initializeAwsMobileClient", e);
                if (listener != null) {
                    listener.onResult(null);
                }
            }

        } else {
            SdkLog.warn(TAG, "initializeAwsMobileClient - null context");
            // A null context skips initialization but still notifies the listener with null, so a
            // caller waiting on it is not left without a reply.
            if (listener != null) {
                listener.onResult(null);
            }

        }
    }

}
