/*
 * Stand-in for the AWS mobile client (a sign-in client): nobody signs in here, so the only
 * state is the signed-out guest.
 */
package com.amazonaws.mobile.client;

public enum UserState {
    /**
     * Only GUEST here; the real enum also has signed-in and signed-out states.
     */
    GUEST
}
