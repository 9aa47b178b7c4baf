package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for Twitter Kit's Twitter entry point (no registry serves Twitter Kit 3). initialize()
 * makes TwitterCore available; it reads no keys from resources and starts no network client.
 */
public class Twitter {

    public static void initialize(Context context) {
        TwitterCore.init();
    }
}
