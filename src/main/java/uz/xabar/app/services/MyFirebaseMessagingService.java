/*
 * Turns incoming Firebase data messages into post notifications. onMessageReceived exits early
 * unless notifications are enabled in Preferences and the message marks the post as available for
 * the stored language index. It then fetches the post details by post_id, and the callback passes
 * a non-null post to createPostNotification. That method creates the channel on Android 8 and
 * later, builds an intent that opens DetailActivity with the post, and posts the notification. The
 * notificationManager field is set in createPostNotification before setupChannels reads it, so
 * that order must be kept.
 */
package uz.xabar.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import uz.xabar.app.R;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.response.DetailResponse;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String ADMIN_CHANNEL_ID = "default_channel";

    private NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("TEST", "onMessageReceived");
        if (Preferences.getInstance(this).isNotificationEnabled()) {
            Log.d("TEST", "isNotificationEnabled");
            String postId = remoteMessage.getData().get("post_id");
            String hasRussian = remoteMessage.getData().get("has_russian");
            String hasUzbek = remoteMessage.getData().get("has_uzbek");

            // A language index of 3 selects the has_russian flag, and any other index selects
            // has_uzbek. A missing, empty or "no" value drops the message, so a post with
            // has_uzbek=yes and has_russian=no reaches only users whose index isn't 3.
            if (Preferences.getLanguageIndex() != 3) {
                if (TextUtils.isEmpty(hasUzbek) || hasUzbek.equals("no")) {
                    Log.d("TEST", "not hasUzbek ");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(hasRussian) || hasRussian.equals("no")) {
                    Log.d("TEST", "not hasRussian ");
                    return;
                }
            }

            // Without a post_id nothing is fetched and no notification is shown, even after the
            // language check passed.
            if (!TextUtils.isEmpty(postId)) {
                Log.d("TEST", "getDetail");
                ApiClient.getApiInterface()
                        .getDetail(postId)
                        .enqueue(new Callback<DetailResponse>() {
                    @Override
                    public void success(Result<DetailResponse> result) {
                        if (result.data.isSuccessful()) {
                            PostModel postModel = result.data.getPost();
                            if (postModel != null) {
                                createPostNotification(postModel);
                            }
                        }
                    }
                    @Override
                    public void failure(TwitterException exception) {
                    }
                });
            }
        }
    }

    private void createPostNotification(PostModel postModel) {
        Log.d("TEST", "createPostNotification");

        // Stored in the field so that setupChannels, called next, can register the channel with
        // it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }

        Intent intent = new Intent(MyFirebaseMessagingService.this, DetailActivity.class);
        intent.putExtra(DetailActivity.EXTRA_OPEN_TYPE, DetailActivity.FROM_NOTIFICATION);
        intent.putExtra(DetailActivity.EXTRA_POST, postModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // PendingIntents with the same request code whose intents differ only in extras are
        // matched as one and keep the first one's extras. A per-post action keeps each
        // notification opening its own post.
        intent.setAction("unique_" + postModel.getId().hashCode());

        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                0);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The title is the category name that Preferences resolves from the post's categories, and
        // the text is the post title. Auto-cancel removes the notification once tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_stat_xabar_notification)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(Preferences.getInstance(this).getCategoryName(postModel.getCategories()))
                        .setContentText(postModel.getTitle())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri);

        // Get an instance of NotificationManager
        NotificationManager mNotificationManager = (NotificationManager) (getSystemService(NOTIFICATION_SERVICE));
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        if (mNotificationManager != null) {
            // A random id per notification keeps a new post from replacing an earlier one, so
            // several posts can be listed at once. Ids only collide by chance.
            mNotificationManager.notify((int) (Math.random() * Integer.MAX_VALUE), notification);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);
        // Runs for every notification. Recreating a channel with the same id does not reset its
        // importance or settings the user changed, so these values apply mainly on first creation.
        NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
}
