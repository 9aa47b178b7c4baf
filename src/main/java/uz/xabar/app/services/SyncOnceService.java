/*
 * Runs a one-off sync when Preferences reports that the last one has expired. It deletes old posts
 * from the local table, requests assets from the API and saves categories, tags, CSS and JS on
 * success. An unsuccessful or failed request is retried with a clone of the call until
 * attemptCount reaches 3, after which the service stops itself. It also stops at once when no sync
 * is due.
 */
package uz.xabar.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.xabar.app.database.TablePost;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.ApiInterface;
import uz.xabar.app.retrofit.response.AssetsResponse;
import uz.xabar.app.utils.Preferences;

/**
 * Service which removes old posts and reloads assets once the last sync has expired
 */

public class SyncOnceService extends Service {

    private ApiInterface serviceApi;

    /**
     * Static, so the count is kept across starts of the service within the process and is only
     * increased here. At most three retries happen in total.
     */
    private static int attemptCount = 0;

    public SyncOnceService() {
        serviceApi = ApiClient.getApiInterface();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Preferences.getInstance(getBaseContext()).isOneSyncExpired()) {
            // Old posts are removed before the request, so they are deleted even if every assets
            // attempt fails.
            TablePost.removeOldPosts(getBaseContext());
            Call<AssetsResponse> assetsResponseCall = serviceApi.getAssets();
            assetsResponseCall.enqueue(new Callback<AssetsResponse>() {
                @Override
                public void onResponse(Call<AssetsResponse> call, Response<AssetsResponse> response) {
                    // Success needs a successful HTTP answer with a body and also the body's own
                    // success flag. Anything else counts as a failed attempt.
                    if (response != null && response.isSuccessful()
                            && response.body() != null && response.body().isSuccessful()) {
                        Preferences.getInstance(getApplicationContext()).saveAssets(
                                response.body().getCategories(),
                                response.body().getTags(),
                                response.body().getCss(),
                                response.body().getJs());

                        SyncOnceService.this.stopSelf();
                    } else
                        reTry();
                }

                private void reTry() {
                    if (attemptCount < 3) {
                        attemptCount++;
                        // A Retrofit call can be executed only once, so a clone is enqueued,
                        // reusing this same callback.
                        assetsResponseCall.clone().enqueue(this);
                    } else
                        SyncOnceService.this.stopSelf();
                }

                @Override
                public void onFailure(Call<AssetsResponse> call, Throwable t) {
                    reTry();
                }
            });
        } else {
            stopSelf();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
