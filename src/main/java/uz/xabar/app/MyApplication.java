package uz.xabar.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.twitter.sdk.android.core.Twitter;

/**
 * Keeps the application context for code that has no Context of its own, and initializes the SDKs
 * before any screen opens: Fresco for SimpleDraweeView, the Facebook SDK and Twitter Kit for sign-in.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        Fresco.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        Twitter.initialize(this);
    }

    public static Context getMyApplicationContext() {
        return context;
    }
}
