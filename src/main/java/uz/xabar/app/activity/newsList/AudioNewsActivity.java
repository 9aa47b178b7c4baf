/*
 * Shows a paged list of audio news with a player bar and a play button, and controls playback only
 * by sending intents to NotificationService. Pages come back through setNewsList after the base
 * class's loadNewsList runs. The first non-empty page builds the adapter and its listeners, and
 * every non-empty page sends the list to the service without auto play. Row taps and the button
 * send play, pause or resume actions, or restart the service with the full list when the last
 * broadcast asked for that. The service reports position and status to a receiver that updates the
 * highlighted row, the bar and the button icon; currentPosition, status and isRerunService are
 * shared by all of these paths.
 */
package uz.xabar.app.activity.newsList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.activity.MainActivity;
import uz.xabar.app.adapter.newsAdapter.AudioNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.listener.RecyclerClickListener;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.services.NotificationService;

public class AudioNewsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNewsList;
    @BindView(R.id.imgPlay)
    FloatingActionButton imgPlay;
    @BindView(R.id.imgProgress)
    ImageView imgProgress;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvSeen)
    TextView tvSeen;
    @BindView(R.id.imgPost)
    SimpleDraweeView imgPost;

    /**
     * Index of the item in the player bar. Row taps and broadcasts set it, and it goes to the
     * service as the "position" extra.
     */
    int currentPosition = 0;
    /**
     * Copied from each page's finished flag; once it is true, the scroll listener stops asking for
     * pages.
     */
    boolean loadFinished = false;
    /**
     * Null until the first non-empty page arrives in setNewsList, which creates it once.
     */
    AudioNewsAdapter adapter;
    // 2 = paused, 3 = service needs restart, 4 = loading
    int status = NotificationService.BUFFERING;
    /**
     * Set by the receiver when the service asks for a restart or reports STOPPED. While it is
     * true, play, pause and resume each restart the service through runService instead of sending
     * their own action, and runService clears it.
     */
    boolean isRerunService;
    /**
     * Read once from the launching intent; it decides what back does.
     */
    boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_news);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home);

        if (getResources().getBoolean(R.bool.is_small_screen)) {
            getSupportActionBar().setTitle(R.string.title_audio_news);
        }

        isFromNotification = getIntent().getBooleanExtra("is_from_notification", false);
        // Only PAUSED resumes. Any other status, including STOPPED and BUFFERING, goes to pause().
        // Before resuming, the adapter gets the current position so the highlighted row matches
        // the item that plays.
        imgPlay.setOnClickListener(v -> {
            if (status == NotificationService.PAUSED) {
                adapter.setCurrentPosition(currentPosition);
                resume();
            } else {
                pause();
            }
        });

        // Asks for page 0. The result arrives later in setNewsList, so the list and adapter are
        // empty until then.
        loadNewsList(LOAD_TYPE_AUDIO_NEWS, 0, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_audio_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_share && adapter != null) {
            // The adapter is set with the first non-empty page; until then Share does nothing. Shares
            // the item shown in the player bar: the title, then the audio URL on a second line.
            String content = adapter.getCurrentItem(currentPosition).getTitle() + "\n" + adapter.getCurrentItem(currentPosition).getAudioUrl();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.label_share)));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When opened from the notification, back starts MainActivity and closes this screen
        // instead of doing the normal back step.
        if (isFromNotification) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void showLoading() {
        imgProgress.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        imgProgress.startAnimation(rotate);
    }

    /**
     * Stops the rotation before hiding, and GONE also takes the spinner out of the layout.
     */
    private void hideLoading() {
        imgProgress.clearAnimation();
        imgProgress.setVisibility(View.GONE);
    }

    /**
     * Fills the bar from one item. The spinner shows only while status is BUFFERING, which is the
     * starting value, so it stays up until a broadcast reports another status. The title is set
     * selected, which a TextView needs for marquee scrolling.
     */
    private void showMediaControllers(PostModel currentItem) {
        tvTitle.setText(currentItem.getTitle());
        tvTitle.setSelected(true);
        tvDate.setText(currentItem.getDate());
        tvSeen.setText(currentItem.getViews());
        imgPost.setImageURI(currentItem.getImageUrl());
        if (status == NotificationService.BUFFERING) {
            showLoading();
        } else {
            hideLoading();
        }

    }

    /**
     * Runs for each loaded page. The first non-empty page sets up a grid with the span count from
     * resources, a tap listener and an endless scroll listener; later pages go to swapData. A null
     * or empty page only shows a long toast, but loadFinished is still updated from it.
     */
    @Override
    protected void setNewsList(List<PostModel> items, int type, int page, boolean finished) {
        super.setNewsList(items, type, page, finished);
        loadFinished = finished;
        if (items != null && !items.isEmpty()) {
            if (adapter == null) {
                adapter = new AudioNewsAdapter(items);
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), getResources().getInteger(R.integer.spanCountList));
                recyclerNewsList.setLayoutManager(layoutManager);
                recyclerNewsList.setHasFixedSize(true);
                recyclerNewsList.setAdapter(adapter);
                // Example: tapping row 2 sets currentPosition to 2, highlights that row and calls
                // play() for it.
                recyclerNewsList.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), (view, position) -> {
                    currentPosition = position;
                    adapter.setCurrentPosition(currentPosition);
                    play();
                }));
                recyclerNewsList.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        if (!loadFinished) {
                            loadNewsList(LOAD_TYPE_AUDIO_NEWS, page, false);
                        }
                    }
                });

                // The first item fills the bar, and the service is given the list at
                // currentPosition without auto play, so nothing plays until the user acts.
                showMediaControllers(items.get(0));
                runService(items, false);

            } else {
                adapter.swapData(items);
                // The service gets the longer list without auto play, so rows of later pages play.
                runService(adapter.getItems(), false);
            }
        } else {
            Toast.makeText(this, "Hozircha audio xabarlar yuklanmagan", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The pause icon is set at once. With a restart pending, the service is restarted with auto
     * play at currentPosition; otherwise the play action carries the position and start_new set to
     * true.
     */
    private void play() {
        showMediaControllers(adapter.getCurrentItem(currentPosition));
        imgPlay.setImageResource(R.drawable.ic_pause);

        if (isRerunService) {
            runService(adapter.getItems(), true);
        } else {
            Intent playIntent = new Intent(this, NotificationService.class);
            playIntent.setAction("uz.xabar.app.action.play");
            playIntent.putExtra("position", currentPosition);
            playIntent.putExtra("start_new", true);
            startService(playIntent);
        }

    }

    /**
     * The play icon is set before the service confirms; the next broadcast sets the icon again
     * from the reported status. With a restart pending, even pause restarts the service with auto
     * play.
     */
    private void pause() {
        imgPlay.setImageResource(R.drawable.ic_play);
        if (isRerunService) {
            runService(adapter.getItems(), true);
        } else {
            Intent pauseIntent = new Intent(this, NotificationService.class);
            pauseIntent.setAction("uz.xabar.app.action.pause");
            startService(pauseIntent);
        }
    }

    private void resume() {
        imgPlay.setImageResource(R.drawable.ic_pause);
        if (isRerunService) {
            runService(adapter.getItems(), true);
        } else {
            Intent resumeIntent = new Intent(this, NotificationService.class);
            resumeIntent.setAction("uz.xabar.app.action.resume");
            startService(resumeIntent);
        }
    }

    /**
     * Sends the whole list as two parallel lists, titles and audio URLs in the same order, so
     * "position" indexes the same item in both. Each call resends the full list with the
     * start_foreground action. It also clears isRerunService, so one restart answers a pending
     * request.
     */
    public void runService(List<PostModel> items, boolean autoPlay) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> audioUrls = new ArrayList<>();
        for (PostModel item : items) {
            titles.add(item.getTitle());
            audioUrls.add(item.getAudioUrl());
        }
        isRerunService = false;
        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.putStringArrayListExtra("audio_url", audioUrls);
        playIntent.putStringArrayListExtra("title", titles);
        playIntent.putExtra("auto_play", autoPlay);
        playIntent.putExtra("position", currentPosition);
        playIntent.setAction("uz.xabar.app.action.start_foreground");
        startService(playIntent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterNotificationReceiver();
    }

    /**
     * The receiver is active only between onResume and onPause, so the player bar gets updates
     * only while this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerNotificationReceiver();
    }

    /**
     * Undoes both registrations made in registerNotificationReceiver. The two calls must stay
     * paired, because Context.unregisterReceiver throws for a receiver that is not registered.
     */
    protected void unRegisterNotificationReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaBroadcast);
        unregisterReceiver(mediaBroadcast);
    }

    /**
     * The same receiver and the same notify action are registered both locally and on the context,
     * so it receives that action sent either way.
     */
    protected void registerNotificationReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaBroadcast, new IntentFilter("uz.xabar.app.action.notify"));
        registerReceiver(mediaBroadcast, new IntentFilter("uz.xabar.app.action.notify"));
    }

    private BroadcastReceiver mediaBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing position reads as 0, and a missing status reads as BUFFERING, which shows
            // the spinner.
            int pos = intent.getIntExtra("position", 0);
            status = intent.getIntExtra("status", NotificationService.BUFFERING);

            // The rerun flag comes from the broadcast. Either that flag or status 3 forces status 3
            // and the flag, so the next button press restarts the service.
            isRerunService = intent.getBooleanExtra("re_run_service", false);
            if (isRerunService || (status == NotificationService.STOPPED)) {
                isRerunService = true;
                status = NotificationService.STOPPED;
            }

            // Only a changed position moves the highlight and refills the bar. This path uses the
            // adapter's own current item after setting its position.
            if (currentPosition != pos) {
                currentPosition = pos;
                adapter.setCurrentPosition(currentPosition);
                showMediaControllers(adapter.getCurrentItem());
            }
            // Only PAUSED shows the play icon; STOPPED and every other status show pause.
            if (status == NotificationService.PAUSED) {
                imgPlay.setImageResource(R.drawable.ic_play);
            } else {
                imgPlay.setImageResource(R.drawable.ic_pause);
            }
            if (status == NotificationService.BUFFERING) {
                AudioNewsActivity.this.showLoading();
            } else {
                AudioNewsActivity.this.hideLoading();
            }
        }
    };
}
