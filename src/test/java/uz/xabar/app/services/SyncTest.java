package uz.xabar.app.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.activity.MainActivity;
import uz.xabar.app.activity.SplashActivity;
import uz.xabar.app.database.DatabaseHelper;
import uz.xabar.app.database.TablePost;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;
import uz.xabar.app.utils.TimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the app for the first time, picks the language at that position and answers the first home row. */
    private View firstRun(int language) {
        // The launcher intent is used so the splash takes the same path as a real first start.
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The language picker is a support AlertDialog, and checking that type skips any other
        // dialog shown earlier.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, language, 0);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The splash only records the MainActivity intent it starts, so the test builds that
        // activity itself from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView home = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerNewsList);
        // More than one row means the feed has loaded from the server, not just drawn a
        // placeholder.
        waitUntil(() -> home.getChildCount() > 1);
        return home.getChildAt(0);
    }

    /** The intent that started the service (Robolectric runs none itself). */
    private Intent started(Class<?> service) {
        // This takes the first started intent for that service class; get() throws if the code
        // under test never started it.
        return shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(service.getName()))
                .findFirst().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The first run in Latin is LaunchTest's. */
    @Test
    public void firstRunInRussianShowsTextsNamesAndDatesInRussian() {
        View row = firstRun(2);
        assertEquals("В Ташкенте открылась новая станция метро", text(row.findViewById(R.id.tvTitle)));
        assertEquals("Жамият", text(row.findViewById(R.id.tvCategory)));
        // A post from today shows "Сегодня, " and a time; an older one shows a date that starts
        // with a digit.
        assertTrue(text(row.findViewById(R.id.tvDate)).matches("Сегодня, .*|\\d.*"));
    }

    private long storedPosts() {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), TablePost.TABLE_NAME);
    }

    /** 205 stored posts, the oldest of them a favourite. */
    private void storeOldPosts() {
        List<PostModel> posts = new ArrayList<>();
        for (int i = 0; i < 205; i++) {
            PostModel post = new PostModel();
            // id, shortId, title and content all get the same value, such as "old7" for i = 7.
            post.id = post.shortId = post.title = post.content = "old" + i;
            // Times rise with i, so old0 (1000) is the oldest and old204 (1204) the newest.
            post.publishedOn = 1000 + i;
            posts.add(post);
        }
        TablePost.insertOrUpdatePosts(posts, app, 0);
        TablePost.changeFavoriteData(app, "old0");
    }

    /** Runs the assets refresh that the splash starts, its last run the given seconds ago. */
    private void refreshAssets(long lastRunAgo) {
        // The offset is in seconds, matching the unit the refresh compares with
        // TimeUtils.getCurrentDate().
        Preferences.getInstance(app).put("one_sync_last_date", TimeUtils.getCurrentDate() - lastRunAgo);
        Preferences.getForceInstance(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        SyncOnceService service = Robolectric.buildService(SyncOnceService.class, started(SyncOnceService.class))
                .create().startCommand(0, 1).get();
        // SyncOnceService works off the main thread, so the checks wait until it has stopped
        // itself.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void assetsRefreshOlderThanFourHoursSavesTheAssetsAndKeepsFavouritesAndThe200Newest() {
        storeOldPosts();
        // 4 * 3600 + 60 = 14460 seconds, one minute past the four-hour limit, so the refresh runs.
        refreshAssets(4 * 3600 + 60);
        assertTrue(Preferences.getInstance(app).getCSS().startsWith(".post__body{"));
        assertTrue(Preferences.getInstance(app).getJavaScript().startsWith("document.querySelectorAll"));
        // Of the 205 posts, the 200 newest (old5 to old204) stay. The favourite old0 is kept too,
        // giving 201, while old1 to old4 are removed.
        assertEquals(201, storedPosts());
        assertEquals("old0", TablePost.getPostByIdOrUrl(app, "old0", "").getId());
        // For a removed post the lookup returns an object whose id is null, not null itself.
        assertNull(TablePost.getPostByIdOrUrl(app, "old1", "").getId());
    }

    @Test
    public void assetsRefreshWithinFourHoursLeavesAssetsAndPosts() {
        storeOldPosts();
        // 14340 seconds is one minute short of four hours, so nothing runs. The CSS stays at its
        // empty default and all 205 posts remain.
        refreshAssets(4 * 3600 - 60);
        assertEquals("", Preferences.getInstance(app).getCSS());
        assertEquals(205, storedPosts());
    }

    /** Runs SyncService with the intent until it broadcasts its completion. */
    public static void sync(Application app, Intent start) {
        Robolectric.buildService(SyncService.class, start).create().startCommand(0, 1);
        // SYNC_COMPLETED is broadcast only when the whole sync has finished, page by page, so the
        // checks that follow see the final table.
        waitUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> SyncService.SYNC_COMPLETED.equals(i.getAction())));
    }

    @Test
    public void mainScreenStartsASyncThatStoresEveryPostOfTheLanguagePageByPage() {
        Robolectric.buildActivity(MainActivity.class).create(); // not shown, so its home feed stores nothing first
        // The sync runs with the exact intent MainActivity sent, extras included.
        sync(app, started(SyncService.class));
        // every post in Uzbek whose list item has its content (the table needs it), the oldest too
        assertEquals(33, storedPosts());
        assertEquals("p01", TablePost.getPostByLastUpdate(app).getId());
        assertEquals("p39", TablePost.getPostByIdOrUrl(app, "p39", "").getId());
    }

    @Test
    public void pushSyncEndsWithANotificationThatOpensTheNewestPost() {
        sync(app, new Intent(app, SyncService.class).putExtra(SyncService.SYNC_PUSH, true));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification must name a channel that has been registered, or it could not be shown
        // on Android 8 and later.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Тошкентда янги метро бекати очилди", text(detail.findViewById(R.id.tvTitle)));
    }
}
