package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

/**
 * Stand-in for Twitter Kit's TwitterLoginButton (no registry serves Twitter Kit 3). A click asks for
 * a login by starting an activity for a result (action LOGIN_ACTION, request code 140) from the
 * button's Activity; the Activity must hand the result to onActivityResult. A RESULT_OK carrying the
 * extras user_id, screen_name, name and profile_image_url becomes a TwitterSession whose user
 * TwitterCore keeps, and the callback gets success; anything else, or no app to log in with, gets
 * failure. It does no OAuth itself, stores no token and has no look of its own.
 */
public class TwitterLoginButton extends Button {

    private static final String LOGIN_ACTION = "com.twitter.sdk.android.core.LOGIN";
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(v -> requestLogin());
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    private void requestLogin() {
        if (callback == null) return;
        Activity activity = findActivity();
        if (activity == null) {
            callback.failure(new TwitterException("Authorization failed, no Activity to start the login from"));
            return;
        }
        try {
            activity.startActivityForResult(new Intent(LOGIN_ACTION), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            callback.failure(new TwitterException("Authorization failed, no app handles the login", e));
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) return;
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("user_id")
                || data.getStringExtra("screen_name") == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled or returned no user"));
            return;
        }
        long userId = data.getLongExtra("user_id", 0);
        String screenName = data.getStringExtra("screen_name");
        TwitterSession session = new TwitterSession(userId, screenName);
        User user = new User(userId, data.getStringExtra("name"), screenName, data.getStringExtra("profile_image_url"));
        TwitterCore.getInstance().addSession(session, user);
        callback.success(new Result<>(session, null));
    }
}
