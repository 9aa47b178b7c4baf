package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Twitter Kit's TwitterCore (no registry serves Twitter Kit 3). Holds, in memory, the
 * user of every session a TwitterLoginButton has logged in, and hands out API clients that answer
 * from it. getInstance() throws IllegalStateException until Twitter.initialize() has run. Sessions
 * are not persisted, and there is no session manager, guest session or log out.
 */
public class TwitterCore {

    private static TwitterCore instance;

    private final Map<Long, User> users = new HashMap<>();

    static synchronized void init() {
        if (instance == null) instance = new TwitterCore();
    }

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Twitter.initialize() has not been called");
        }
        return instance;
    }

    /** Keeps the session's user, as reported by the login, for its API client. */
    public synchronized void addSession(TwitterSession session, User user) {
        users.put(session.getUserId(), user);
    }

    public synchronized TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(users.get(session.getUserId()));
    }
}
