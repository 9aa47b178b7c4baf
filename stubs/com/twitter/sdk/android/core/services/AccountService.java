package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for Twitter Kit's AccountService (no registry serves Twitter Kit 3). verifyCredentials
 * answers the user that the session's login reported, or HTTP 401 when the session never logged in
 * here; it talks to no server and its flags change nothing. Other account calls are not here.
 */
public class AccountService {

    private final User user;

    public AccountService(User user) {
        this.user = user;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UserCall(user);
    }

    /** A call answered from memory; enqueue reports on the main looper. */
    private static class UserCall implements Call<User> {

        private final User user;
        private boolean executed;
        private volatile boolean canceled;

        UserCall(User user) {
            this.user = user;
        }

        private Response<User> response() {
            if (user == null) {
                return Response.error(401, ResponseBody.create(MediaType.parse("text/plain"), "Not logged in"));
            }
            return Response.success(user);
        }

        private synchronized void markExecuted() {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
        }

        @Override
        public Response<User> execute() throws IOException {
            markExecuted();
            if (canceled) throw new IOException("Canceled");
            return response();
        }

        @Override
        public void enqueue(final Callback<User> callback) {
            markExecuted();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (canceled) {
                    callback.onFailure(this, new IOException("Canceled"));
                } else {
                    callback.onResponse(this, response());
                }
            });
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new UserCall(user);
        }

        @Override
        public Request request() {
            throw new UnsupportedOperationException("Answered from the login result, not over HTTP");
        }
    }
}
