/*
 * Reacts to a refreshed Firebase instance ID token by reading the current token and sending it to
 * the server through ApiClient's setGcmToken call. It logs when the server reports success, and a
 * failed request is dropped without retry.
 */
package uz.xabar.app.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.retrofit.ApiClient;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FIREBASE";

    public MyFirebaseInstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        // The request runs asynchronously, so onTokenRefresh returns before the server answers.
        ApiClient.getApiInterface().setGcmToken(refreshedToken).enqueue(new Callback<BaseResponse>() {
            @Override
            public void success(Result<BaseResponse> result) {
                if (result.data.isSuccessful()) {
                    Log.d(TAG, "Token sent to server");
                }
            }

            @Override
            public void failure(TwitterException exception) {

            }
        });
    }

}
