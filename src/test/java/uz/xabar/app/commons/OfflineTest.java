/*
 * Checks that with online mode off the app's screens fill from the posts stored on the device.
 * Before each test the sync service stores the latest posts, the setting is turned off and the API
 * server is stopped, so a screen that still needed the network would show no posts. The ids helper
 * reads a list through its adapter's items. The list helper builds a screen and waits for its
 * first rows.
 */
package uz.xabar.app.commons;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uz.xabar.app.R;
import uz.xabar.app.TestMyApplication;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.activity.MainActivity;
import uz.xabar.app.activity.SearchActivity;
import uz.xabar.app.activity.SettingsActivity;
import uz.xabar.app.activity.newsList.CategoryNewsListActivity;
import uz.xabar.app.activity.newsList.EditorChoiceNewsListActivity;
import uz.xabar.app.activity.newsList.FavoriteListActivity;
import uz.xabar.app.activity.newsList.PopularNewsListActivity;
import uz.xabar.app.activity.newsList.TagsNewsListActivity;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.services.PushTest;
import uz.xabar.app.services.SyncService;
import uz.xabar.app.services.SyncTest;
import uz.xabar.app.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * A category id and a tag id used by more than one test.
     */
    private static final String SOCIETY = "5a09b5a62f19e05a6be771f7", TASHKENT = "5a3a393101abe2a621f1d1de";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the latest posts as the app's sync does, turns the online mode off in the settings, stops the API. */
    @Before
    public void goOffline() {
        SyncTest.sync(app, new Intent(app, SyncService.class));
        PushTest.tapSetting(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "is_online_mode", -1);
        // Fails here, before the server stops, if the tap left online mode on.
        assertFalse(Preferences.getInstance(app).isOnlineMode());
        // Stopped only after the sync, which still has to reach the server to store the posts.
        TestMyApplication.stopServer();
    }

    /**
     * Casts to a raw BaseListAdapter and to BaseAdapter<PostModel, ?> are unchecked.
     */
    @SuppressWarnings("unchecked")
    private static List<String> ids(RecyclerView list) {
        // Handles both adapter kinds the lists use. Any other adapter type throws
        // ClassCastException.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<PostModel> posts = adapter instanceof BaseListAdapter ? ((BaseListAdapter) adapter).getItems()
                : ((BaseAdapter<PostModel, ?>) adapter).getItems();
        List<String> ids = new ArrayList<>();
        // A null item list counts as no rows. A row whose post has no id, like the home strips,
        // adds null.
        if (posts != null) for (PostModel post : posts) ids.add(post.getId());
        return ids;
    }

    private RecyclerView list(Class<? extends Activity> screen, Intent intent) {
        // setClass fills in the target, so callers pass only extras.
        RecyclerView rows = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get().findViewById(R.id.recyclerNewsList);
        // Returns once at least one post is listed, so asserts on the exact list may see only the
        // first load.
        waitUntil(() -> !ids(rows).isEmpty());
        return rows;
    }

    @Test
    public void homeFillsItsBlocksFromTheTableAndItsAllNewsPagesEndAtTheOldestPost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is item 0 of the main ViewPager's adapter.
        BaseFragment home = (BaseFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        RecyclerView rows = home.getView().findViewById(R.id.recyclerNewsList);
        // the newest post not among the five important ones, those five, the popular strip, the next five
        // newest, the editor's strip, then the first all-news page from the newest post on
        waitUntil(() -> ids(rows).size() > 13);
        // Indexes 0 to 13: rows 6 and 12 are the two strips, with null ids, and row 13 starts the
        // all-news pages again at p01.
        assertEquals(Arrays.asList("p02", "p01", "p03", "p06", "p09", "p13", null, "p04", "p05", "p07", "p08", "p10", null, "p01"),
                ids(rows).subList(0, 14));
        List<PostModel> posts = ((BaseListAdapter) rows.getAdapter()).getItems();
        // The popular strip at row 6 groups 10 posts.
        assertEquals(10, posts.get(6).getPostGroup().size());
        // The editor's strip at row 12 holds the same six posts the offline editor's choice list
        // shows below.
        assertEquals("p05 p16 p26 p31 p35 p38", posts.get(12).getPostGroup().stream()
                .map(PostModel::getId).collect(Collectors.joining(" ")));
        // Pages until the fragment reports loadFinished. The page < 8 guard turns a load that
        // never ends into a failure with a message.
        for (int page = 1; !home.loadFinished; page++) {
            assertTrue("the pages never end", page < 8);
            // The size is taken before scrolling, so the wait ends on any growth or on the final
            // load.
            int shown = ids(rows).size();
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            waitUntil(() -> ids(rows).size() > shown || home.loadFinished);
        }
        List<String> ids = ids(rows);
        // The 13 block rows come before the paged posts.
        assertEquals(13 + 33, ids.size()); // every stored post once in the pages
        // The pages end at p39, the oldest stored post.
        assertEquals("p39", ids.get(ids.size() - 1));
    }

    @Test
    public void categoryTagPopularEditorsChoiceAndSearchListTheTable() {
        assertEquals(Arrays.asList("p01", "p04", "p08", "p12", "p18", "p24", "p26", "p30", "p33", "p36"),
                ids(list(CategoryNewsListActivity.class, new Intent().putExtra("category_id", SOCIETY))));
        assertEquals(Arrays.asList("p01", "p04", "p08", "p12", "p18", "p26", "p30", "p33"),
                ids(list(TagsNewsListActivity.class, new Intent().putExtra("id", TASHKENT))));
        assertEquals(Arrays.asList("p09", "p01", "p06"),
                ids(list(PopularNewsListActivity.class, new Intent().putExtra("order", "views_today"))).subList(0, 3));
        assertEquals(Arrays.asList("p05", "p16", "p26", "p31", "p35", "p38"),
                ids(list(EditorChoiceNewsListActivity.class, new Intent())));

        // Search also runs on the stored posts: "метро" finds one, "бекат" finds two.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("p01"), search(search, "метро"));
        assertEquals(Arrays.asList("p01", "p20"), search(search, "бекат"));
    }

    /** Taps the search field, types the query and presses the keyboard's search key. */
    private static List<String> search(SearchActivity search, String text) {
        EditText query = search.findViewById(R.id.search_bar_text);
        query.requestFocus();
        query.setText(text);
        RecyclerView found = search.findViewById(R.id.recyclerNewsList);
        // Also makes sure the results of the previous query are gone before the next query counts
        // as found.
        waitUntil(() -> ids(found).isEmpty()); // a new query clears the results
        // Only ACTION_DOWN of the Enter key is sent; the screen treats it as the search key.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> !ids(found).isEmpty());
        return ids(found);
    }

    @Test
    public void imageQualityChosenInSettingsSizesTheListImages() {
        // Picks the first entry of the image quality setting before the list is built.
        PushTest.tapSetting(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "image_quality", 0);
        RecyclerView rows = list(CategoryNewsListActivity.class, new Intent().putExtra("category_id", SOCIETY));
        waitUntil(() -> rows.getChildCount() > 0);
        DraweeView<?> image = rows.getChildAt(0).findViewById(R.id.imgPost);
        // The controller's text carries the image address, and the low_ file for p01 shows the
        // chosen quality. The controller text is also the failure message.
        assertTrue(image.getController().toString(), image.getController().toString().contains("/static/low_p01.jpg"));
    }

    @Test
    public void linkOpensThePostFromTheTableAndItsStarListsItInFavourites() {
        // An ACTION_VIEW link is matched to the stored post p07 without the API.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news.example/samarqanddagi-bayram-suratlarda"))).setup().get();
        // The bottom bar turns visible once the post is shown.
        waitUntil(() -> detail.findViewById(R.id.detailBottom).getVisibility() == View.VISIBLE);
        assertEquals("Самарқанддаги байрам суратларда", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());

        detail.findViewById(R.id.action_favorite).performClick();
        // The snackbar marks that the star tap was handled before favourites are read.
        waitUntil(() -> detail.findViewById(R.id.snackbar_text) != null);
        assertEquals(Arrays.asList("p07"), ids(list(FavoriteListActivity.class, new Intent())));
    }
}
