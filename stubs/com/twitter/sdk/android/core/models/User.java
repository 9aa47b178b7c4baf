package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's User model (no registry serves Twitter Kit 3): the user a login reported.
 * Only the id, name, screen name and profile image URL; no other profile fields.
 */
public class User {

    private final long id;
    public final String name;
    public final String screenName;
    public final String profileImageUrl;

    public User(long id, String name, String screenName, String profileImageUrl) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
    }

    public long getId() {
        return id;
    }
}
