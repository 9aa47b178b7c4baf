package com.twitter.sdk.android.core;

import retrofit2.Response;

/**
 * Stand-in for Twitter Kit's Result (no registry serves Twitter Kit 3): the data a Callback succeeded
 * with and the HTTP response it came from (null when there was none).
 */
public class Result<T> {

    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
