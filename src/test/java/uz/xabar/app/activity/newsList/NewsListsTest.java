/*
 * Drives each news-list screen under Robolectric against the API data the tests run against, and
 * checks its title, the post ids it lists, its paging and the screen a tapped row starts. Screens
 * are built from intents made by the small helpers below. Waiting, scrolling, id reading and
 * reading back a started intent come from static helpers of MainScreenTest. The expected ids are
 * that API data, so they must change with it.
 */
package uz.xabar.app.activity.newsList;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uz.xabar.app.R;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.response.model.PostModel;

import static org.junit.Assert.assertEquals;
import static uz.xabar.app.TestMyApplication.waitUntil;
import static uz.xabar.app.activity.MainScreenTest.assertEnd;
import static uz.xabar.app.activity.MainScreenTest.ids;
import static uz.xabar.app.activity.MainScreenTest.row;
import static uz.xabar.app.activity.MainScreenTest.scrollToEnd;
import static uz.xabar.app.activity.MainScreenTest.started;
import static uz.xabar.app.activity.MainScreenTest.touch;
import static uz.xabar.app.activity.MainScreenTest.waitForItems;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * caller looks them up.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the arguments as key, value pairs: intent("a", "1", "b", "2") puts a=1 and b=2.
     * Callers must pass an even count, since an odd one makes extras[i + 1] run past the array.
     */
    static Intent intent(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /**
     * Precondition: the screen has a support action bar with a title set, or this throws
     * NullPointerException.
     */
    static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void categoryFromTheDrawerPagesToItsEndAndOpensPosts() {
        // The screen gets its category from these two extras, and the name is expected back as the
        // title.
        CategoryNewsListActivity activity = open(CategoryNewsListActivity.class,
                intent("category_id", "5a09b5a62f19e05a6be771f7", "category_name", "Жамият"));
        assertEquals("Жамият", title(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerNewsList);
        // The first page holds 10 rows, and scrolling to the end brings exactly one more, 11 in
        // all; assertEnd then checks the list stops there.
        waitForItems(list, 10);
        scrollToEnd(list);
        waitForItems(list, 11);
        assertEquals("[p01, p04, p08, p12, p18, p24, p26, p30, p33, p36, p40]", ids(list).toString());
        assertEnd(list);

        // Row 1 (p04) and row 0 (p01) of the same list start different screens, VideoListActivity
        // and DetailActivity, each carrying the post as the "post" extra.
        row(list, 1).performClick();
        assertEquals("p04", started(VideoListActivity.class).<PostModel>getParcelableExtra("post").getId());
        row(list, 0).performClick();
        assertEquals("p01", started(DetailActivity.class).<PostModel>getParcelableExtra("post").getId());
    }

    @Test
    public void categoryOfAPostListsThatCategory() throws Exception {
        // Fetches p02 with a blocking execute() so DetailActivity gets a full post model, as it
        // would from a list.
        PostModel post = ApiClient.getApiInterface().getDetail("p02").execute().body().getPost();
        open(DetailActivity.class, new Intent().putExtra("post", post)).findViewById(R.id.tvCategory).performClick();
        // The list is opened from the intent the detail screen started, so the category extras
        // come from the app and not from the test.
        CategoryNewsListActivity activity = open(CategoryNewsListActivity.class, started(CategoryNewsListActivity.class));
        assertEquals("Спорт", title(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerNewsList);
        waitForItems(list, 3);
        assertEquals("[p02, p10, p19]", ids(list).toString());
    }

    @Test
    public void popularListsEachPeriodMostViewedFirst() {
        // Three parallel arrays indexed by i: the order extra, the title resource expected for it
        // and the id expected first.
        String[] orders = {"views_today", "views_l3d", "views_l7d", "views_l30d", "views"};
        int[] titles = {R.string.title_popular_news_today, R.string.title_popular_news_l3d,
                R.string.title_popular_news_l7d, R.string.title_popular_news_l30d, R.string.title_popular_news};
        String[] first = {"p09", "p18", "p18", "p31", "p38"};
        RecyclerView list = null;
        for (int i = 0; i < orders.length; i++) {
            PopularNewsListActivity activity = open(PopularNewsListActivity.class, intent("order", orders[i]));
            assertEquals(activity.getString(titles[i]), title(activity));
            list = activity.findViewById(R.id.recyclerNewsList);
            waitForItems(list, 10);
            // orders[i] is the failure message, naming the period whose first post differs.
            assertEquals(orders[i], first[i], ids(list).get(0));
        }
        // Only the last list opened, ordered by "views", is paged: it grows from 10 to 20, and
        // index 10, the first row of page two, is p35.
        scrollToEnd(list);
        waitForItems(list, 20);
        assertEquals("p35", ids(list).get(10));
    }

    @Test
    public void tagListsPageToTheirEnd() {
        TagsNewsListActivity activity = open(TagsNewsListActivity.class,
                intent("id", "5a0d7a922f19e0ba5e840976", "name", "Ўзбекистон"));
        assertEquals("Ўзбекистон", title(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerNewsList);
        waitForItems(list, 10);
        scrollToEnd(list);
        waitForItems(list, 14);
        // subList(11, 14) is the last three of the 14 rows the two pages give.
        assertEquals("[p33, p36, p39]", ids(list).subList(11, 14).toString());
        assertEnd(list);

        // A second tag with fewer posts than a page: 9 rows in one load.
        list = open(TagsNewsListActivity.class, intent("id", "5a3a393101abe2a621f1d1de", "name", "Тошкент"))
                .findViewById(R.id.recyclerNewsList);
        waitForItems(list, 9);
        assertEquals("[p01, p04, p08, p12, p18, p26, p30, p33, p40]", ids(list).toString());
    }

    @Test
    public void photoListPagesToItsEndAndAPhotoPostOpensItsGalleryPager() {
        // The photo list needs no extras.
        RecyclerView list = open(PhotoNewsListActivity.class, new Intent()).findViewById(R.id.recyclerNewsList);
        waitForItems(list, 10);
        scrollToEnd(list);
        waitForItems(list, 11);
        assertEquals("p40", ids(list).get(10));
        assertEnd(list);

        row(list, 0).performClick();
        DetailActivity detail = open(DetailActivity.class, started(DetailActivity.class));
        RecyclerView gallery = detail.findViewById(R.id.recyclerGallery);
        // The opened photo post shows four gallery thumbnails.
        waitUntil(() -> gallery.getChildCount() == 4);
        // Touching thumbnail 1 opens the pager fragment, whose current item must be that same
        // index.
        touch(gallery, 1);
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("gallery_pager_fragment") != null);
        ViewPager pager = detail.getSupportFragmentManager().findFragmentByTag("gallery_pager_fragment")
                .getView().findViewById(R.id.viewPagerGallery);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void editorsChoiceListsTheEditorsPostsAndOpensOne() {
        // Editor's choice needs no extras and shows its 8 posts in one load.
        EditorChoiceNewsListActivity activity = open(EditorChoiceNewsListActivity.class, new Intent());
        assertEquals(activity.getString(R.string.label_editor_choice), title(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerNewsList);
        waitForItems(list, 8);
        assertEquals("[p05, p11, p16, p21, p26, p31, p35, p38]", ids(list).toString());
        // Row 2 is p16, and it is carried to DetailActivity in the "post" extra.
        row(list, 2).performClick();
        assertEquals("p16", started(DetailActivity.class).<PostModel>getParcelableExtra("post").getId());
    }
}
