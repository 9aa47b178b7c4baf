package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

/**
 * Stand-in for Twitter Kit's TwitterApiClient (no registry serves Twitter Kit 3). Gives the account
 * service of one session; it talks to no server. Other services are not here.
 */
public class TwitterApiClient {

    private final User user;

    TwitterApiClient(User user) {
        this.user = user;
    }

    public AccountService getAccountService() {
        return new AccountService(user);
    }
}
