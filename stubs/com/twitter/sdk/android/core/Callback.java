package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stand-in for Twitter Kit 3's Callback (no registry serves Twitter Kit 3). A retrofit callback that
 * turns a successful response into success(Result) and an unsuccessful response or a failed call
 * into failure(TwitterException). Also what the login button reports to.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<>(response.body(), response));
        } else {
            failure(new TwitterException("Unsuccessful response: HTTP " + response.code()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException("Request failed: " + t.getMessage(), t));
    }
}
