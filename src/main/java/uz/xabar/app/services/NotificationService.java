/*
 * Runs a foreground audio player for a list of news audio tracks, driven by intents whose actions
 * name the command. ACTION_START_FOREGROUND loads the URL list, the title list and a start
 * position. Play, pause, resume, next and previous move through those lists, and
 * ACTION_STOP_FOREGROUND stops playback and ends the service. Each play call takes audio focus,
 * replaces the MediaPlayer and prepares it asynchronously, and the prepared callback starts
 * playback. Status changes go through setStatus, which broadcasts ACTION_NOTIFY locally, while
 * showNotification keeps one ongoing notification whose buttons send these same actions back to
 * the service.
 */
package uz.xabar.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.ArrayList;

import uz.xabar.app.R;
import uz.xabar.app.activity.newsList.AudioNewsActivity;

public class NotificationService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public static final String ACTION_INIT = "uz.xabar.app.action.init";
    public static final String ACTION_MAIN = "uz.xabar.app.action.main";
    public static final String ACTION_START_FOREGROUND = "uz.xabar.app.action.start_foreground";
    public static final String ACTION_STOP_FOREGROUND = "uz.xabar.app.action.stop_foreground";
    public static final String ACTION_NEXT = "uz.xabar.app.action.next";
    public static final String ACTION_PREV = "uz.xabar.app.action.prev";
    public static final String ACTION_PLAY = "uz.xabar.app.action.play";
    public static final String ACTION_PAUSE = "uz.xabar.app.action.pause";
    public static final String ACTION_RESUME = "uz.xabar.app.action.resume";
    public static final String ACTION_NOTIFY = "uz.xabar.app.action.notify";
    private static final String AUDIO_CHANNEL_ID = "audio_channel";

    /**
     * Status values carried in the ACTION_NOTIFY broadcast; status starts as BUFFERING.
     */
    public static final int STOPPED = 3;
    public static final int BUFFERING = 4;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    /**
     * Shared by startForeground and the later notify calls, so updates replace the foreground
     * notification instead of adding another.
     */
    public static final int FOREGROUND_SERVICE_ID = 101;

    int status = BUFFERING;

    /**
     * Parallel lists indexed by currentPosition: audioUrls gives the data source and titles gives
     * the notification text. Both come from ACTION_START_FOREGROUND and must be set before any
     * play or notification.
     */
    ArrayList<String> audioUrls;
    ArrayList<String> titles;

    int currentPosition;
    MediaPlayer mediaPlayer;
    /**
     * False from prepareAsync until the player is prepared; start is only valid once it is true.
     */
    boolean prepared;
    /**
     * Null until the first showNotification call builds it and enters the foreground. After that,
     * calls only update its views.
     */
    Notification notification;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the audio focus are let go once the service ends.
        releaseMP();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        if (intent != null && intent.getAction() != null)
            switch (intent.getAction()) {
                // Reads the extras "audio_url", "title", "position" and "auto_play". Without
                // auto_play the lists are only stored, and playback waits for a later ACTION_PLAY.
                case ACTION_START_FOREGROUND:
                    audioUrls = intent.getStringArrayListExtra("audio_url");
                    titles = intent.getStringArrayListExtra("title");
                    currentPosition = intent.getIntExtra("position", 0);
                    boolean autoPlay = intent.getBooleanExtra("auto_play", false);
                    if (autoPlay)
                        play();
                    break;
                case ACTION_PLAY:
                    // With start_new, the given position plays from the beginning even if another
                    // track is active. Without it the button toggles the current player, which
                    // also starts playback when there is no player yet.
                    boolean startNew = intent.getBooleanExtra("start_new", false);
                    if (startNew) {
                        currentPosition = intent.getIntExtra("position", 0);
                        play();
                    } else {
                        playOrPause();
                    }
                    break;
                // Pause and resume both toggle, so a pause sent while already paused resumes
                // playback.
                case ACTION_PAUSE:
                    playOrPause();
                    break;
                case ACTION_RESUME:
                    playOrPause();
                    break;
                case ACTION_PREV:
                    playPrev();
                    break;
                case ACTION_NEXT:
                    playNext();
                    break;
                case ACTION_STOP_FOREGROUND:
                    // The player stops, STOPPED is broadcast with re_run_service true, the
                    // notification is removed and the service ends. onDestroy then releases the
                    // player and the audio focus.
                    mediaPlayer.stop();
                    setStatus(STOPPED);
                    stopForeground(true);
                    stopSelf();
                    break;
            }
        // START_STICKY lets the system recreate the service after it is killed, with a null intent
        // that the check above ignores.
        return START_STICKY;
    }

    private void showNotification() {
        RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.notification_audio_expanded);

        RemoteViews notificationView = new RemoteViews(getPackageName(),
                R.layout.notification_audio);
        // The first call wires each button to a service PendingIntent. The request codes are all
        // 0, but the actions differ, so four separate PendingIntents result.
        if (notification == null) {
            notificationView.setViewVisibility(R.id.imgNotificationIcon, View.VISIBLE);
            notificationView.setViewVisibility(R.id.imgAlbumArt, View.GONE);
            Intent notificationIntent = new Intent(this, AudioNewsActivity.class);
            notificationIntent.putExtra("is_from_notification", true);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            Intent prevIntent = new Intent(this, NotificationService.class);
            prevIntent.setAction(ACTION_PREV);
            PendingIntent pendingPrevIntent = PendingIntent.getService(this, 0,
                    prevIntent, 0);

            Intent playIntent = new Intent(this, NotificationService.class);
            playIntent.setAction(ACTION_PLAY);
            PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0,
                    playIntent, 0);

            Intent nextIntent = new Intent(this, NotificationService.class);
            nextIntent.setAction(ACTION_NEXT);
            PendingIntent pendingNextIntent = PendingIntent.getService(this, 0,
                    nextIntent, 0);

            Intent closeIntent = new Intent(this, NotificationService.class);
            closeIntent.setAction(ACTION_STOP_FOREGROUND);
            PendingIntent pendingCloseIntent = PendingIntent.getService(this, 0,
                    closeIntent, 0);

            notificationView.setOnClickPendingIntent(R.id.imgAudioPlay, pendingPlayIntent);
            notificationView.setOnClickPendingIntent(R.id.imgAudioNext, pendingNextIntent);
            notificationView.setOnClickPendingIntent(R.id.imgAudioPrev, pendingPrevIntent);
            notificationView.setOnClickPendingIntent(R.id.imgNotificationClose, pendingCloseIntent);

            notificationView.setTextViewText(R.id.tvTitle, titles.get(currentPosition));
            // The first build shows the play icon. The pause icon appears once a later call sees a
            // status other than PAUSED.
            notificationView.setImageViewResource(R.id.imgAudioPlay,
                    R.drawable.ic_notification_play);

            bigViews.setOnClickPendingIntent(R.id.imgNotificationClose, pendingCloseIntent);
            bigViews.setOnClickPendingIntent(R.id.imgAudioPlay, pendingPlayIntent);
            bigViews.setOnClickPendingIntent(R.id.imgAudioPrev, pendingPrevIntent);
            bigViews.setOnClickPendingIntent(R.id.imgAudioNext, pendingNextIntent);

            bigViews.setImageViewResource(R.id.imgAudioPlay,
                    R.drawable.ic_notification_play);
            bigViews.setTextViewText(R.id.tvTitle, titles.get(currentPosition));


            // Android 8 and later refuse a notification without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                        AUDIO_CHANNEL_ID, getString(R.string.title_audio_news), NotificationManager.IMPORTANCE_LOW));
            }
            // The custom views, the ongoing flag and the icon are set directly on the built
            // Notification rather than through the builder.
            notification = new NotificationCompat.Builder(this, AUDIO_CHANNEL_ID).build();
            notification.contentView = notificationView;
            notification.bigContentView = bigViews;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.mipmap.ic_launcher;
            notification.contentIntent = pendingIntent;

            startForeground(FOREGROUND_SERVICE_ID,
                    notification);
        } else {
            // Later calls build fresh RemoteViews with the current title and an icon chosen from
            // status: play while PAUSED, and pause for PLAYING, BUFFERING or STOPPED.
            notificationView.setTextViewText(R.id.tvTitle, titles.get(currentPosition));
            bigViews.setTextViewText(R.id.tvTitle, titles.get(currentPosition));

            if (status == PAUSED) {
                notificationView.setImageViewResource(R.id.imgAudioPlay,
                        R.drawable.ic_notification_play);
                bigViews.setImageViewResource(R.id.imgAudioPlay,
                        R.drawable.ic_notification_play);
            } else {
                notificationView.setImageViewResource(R.id.imgAudioPlay,
                        R.drawable.ic_notification_pause);
                bigViews.setImageViewResource(R.id.imgAudioPlay,
                        R.drawable.ic_notification_pause);
            }
            notification.contentView = notificationView;
            notification.bigContentView = bigViews;
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    NOTIFICATION_SERVICE);
            notificationManager.notify(FOREGROUND_SERVICE_ID,
                    notification);
        }
    }

    private void play() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested for each track and held until the service ends, so the grant decides
        // whether playback starts and onAudioFocusChange gets later changes.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // When focus is refused nothing changes: the old player keeps its state and no
        // notification is built.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            try {
                // The previous player is released before a new one is made, so the service holds
                // one MediaPlayer at a time.
                releaseMP();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioUrls.get(currentPosition));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                prepared = false;
                // The lambda parameter shadows the field, so this.mediaPlayer names the field.
                // Playback begins only here, after prepareAsync has finished, followed by PLAYING
                // and a notification refresh.
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    prepared = true;
                    this.mediaPlayer.start();
                    setStatus(PLAYING);
                    showNotification();
                });

                // Tracks chain: finishing one starts the next, and on the last track playNext does
                // nothing.
                mediaPlayer.setOnCompletionListener(mediaPlayer -> playNext());
                mediaPlayer.prepareAsync();
                // Shown right away, before preparation ends, so the first play enters the
                // foreground while the track is still buffering.
                showNotification();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void playNext() {
        // With 3 URLs, positions run 0 to 2. At position 2 the call is ignored rather than
        // wrapping to 0, and at position 0 playPrev likewise does nothing.
        if (currentPosition < audioUrls.size() - 1) {
            currentPosition++;
            play();
        }
    }

    private void playPrev() {
        if (currentPosition > 0) {
            currentPosition--;
            play();
        }
    }

    private void playOrPause() {
        // Decides by player state. With no player it starts the current track, and a playing or
        // looping player is paused. A prepared player that isn't playing resumes, and a player
        // still preparing ignores the request.
        if (mediaPlayer == null) {
            play();
        } else if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
            mediaPlayer.pause();
            setStatus(PAUSED);
            showNotification();
        } else if (prepared) {
            mediaPlayer.start();
            setStatus(PLAYING);
            showNotification();
        }
    }

    /**
     * After a successful release the field becomes null, so playOrPause treats the service as
     * having no player. A release that throws is only logged.
     */
    private void releaseMP() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Each of these three changes toggles the player: a loss while playing pauses, and the
        // following gain resumes if it was paused. Other values, such as a ducking loss, change
        // nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Audio Focus was temporarily taken,
            // i.e. for a phone call
            playOrPause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // Audio Focus was gained again
            playOrPause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Audio Focus was lost,
            // i.e. the user started some other playback app
            playOrPause();
        }
    }

    private void notifyPlayStatus() {
        Intent intent = new Intent(ACTION_NOTIFY);
        intent.putExtra("status", status);
        intent.putExtra("position", currentPosition);
        // re_run_service is true exactly when status is STOPPED, the status set just before the
        // service stops itself.
        intent.putExtra("re_run_service", status == STOPPED);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Every status change must pass through here so the broadcast stays in step with the stored
     * status.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyPlayStatus();
    }

}
