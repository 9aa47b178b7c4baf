/*
 * Exercises MainActivity's three tab lists, drawer header, drawer menu and toolbar actions against
 * the API replacement. Its public static helpers read posts from BaseListAdapter, scroll a row
 * into existence before using it, fake finger gestures with MotionEvents and take the intent the
 * app has just started. Tests that stop the server either call retry, which starts it again, or
 * leave it stopped; the next test's TestMyApplication.onCreate then calls server(), which starts a
 * new replacement because the stopped one was cleared.
 */
package uz.xabar.app.activity;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.TestMyApplication;
import uz.xabar.app.activity.newsList.AudioNewsActivity;
import uz.xabar.app.activity.newsList.CategoryNewsListActivity;
import uz.xabar.app.activity.newsList.EditorChoiceNewsListActivity;
import uz.xabar.app.activity.newsList.FavoriteListActivity;
import uz.xabar.app.activity.newsList.PhotoNewsListActivity;
import uz.xabar.app.activity.newsList.PopularNewsListActivity;
import uz.xabar.app.activity.newsList.VideoListActivity;
import uz.xabar.app.commons.BaseListAdapter;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The list of a tab: 0 home, 1 digest, 2 briefly. */
    public static RecyclerView tab(MainActivity activity, int position) {
        // Reads getView from the fragment that getItem returns, so getItem must return the
        // fragment the pager has already shown; a new, unattached fragment would have no view.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position)
                .getView().findViewById(R.id.recyclerNewsList);
    }

    public static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Block rows such as the home strips have a null id, and they appear as null in the
        // returned list.
        for (PostModel post : ((BaseListAdapter) list.getAdapter()).getItems()) ids.add(post.getId());
        return ids;
    }

    public static void waitForItems(RecyclerView list, int count) {
        waitUntil(() -> ((BaseListAdapter) list.getAdapter()).getItems().size() == count);
    }

    public static View row(RecyclerView list, int position) {
        // A RecyclerView lays out only the rows near the viewport, so the row is scrolled to and
        // awaited before its view is used.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end, as a user does to get the next page. */
    public static void scrollToEnd(RecyclerView list) {
        // Brings the last item into view, which is what makes the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A condition that is already true still ends in one idle of the main looper, which lets
        // the scroll lay out.
        waitUntil(() -> true);
    }

    /**
     * A finger pulling the list down from its top. On a device the refresh starts when the spinner's animation
     * has been drawn to its end; Robolectric runs view animations without drawing, so that end is handed on here.
     */
    public static void pullDown(ViewGroup refreshLayout) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        // Down at y 20, moves every 80 px from 60 to 620, up at 620: a 600 px drag, with event
        // times spaced like the y values.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 620; y += 80)
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 620, 0));
        // The spinner is whichever of the first two children is not the RecyclerView, so either
        // child order works.
        View spinner = refreshLayout.getChildAt(refreshLayout.getChildAt(0) instanceof RecyclerView ? 1 : 0);
        waitUntil(() -> spinner.getAnimation() == null);
        // onAnimationEnd is not public on View, so it is found with getDeclaredMethod and made
        // accessible before it is invoked.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
    }

    /** A finger tapping a row of a list that watches touches (RecyclerClickListener). */
    public static void touch(RecyclerView list, int position) {
        View child = row(list, position);
        // Centre of the row in the list's coordinates; the down and up 40 ms apart form a tap.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the retry of the list's footer (the API replacement was stopped), starts the API again and taps it. */
    public static void retry(RecyclerView list) {
        waitUntil(() -> {
            // The retry button sits in the list's footer and becomes visible only after a failed
            // load.
            View button = list.findViewById(R.id.btnRetry);
            return button != null && button.getVisibility() == View.VISIBLE;
        });
        // Restarts the replacement on the same port before the tap, so the retried request can
        // succeed.
        TestMyApplication.server();
        list.findViewById(R.id.btnRetry).performClick();
    }

    /** The end-of-list footer is showing. */
    public static void assertEnd(RecyclerView list) {
        // The last adapter position is the footer row, which must show the end message.
        assertEquals(View.VISIBLE, row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tvMessageEnd).getVisibility());
    }

    public static Intent started(Class<?> screen) {
        // Consumes the next started intent; if none was started, the failure message names the
        // expected screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private MainActivity start() {
        // Built with no intent; setup runs the full start-up, and the tab fragments start their
        // loads.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsItsBlocksThenAllNewsPagesOnScrollRefreshesAndOpensAPost() throws Exception {
        MainActivity activity = start();
        RecyclerView home = tab(activity, 0);
        // main, 5 important, popular strip, 5 last, editor strip, then the first all-news page
        waitForItems(home, 23);
        List<String> ids = ids(home);
        // One main post, five important posts, the popular strip (null), five last posts and the
        // editor strip (null) make 13 rows. A 10-post all-news page follows, starting with p09
        // again, for 23 in all.
        assertEquals("[p01, p03, p06, p09, p13, p18, null, p02, p04, p05, p07, p08, null, p09]", ids.subList(0, 14).toString());
        assertEquals("Тошкентда янги метро бекати очилди", ((TextView) row(home, 0).findViewById(R.id.tvTitle)).getText().toString());

        scrollToEnd(home);
        waitForItems(home, 33);
        // The second all-news page adds 10 posts (23 to 33), and index 23 is its first one.
        assertEquals("p20", ids(home).get(23));

        // p18 climbs into today's ten most viewed before the refresh, which shows it in the popular strip
        RecyclerView strip = row(home, 6).findViewById(R.id.recyclerNewsList);
        assertFalse(ids(strip).contains("p18"));
        // Eleven synchronous API calls raise p18's views on the server only; the app sees the
        // change only after it reloads.
        for (int i = 0; i < 11; i++) ApiClient.getApiInterface().getSetPostView("p18").execute();
        home.scrollToPosition(0);
        // Pull-to-refresh works only once the list cannot scroll up any more.
        waitUntil(() -> !home.canScrollVertically(-1));
        pullDown((ViewGroup) home.getParent());
        waitForItems(home, 23);
        // The refresh rebuilds the first 23 rows with the same ids, and only the strip's own
        // contents change.
        assertEquals(ids, ids(home));
        waitUntil(() -> ids(row(home, 6).findViewById(R.id.recyclerNewsList)).contains("p18"));

        row(home, 0).performClick();
        assertEquals("p01", started(DetailActivity.class).<PostModel>getParcelableExtra("post").getId());
        // the popular strip holds today's most viewed posts
        RecyclerView popular = row(home, 6).findViewById(R.id.recyclerNewsList);
        row(popular, 0).performClick();
        // Row 0 of the strip is p09, today's most viewed post.
        assertEquals("p09", started(DetailActivity.class).<PostModel>getParcelableExtra("post").getId());
        TestMyApplication.stopServer(); // the next test starts from the seed's views again
    }

    @Test
    public void homeRetryAfterAFailedLoadLoadsTheHomeFeed() {
        // Stopped before the activity is built, so the first home load fails and the footer offers
        // retry.
        TestMyApplication.stopServer();
        RecyclerView home = tab(start(), 0);
        retry(home);
        waitForItems(home, 23);
        assertEquals("p01", ids(home).get(0));
    }

    @Test
    public void allNewsRetryLoadsThePageTheScrollAskedFor() {
        RecyclerView home = tab(start(), 0);
        waitForItems(home, 23);
        TestMyApplication.stopServer();
        // The next page's request fails now that the server is stopped.
        scrollToEnd(home);
        retry(home);
        waitForItems(home, 33);
        // the page after p19 under the home feed's cut-off, not page 1 of all posts
        assertEquals("[p20, p21, p22]", ids(home).subList(23, 26).toString());
    }

    @Test
    public void digestAndBrieflyTabsPageToTheEndRefreshAndOpenPosts() throws Exception {
        MainActivity activity = start();
        RecyclerView digest = tab(activity, 1), briefly = tab(activity, 2);
        // Digest loads 10 posts per page; its second page takes it to 17, the whole list, so the
        // end footer shows.
        waitForItems(digest, 10);
        assertEquals("[p01, p03, p05, p06]", ids(digest).subList(0, 4).toString());
        scrollToEnd(digest);
        waitForItems(digest, 17);
        assertEnd(digest);

        waitForItems(briefly, 10);
        scrollToEnd(briefly);
        waitForItems(briefly, 20);
        briefly.scrollToPosition(0);
        waitUntil(() -> !briefly.canScrollVertically(-1));
        pullDown((ViewGroup) briefly.getParent());
        // The refresh goes back to the first page of 10.
        waitForItems(briefly, 10);

        row(briefly, 3).performClick();
        // A briefly row opens VideoListActivity with the post, while a digest row opens
        // DetailActivity.
        assertEquals("p04", started(VideoListActivity.class).<PostModel>getParcelableExtra("post").getId());
        row(digest, 1).performClick();
        assertEquals("p03", started(DetailActivity.class).<PostModel>getParcelableExtra("post").getId());
    }

    @Test
    public void tabRetryAfterAFailedLoadLoadsTheList() {
        TestMyApplication.stopServer();
        RecyclerView digest = tab(start(), 1);
        retry(digest);
        waitForItems(digest, 10);
        assertEquals("p01", ids(digest).get(0));
    }

    @Test
    public void drawerAndToolbarOpenTheirScreens() {
        MainActivity activity = start();
        RecyclerView menu = activity.findViewById(R.id.recyclerNavigation);
        RecyclerView children = activity.findViewById(R.id.recyclerChild);
        // Row 0 is the drawer header; with no signed-in user, tapping it opens sign-in.
        row(menu, 0).performClick();
        started(SignInActivity.class);

        // Row 1 shows the children list of popular periods, and each child passes its order key to
        // PopularNewsListActivity.
        row(menu, 1).performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        String[] orders = {"views_today", "views_l3d", "views_l7d", "views_l30d", "views"};
        for (int i = 0; i < orders.length; i++) {
            // Children rows are tapped with touch events, because that list watches touches.
            touch(children, i);
            assertEquals(orders[i], started(PopularNewsListActivity.class).getStringExtra("order"));
        }
        // Row 2 fills the children list with categories; child 4's id and name go to
        // CategoryNewsListActivity.
        row(menu, 2).performClick();
        touch(children, 4);
        Intent category = started(CategoryNewsListActivity.class);
        assertEquals("5a09b5a62f19e05a6be771f7", category.getStringExtra("category_id"));
        assertEquals("Жамият", category.getStringExtra("category_name"));

        Class<?>[] screens = {PhotoNewsListActivity.class, VideoListActivity.class, EditorChoiceNewsListActivity.class,
                AuthorListActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Rows 3 to 7 each open one screen, and afterwards the children list is hidden.
            row(menu, 3 + i).performClick();
            started(screens[i]);
        }
        assertEquals(View.GONE, children.getVisibility());

        int[] items = {R.id.action_search, R.id.action_favorites, R.id.action_audio};
        Class<?>[] opened = {SearchActivity.class, FavoriteListActivity.class, AudioNewsActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            started(opened[i]);
        }
    }

    @Test
    public void drawerHeaderShowsTheSignedInNameAndLogsOut() throws Exception {
        // Signs in through the API and stores the user before MainActivity is built, so the header
        // shows the name from the start.
        Preferences.getInstance(app).saveUser(ApiClient.getApiInterface().signIn("ali@example.com", "secret1").execute().body());
        MainActivity activity = start();
        RecyclerView menu = activity.findViewById(R.id.recyclerNavigation);
        View header = row(menu, 0);
        assertEquals("Ali Valiyev", ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());

        header.findViewById(R.id.imgLogout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Confirms logout with the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // The header rebinds asynchronously, so the test waits until the sign-in label replaces
        // the name.
        waitUntil(() -> ((TextView) row(menu, 0).findViewById(R.id.tvTitle)).getText().toString()
                .equals(activity.getString(R.string.label_sign_in)));
        assertEquals(View.GONE, row(menu, 0).findViewById(R.id.imgLogout).getVisibility());
    }
}
