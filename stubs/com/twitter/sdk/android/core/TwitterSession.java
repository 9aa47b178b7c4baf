package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterSession (no registry serves Twitter Kit 3): the user id and screen
 * name of a login. It carries no auth token.
 */
public class TwitterSession {

    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
