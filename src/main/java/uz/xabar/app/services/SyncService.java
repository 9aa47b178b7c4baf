/*
 * Pulls posts from the API into TablePost for one category and broadcasts SYNC_COMPLETED when a
 * run ends. onStartCommand reads the category and the mode flags from the intent and picks one
 * fetch path. The paging path runs through postIterateCallback, which stores each page and, 500 ms
 * later, asks for another until the page is empty or its counter passes the limit. It can then
 * post a notification for the newest post. The mode flags live in static fields, so all instances
 * share them. setSyncCompleted clears isRunning and stops the service.
 */
package uz.xabar.app.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.database.TablePost;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.ApiInterface;
import uz.xabar.app.retrofit.response.PostResponse;
import uz.xabar.app.retrofit.response.model.PostModel;

public class SyncService extends Service {

    private static final String LOG_TAG = "TEST";
    public static final String SYNC_FIRST = "sync_first";
    public static final String SYNC_LAST = "sync_last";
    public static final String SYNC_PUSH = "sync_push";
    private static final int POSTS_LIMIT = 10;
    private static final String CHANNEL_ID = "default_channel";

    public static final String SYNC_CATEGORY = "sync_category";

    /**
     * Read on every start command, before the isRunning check, so a start that arrives mid-sync
     * replaces the category and isFirstRun that callbacks still in flight will read.
     */
    private static int postsCategory = 0;
    private static boolean isFirstRun = false;

    public static String SYNC_COMPLETED = "uz.xabar.app.services.SYNC_COMPLETED";

    private static boolean isPush = false;
    protected static boolean isRunning = false;
    protected static boolean isLast = false;
    protected static boolean isFirst = false;

    public static boolean getIsRunning() {
        return isRunning;
    }

    private ApiInterface serviceApi = ApiClient.getApiInterface();
    private long lastUpdate;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        postsCategory = intent != null ? intent.getIntExtra(SYNC_CATEGORY, 0) : 0;
        long last = TablePost.getLastUpdate(getBaseContext(), postsCategory);
        // A stored last update of 0 means the category has no posts yet; the callback then pages
        // with getLastPosts(requestCount) instead of re-reading the newest posts.
        isFirstRun = (last == 0);

        // A start that arrives while a sync runs starts no fetch; it broadcasts completion at
        // once, which also clears isRunning and calls stopSelf.
        if (!isRunning) {

            isLast = intent != null && intent.getBooleanExtra(SYNC_LAST, false);
            isFirst = intent != null && intent.getBooleanExtra(SYNC_FIRST, false);
            isPush = intent != null && intent.getBooleanExtra(SYNC_PUSH, false);

            // First wins over last, and last over push; push and the default case both take the
            // same update check.
            if (isFirst)
                fetchFirstPosts();
            else if (isLast)
                fetchLastPosts();
            else if(isPush)
                checkApiForUpdates();
            else checkApiForUpdates();
        } else {

            setSyncCompleted();
        }

