/*
 * Robolectric tests for the audio list with its foreground NotificationService, and for the video
 * list with its sliding panel. Robolectric records service starts without running them. After each
 * action the test takes the next intent aimed at NotificationService and runs it through the
 * ServiceController built in openAudioList, so row taps, notification buttons and list changes all
 * pass through deliver. Playback state is read from the foreground notification's content view,
 * inflated from its RemoteViews, and from the resource ids the play icons were created from. The
 * audio tests call openAudioList first because it sets audio and service.
 */
package uz.xabar.app.activity.newsList;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.TestMyApplication;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.services.NotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    // Audio posts newest first, in the default (Cyrillic) language of the seed
    private static final String TRACK1 = "Футбол шарҳи: ҳафта натижалари", TRACK2 = "Валюта бозори: аудио шарҳ",
            TRACK3 = "Самарқанд ҳақида радио ҳикоя";

    private final Application app = RuntimeEnvironment.getApplication();
    private AudioNewsActivity audio;
    /**
     * Built once per audio test from the first start intent. deliver feeds it every later intent
     * aimed at the service.
     */
    private ServiceController<NotificationService> service;

    @Test
    public void audioListPlaysTappedTracksPausesResumesAndShares() {
        // With no page loaded yet there is nothing to share
        TestMyApplication.stopServer();
        // The server is stopped, so this screen has no page loaded. Tapping share then starts no
        // activity, and the screen is paused before the server runs again.
        ActivityController<AudioNewsActivity> empty = Robolectric.buildActivity(AudioNewsActivity.class, new Intent(app, AudioNewsActivity.class)).setup();
        shadowOf(empty.get()).clickMenuItem(R.id.action_share);
        assertNull(shadowOf(app).getNextStartedActivity());
        empty.pause();
        TestMyApplication.server();

        openAudioList();
        TextView barTitle = audio.findViewById(R.id.tvTitle);
        assertEquals(TRACK1, barTitle.getText().toString());
        // Share before any row is tapped shares the track in the bar
        assertTrue(sharedText().startsWith(TRACK1 + "\nhttp://"));
        // Before any row is tapped there is no foreground notification, even though the list has
        // been loaded.
        assertNull(notificationView());

        // Tapping row 0 plays TRACK1. The wait needs the title, the pause icon (meaning playing)
        // and the hidden loading spinner all at once.
        tap(0);
        View spinner = audio.findViewById(R.id.imgProgress);
        waitUntil(() -> notificationTitle().equals(TRACK1) && notificationPlayIcon() == R.drawable.ic_notification_pause
                && spinner.getVisibility() == View.GONE);
        tap(1);
        waitUntil(() -> notificationTitle().equals(TRACK2));
        assertEquals(TRACK2, barTitle.getText().toString());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification names a channel that must already exist in
        // NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));

        // Each click on the bar's button sends a service intent that deliver runs. The play and
        // pause icons flip together in the notification and in the bar.
        audio.findViewById(R.id.imgPlay).performClick();
        deliver();
        waitUntil(() -> notificationPlayIcon() == R.drawable.ic_notification_play && playIcon() == R.drawable.ic_play);
        audio.findViewById(R.id.imgPlay).performClick();
        deliver();
        waitUntil(() -> notificationPlayIcon() == R.drawable.ic_notification_pause && playIcon() == R.drawable.ic_pause);
        assertTrue(sharedText().startsWith(TRACK2 + "\nhttp://"));

        // A further page goes to the service too, so its rows play
        List<PostModel> next = new ArrayList<>(((BaseAdapter<PostModel, ?>) ((RecyclerView) audio.findViewById(R.id.recyclerNewsList)).getAdapter()).getItems());
        // Hands the current items back as a further page and runs the service intent that
        // produces. Row 4, a row from the added page, then plays TRACK1.
        audio.setNewsList(next, 3, 1, true);
        deliver();
        tap(4);
        waitUntil(() -> notificationTitle().equals(TRACK1) && barTitle.getText().toString().equals(TRACK1));

        // Play/pause while a tapped track still loads leaves it loading, and it then plays
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer made from here on is recorded in creation order and set to EMULATE
        // invalid-state handling. players.get(0) is therefore the player made for tap(2).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        // Item 2's URL gets a 60000 ms track with a 2000 ms preparation delay. tap(2) leaves it
        // preparing when ACTION_PLAY arrives, and the test waits for STARTED after that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next.get(2).getAudioUrl()), new ShadowMediaPlayer.MediaInfo(60000, 2000));
        tap(2);
        press(NotificationService.ACTION_PLAY);
        waitUntil(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void notificationButtonsStepTracksAndCloseStopsTheService() {
        openAudioList();
        tap(0);
        waitUntil(() -> notificationTitle().equals(TRACK1));
        TextView barTitle = audio.findViewById(R.id.tvTitle);
        // The player keeps the audio focus while it plays, so a call taking it pauses playback
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // While the track plays, no audio focus listener has been abandoned.
        assertNull(shadowOf(audioManager).getLastAbandonedAudioFocusListener());
        // The listener from the last focus request is given AUDIOFOCUS_LOSS_TRANSIENT. The
        // notification then shows the play icon, meaning paused.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitUntil(() -> notificationPlayIcon() == R.drawable.ic_notification_play);

        // NEXT twice steps TRACK1 to TRACK2 to TRACK3, and PREV then goes back to TRACK2. The bar
        // follows each step.
        press(NotificationService.ACTION_NEXT);
        waitUntil(() -> barTitle.getText().toString().equals(TRACK2) && notificationTitle().equals(TRACK2));
        press(NotificationService.ACTION_NEXT);
        waitUntil(() -> barTitle.getText().toString().equals(TRACK3));
        press(NotificationService.ACTION_PREV);
        waitUntil(() -> barTitle.getText().toString().equals(TRACK2));

        // Stopping the foreground state makes the service stop itself and removes its
        // notification.
        press(NotificationService.ACTION_STOP_FOREGROUND);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNull(notificationView());
        // The bar's button then starts the service over with the list, playing the shown track
        audio.findViewById(R.id.imgPlay).performClick();
        // The bar's button starts the service with ACTION_START_FOREGROUND, auto_play true and
        // position 1, the TRACK2 row still shown in the bar.
        Intent restart = nextServiceIntent();
        assertEquals(NotificationService.ACTION_START_FOREGROUND, restart.getAction());
        assertTrue(restart.getBooleanExtra("auto_play", false));
        assertEquals(1, restart.getIntExtra("position", -1));
    }

    @Test
    public void videoListOpensTappedVideoInAnOutsideAppWithoutYouTubePlayer() {
        VideoListActivity activity = openVideoList();
        // With no YouTube player available, opening the list shows message_youtube_failed as a
        // toast.
        assertEquals(app.getString(R.string.message_youtube_failed), ShadowToast.getTextOfLatestToast());

        // While activities are not checked, the first tap starts a vnd.youtube: URI carrying the
        // video id.
        tapVideo(activity, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("vnd.youtube:Qm3xT7pLw2A"), started.getData());

        // No YouTube app: the browser opens the watch page
        shadowOf(app).checkActivities(true);
        // Only the watch URL gets a resolver. With checkActivities(true) the vnd.youtube intent
        // finds no handler, and the second tap ends on the browser URL for Zr8bN1kVc5E.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=Zr8bN1kVc5E"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
        tapVideo(activity, 1);
        assertEquals(browser.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void videosPlayInThePanelWhenThePlayerStarts() {
        VideoListActivity activity = openVideoList();
        List<String> cued = new ArrayList<>();
        // A one-element array lets the anonymous player set a flag from inside its method.
        boolean[] paused = {false};
        // What the YouTube service would hand over where its app is present
        activity.onInitializationSuccess(activity.youTubePlayerView, new YouTubePlayer() {
            @Override public void setFullscreen(boolean fullscreen) { }
            @Override public void setOnFullscreenListener(OnFullscreenListener listener) { }
            @Override public void cueVideo(String videoId) { cued.add(videoId); }
            @Override public void pause() { paused[0] = true; }
        }, false);
        TextView title = activity.findViewById(R.id.scrollPanel).findViewById(R.id.tvTitle);
        WebView web = activity.findViewById(R.id.webContent);

        tapVideo(activity, 0);
        // The first tap opens the panel. Its title and the HTML loaded into the WebView come from
        // the tapped post.
        settle(activity, true);
        assertEquals("Тошкентда кучли қор ёғди", title.getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Кеча кечқурун пойтахтда кучли қор ёғди."));
        // A second tap while the panel is open swaps in the other post. Both taps cued a video,
        // the second being Zr8bN1kVc5E, and no outside app is started.
        tapVideo(activity, 1);
        assertEquals("Янги смартфон шарҳи", title.getText().toString());
        assertEquals(2, cued.size());
        assertEquals("Zr8bN1kVc5E", cued.get(1));
        assertNull(shadowOf(app).getNextStartedActivity());

        // tvClose pauses the player, and the panel then settles closed.
        activity.findViewById(R.id.tvClose).performClick();
        assertTrue(paused[0]);
        settle(activity, false);
    }

    private void openAudioList() {
        // As the main menu's audio item opens it
        audio = Robolectric.buildActivity(AudioNewsActivity.class, new Intent(app, AudioNewsActivity.class)).setup().get();
        RecyclerView list = audio.findViewById(R.id.recyclerNewsList);
        // The list needs more than two rows laid out before the start intent is read, since tap
        // uses rows up to index 2.
        waitUntil(() -> list.getChildCount() > 2);
        // Opening the list starts the service with ACTION_START_FOREGROUND and the track URLs
        // under "audio_url".
        Intent start = nextServiceIntent();
        assertEquals(NotificationService.ACTION_START_FOREGROUND, start.getAction());
        for (String url : start.getStringArrayListExtra("audio_url")) {
            // Each URL gets a 60000 ms track with no preparation delay, so a tapped row can start
            // playing without waiting.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The service is created once and given the start intent through onStartCommand.
        service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
    }

    private VideoListActivity openVideoList() {
        // As the drawer's video item opens it
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerNewsList);
        // At least two rows must be laid out, since the tests tap rows 0 and 1.
        waitUntil(() -> list.getChildCount() > 1);
        return activity;
    }

    /** Lets the panel slide, on drawn frames as on a screen, until it rests open or closed. */
    private static void settle(VideoListActivity activity, boolean open) {
        SlidingUpPanelLayout panel = activity.findViewById(R.id.slidingLayout);
        // Each poll draws the whole window onto an off-screen 320 by 470 canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            SlidingUpPanelLayout.PanelState state = panel.getPanelState();
            // DRAGGING never counts as settled. Otherwise EXPANDED must match open, so for open
            // false any state other than EXPANDED passes, e.g. COLLAPSED.
            return state != SlidingUpPanelLayout.PanelState.DRAGGING && (state == SlidingUpPanelLayout.PanelState.EXPANDED) == open;
        });
    }

    private static void tapVideo(VideoListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerNewsList);
        // The click goes to the row's itemParent view, not to the row itself.
        list.getChildAt(position).findViewById(R.id.itemParent).performClick();
    }

    /** A finger tap on the row, then the intent it sends run through the service. */
    private void tap(int position) {
        RecyclerView list = audio.findViewById(R.id.recyclerNewsList);
        View row = list.getChildAt(position);
        // The centre of the row in the list's coordinates, e.g. a row at top 100 with height 80
        // gives y = 140.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. deliver then runs the
        // intent the tap sent to the service.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        deliver();
    }

    /** Sends the notification button's pending intent, as a tap on it does. */
    private void press(String action) {
        Intent button = new Intent(app, NotificationService.class).setAction(action);
        // FLAG_NO_CREATE returns only an existing PendingIntent matching this action, component
        // and request code 0. If the notification registered none, pending is null and send
        // throws.
        PendingIntent pending = PendingIntent.getService(app, 0, button, PendingIntent.FLAG_NO_CREATE);
        try {
            pending.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        deliver();
    }

    private void deliver() {
        // Runs the next NotificationService intent through onStartCommand on the same service
        // instance.
        service.withIntent(nextServiceIntent()).startCommand(0, 1);
    }

    private Intent nextServiceIntent() {
        Intent intent;
        // Pops started-service intents and drops any aimed at other components. It fails once the
        // queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (new Intent(app, NotificationService.class).getComponent().equals(intent.getComponent())) return intent;
        }
        throw new AssertionError("NotificationService not started");
    }

    private String notificationTitle() {
        View view = notificationView();
        // Returns "" when no notification is posted, so a wait on the title keeps checking instead
        // of throwing.
        return view == null ? "" : ((TextView) view.findViewById(R.id.tvTitle)).getText().toString();
    }

    private int notificationPlayIcon() {
        // There is no null check, so this may only be called while the foreground notification
        // exists.
        return shadowOf(((ImageView) notificationView().findViewById(R.id.imgAudioPlay)).getDrawable()).getCreatedFromResId();
    }

    private View notificationView() {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationService.FOREGROUND_SERVICE_ID);
        // Inflates the notification's RemoteViews content view with apply, so its widgets can be
        // read like ordinary views.
        return notification == null ? null : notification.contentView.apply(app, null);
    }

    private int playIcon() {
        FloatingActionButton button = audio.findViewById(R.id.imgPlay);
        // Gives the drawable resource the icon was set from, e.g. R.drawable.ic_pause while
        // playing.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private String sharedText() {
        // The share item starts a chooser. The shared text sits in the wrapped EXTRA_INTENT and
        // begins with the title, a newline and the link.
        shadowOf(audio).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
