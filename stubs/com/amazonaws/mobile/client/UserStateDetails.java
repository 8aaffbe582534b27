/*
 * Stand-in for the AWS mobile client (a sign-in client): the state that initialize reports.
 */
package com.amazonaws.mobile.client;

public class UserStateDetails {

    private final UserState userState;

    /**
     * Takes no details map, unlike the real class.
     */
    public UserStateDetails(UserState userState) {
        this.userState = userState;
    }

    public UserState getUserState() {
        return userState;
    }
}
