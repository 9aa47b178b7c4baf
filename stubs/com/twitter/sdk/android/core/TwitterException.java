package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterException (no registry serves Twitter Kit 3): the error a Callback
 * fails with.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