        // START_STICKY lets the system restart the service with a null intent, which the null
        // checks above turn into category 0 and the default update check.
        return Service.START_STICKY;
    }

    /**
     * Shares postIterateCallback with fetchLastPosts but does not set isRunning, so a second start
     * during this check is not blocked.
     */
    protected void checkApiForUpdates() {

        serviceApi.getLastPosts().enqueue(this.postIterateCallback);
    }

    protected void fetchFirstPosts() {

        isRunning = true;
        Log.i(LOG_TAG, "load previous posts ... " + TablePost.getFirstUpdate(getBaseContext(), postsCategory));
        // A single request with no paging; the run ends once the insert hook or onFailure calls
        // setSyncCompleted.
        serviceApi.getLastPosts().enqueue(new PostUpdateCallback(getBaseContext(), postsCategory) {

            protected void afterPostInsert(List<PostModel> posts) {
                setSyncCompleted();
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                setSyncCompleted();
            }

        });
    }

    protected void fetchLastPosts() {

        isRunning = true;
        Log.i(LOG_TAG, "load last posts ... " + TablePost.getLastUpdate(getBaseContext(), postsCategory));
        serviceApi.getLastPosts().enqueue(this.postIterateCallback);
    }

    /**
     * One instance per service object, so requestCount keeps counting across every loop in that
     * service's life. With requestLimit 5 the check sees old values 0 to 5 and passes six times,
     * asking for pages 1 to 6. On the seventh check the old value is 6, which is more than 5, so
     * the loop stops. That gives at most seven requests while pages stay non-empty.
     */
    private Callback<PostResponse> postIterateCallback = new Callback<PostResponse>() {

        int requestLimit = 5;
        int requestCount = 0;

        @Override
        public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {

            if (response.isSuccessful()) {
                List<PostModel> items = response.body().getItems();
                if (items != null && !items.isEmpty()) {
                    // A positive return value later allows the push notification; it is kept in a
                    // field so the empty-page branch can still see a value from an earlier page.
                    lastUpdate = TablePost.insertOrUpdatePosts(items, getBaseContext(), postsCategory);
                    // Retrofit on Android runs callbacks on the main thread, so this Handler binds
                    // to the main looper; the 500 ms delay spaces out the follow-up requests.
                    new Handler().postDelayed(() -> {
                        if (requestCount++ <= requestLimit) {
                            if (isFirstRun) {
                                Log.d(LOG_TAG, "firstUpdateInDevice " + TablePost.getFirstUpdate(getBaseContext(), postsCategory));
                                serviceApi.getLastPosts(requestCount).enqueue(postIterateCallback);
                            } else {
                                Log.d(LOG_TAG, "lastUpdateInDevice " + TablePost.getLastUpdate(getBaseContext(), postsCategory));
                                serviceApi.getLastPosts().enqueue(postIterateCallback);
                            }
                        } else {
                            Log.d(LOG_TAG, "requestCount++ > requestLimit");
                            // A notification goes out only for push-triggered runs that stored
                            // something with a positive update value.
                            if (lastUpdate > 0 && isPush) {
                                setNotification(TablePost.getPostByLastUpdate(getBaseContext()));
                            }
                            setSyncCompleted();
                        }
                    }, 500);
                } else {
                    if (lastUpdate > 0 && isPush) {
                        Log.d(LOG_TAG, "lastUpdate > 0 && isPush");
                        setNotification(TablePost.getPostByLastUpdate(getBaseContext()));
                    }
                    setSyncCompleted();
                }
            } else {
                Log.d(LOG_TAG, "isSuccessful false");
                setSyncCompleted();
            }
        }

        @Override
        public void onFailure(Call<PostResponse> call, Throwable t) {
            setSyncCompleted();
        }
    };

    /**
     * The broadcast carries isLast and isFirst so receivers can tell which mode finished; clearing
     * isRunning before stopSelf lets the next start command begin a new fetch.
     */
    protected void setSyncCompleted() {

        Log.d(LOG_TAG, "setSyncCompleted");
        Intent intent = new Intent();
        intent.putExtra(SYNC_LAST, isLast);
        intent.putExtra(SYNC_FIRST, isFirst);
        intent.setAction(SYNC_COMPLETED);
        sendBroadcast(intent);
        isRunning = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Opens DetailActivity with the post. Request code 0 with FLAG_UPDATE_CURRENT and notification
     * id 0 mean each new notification replaces the previous one and its extras.
     */
    private void setNotification(PostModel model) {

        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra(DetailActivity.EXTRA_POST, model);
        intent.putExtra(DetailActivity.EXTRA_OPEN_TYPE, DetailActivity.FROM_NOTIFICATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(defaultSoundUri)
                .setSound(defaultSoundUri)
                .setContentTitle(getBaseContext().getResources().getString(R.string.app_name))
                .setContentText(model.title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later refuse a notification without a channel. Push messages use the same one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notifications_admin_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        notificationManager.notify(0, notificationBuilder.build());
    }
}
