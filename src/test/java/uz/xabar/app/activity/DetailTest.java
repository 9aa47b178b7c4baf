/*
 * Drives DetailActivity under Robolectric against the news API replacement that TestMyApplication
 * starts. Each test builds a list tap or a view link, opens the detail screen, and uses waitUntil
 * to run the main looper until network answers have been handled. It then checks the header, the
 * WebView page, the tags, sharing or the favourite star, and sometimes asks the server itself.
 * Intents the app starts are read back from the shadow application in the order they were started,
 * and each getNextStartedActivity call consumes one.
 */
package uz.xabar.app.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;

import uz.xabar.app.R;
import uz.xabar.app.TestMyApplication;
import uz.xabar.app.activity.newsList.CategoryNewsListActivity;
import uz.xabar.app.activity.newsList.FavoriteListActivity;
import uz.xabar.app.activity.newsList.TagsNewsListActivity;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.services.SyncOnceService;
import uz.xabar.app.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Category ids sent as category_id to CategoryNewsListActivity. The tests expect p11 and then
     * the post after it as rows 0 and 1 under EDUCATION, and a post with four gallery images as
     * row 0 under CULTURE.
     */
    private static final String EDUCATION = "5a50664401abe26d41f1ec91", CULTURE = "5a004eef2f19e0577920710f";
    /**
     * The running TestMyApplication; its shadow records every activity start that the helpers and
     * tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent a category list sends when its row is tapped. */
    private Intent tapInCategory(String categoryId, int row) {
        // A real CategoryNewsListActivity is built, so the row's own click handler builds the
        // intent instead of the test building one by hand.
        Intent list = new Intent(app, CategoryNewsListActivity.class).putExtra("category_id", categoryId);
        RecyclerView rows = Robolectric.buildActivity(CategoryNewsListActivity.class, list).setup().get()
                .findViewById(R.id.recyclerNewsList);
        // Needs more than row + 1 children, e.g. at least three for row 1, because the list fills
        // only after its network page arrives.
        waitUntil(() -> rows.getChildCount() > row + 1);
        rows.getChildAt(row).findViewById(R.id.itemParent).performClick();
        // Removes the intent the click started from the shadow's queue, so a later call sees only
        // starts made after it.
        return shadowOf(app).getNextStartedActivity();
    }

    private static DetailActivity open(Intent intent) {
        // setup runs create, start, resume and visible; the post itself is fetched after that.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // detailBottom turning VISIBLE marks a loaded post; unknownLinkShowsTheRetryMessage shows
        // it stays GONE when loading fails, so a failing link must not go through here.
        waitUntil(() -> detail.findViewById(R.id.detailBottom).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String page(DetailActivity detail) {
        // The page is handed to the WebView through loadDataWithBaseURL, and the shadow keeps the
        // last HTML string it was given.
        return shadowOf((WebView) detail.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data;
    }

    private static int serverViews(String id) {
        try {
            // Calls the API synchronously, outside the app's screens, to read the server's current
            // view counter for the post.
            return ApiClient.getApiInterface().getDetail(id).execute().body().getPost().views;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void listOpensEachPostWithItsHeaderAtOnceAndLoadsWhatTheListLeftOut() {
        // The app's start syncs the assets (SplashActivity starts this service; Robolectric runs none itself)
        Robolectric.buildService(SyncOnceService.class).create().startCommand(0, 1);
        // Waits until the synced assets have put CSS into Preferences, since the detail page
        // checked below embeds that CSS.
        waitUntil(() -> !Preferences.getInstance(app).getCSS().isEmpty());

        Intent first = tapInCategory(EDUCATION, 0);
        // The list passes the post as a parcelable extra with empty content; the detail screen has
        // to fetch the body itself.
        PostModel listed = first.getParcelableExtra(DetailActivity.EXTRA_POST);
        assertEquals("p11", listed.getId());
        assertEquals("", listed.getContent());
        // Built without open() so the header can be checked before the fetch finishes: title,
        // category and views are filled at once from the listed post.
        DetailActivity grants = Robolectric.buildActivity(DetailActivity.class, first).setup().get();
        assertEquals("Талабалар учун янги грантлар", text(grants.findViewById(R.id.tvTitle)));
        assertEquals("Таълим", text(grants.findViewById(R.id.tvCategory)));
        // Shows the listed views, before the detail request has added one on the server.
        assertEquals(String.valueOf(listed.views), text(grants.findViewById(R.id.tvSeen)));

        waitUntil(() -> grants.findViewById(R.id.detailBottom).getVisibility() == View.VISIBLE);
        String html = page(grants);
        assertTrue(html, html.contains("<p>Олий таълимда 2000 та янги грант ажратилди.</p>"));
        // The page links the bundled mobile.css asset, inlines the synced CSS and adds a script
        // that works on links inside .post__body.
        assertTrue(html.contains("file:///android_asset/mobile.css") && html.contains(".post__body{padding:0 12px")
                && html.contains("document.querySelectorAll('.post__body a')"));
        RecyclerView related = grants.findViewById(R.id.recyclerView);
        assertTrue(related.getAdapter().getItemCount() > 0);
        // Opening the detail must add exactly one view on the server; it is polled because that
        // request completes on another thread.
        waitUntil(() -> serverViews("p11") == listed.views + 1);

        // A second detail is opened with the FROM_LIST open type while the first is still alive.
        // The last assertion checks that the first screen's header was not overwritten.
        DetailActivity olympiad = open(tapInCategory(EDUCATION, 1).putExtra(DetailActivity.EXTRA_OPEN_TYPE, DetailActivity.FROM_LIST));
        assertEquals("Талабалар олимпиадаси ғолиблари", text(olympiad.findViewById(R.id.tvTitle)));
        assertTrue(page(olympiad).contains("<p>Олимпиадада 500 талаба қатнашди.</p>"));
        assertEquals("Талабалар учун янги грантлар", text(grants.findViewById(R.id.tvTitle)));
    }

    @Test
    public void galleryTapOpensThePagerAtThatImage() {
        Intent intent = tapInCategory(CULTURE, 0);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity detail = controller.get();
        waitUntil(() -> detail.findViewById(R.id.detailBottom).getVisibility() == View.VISIBLE);
        RecyclerView gallery = detail.findViewById(R.id.recyclerGallery);
        // Waits until all four gallery images are laid out, so the third has real bounds to tap.
        waitUntil(() -> gallery.getChildCount() == 4);

        View third = gallery.getChildAt(2);
        // Centre of the third thumbnail; getLeft and getTop are relative to the gallery, which is
        // where the events go.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, sent as touch events rather than performClick, so the
        // gallery's touch handling sees a tap.
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("gallery_pager_fragment") != null);

        View pager = detail.getSupportFragmentManager().findFragmentByTag("gallery_pager_fragment").getView();
        // Index 2 is the tapped third image, so the pager starts there and not at image 0.
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewPagerGallery)).getCurrentItem());
        assertEquals("3-сурат", text(pager.findViewById(R.id.tvImgCaption)));

        // Restored after the process was killed, the pager shows the same images from the same start
        Bundle state = new Bundle();
        // pause, saveInstanceState and stop are the steps the system takes before killing the
        // process; the bundle then feeds a brand new activity.
        controller.pause().saveInstanceState(state).stop();
        // setup(state) hands the bundle to the new activity, so the fragment manager recreates the
        // pager fragment under the same tag.
        DetailActivity restored = Robolectric.buildActivity(DetailActivity.class, intent).setup(state).get();
        View again = restored.getSupportFragmentManager().findFragmentByTag("gallery_pager_fragment").getView();
        // The restored caption is awaited rather than read at once, then the adapter must still
        // hold all four images.
        waitUntil(() -> "3-сурат".equals(text(again.findViewById(R.id.tvImgCaption))));
        assertEquals(4, ((ViewPager) again.findViewById(R.id.viewPagerGallery)).getAdapter().getCount());
    }

    @Test
    public void tagChipsShowTheNameInTheLanguageAndOpenTheTagList() {
        DetailActivity detail = open(link("https://www.news.example/s01"));
        ViewGroup chips = detail.findViewById(R.id.flowTags);
        // The post has two tags; each chip is a TextView child of flowTags, in the post's order.
        assertEquals(2, chips.getChildCount());
        assertEquals("Ўзбекистон", text(chips.getChildAt(0)));
        assertEquals("Тошкент", text(chips.getChildAt(1)));

        // Tapping the second chip starts TagsNewsListActivity with that tag's id and the name as
        // shown in the current language.
        chips.getChildAt(1).performClick();
        Intent tagList = shadowOf(app).getNextStartedActivity();
        assertEquals(TagsNewsListActivity.class.getName(), tagList.getComponent().getClassName());
        assertEquals("5a3a393101abe2a621f1d1de", tagList.getStringExtra("id"));
        assertEquals("Тошкент", tagList.getStringExtra("name"));
    }

    @Test
    public void linkWithOrWithoutQueryOpensThePostBySlugOrShortId() {
        // The query string must be ignored when the slug is taken from the path.
        Intent slug = link("https://www.news.example/samarqanddagi-bayram-suratlarda?utm_source=telegram");
        // Checks that the manifest's intent filter routes this view link to DetailActivity.
        assertEquals(DetailActivity.class.getName(), app.getPackageManager().resolveActivity(slug, 0).activityInfo.name);
        assertEquals("Самарқанддаги байрам суратларда", text(open(slug).findViewById(R.id.tvTitle)));
        // A short id over plain http resolves too.
        assertEquals("Пахтакор мавсумни ғалаба билан бошлади", text(open(link("http://www.news.example/s02")).findViewById(R.id.tvTitle)));
        // A trailing slash still gives the same slug as the link with a query.
        assertEquals("Самарқанддаги байрам суратларда", text(open(link("https://www.news.example/samarqanddagi-bayram-suratlarda/")).findViewById(R.id.tvTitle)));
    }

    @Test
    public void unknownLinkShowsTheRetryMessage() {
        // Not built through open(), because detailBottom never becomes visible when loading fails.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, link("https://www.news.example/no-such-post")).setup().get();
        waitUntil(() -> detail.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.message_post_load_error), text(detail.findViewById(R.id.tvMessage)));
        assertEquals(View.GONE, detail.findViewById(R.id.detailBottom).getVisibility());
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // With no post loaded, the share action starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheTitleAndALinkThatOpensThePost() {
        DetailActivity detail = open(link("https://www.news.example/paxtakor-mavsumni-galaba-bilan-boshladi"));
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, a blank line and then the link. Opening that link must
        // show the same title, which proves the link works.
        String[] shared = send.getStringExtra(Intent.EXTRA_TEXT).split("\n\n");
        assertEquals("Пахтакор мавсумни ғалаба билан бошлади", shared[0]);
        assertEquals(shared[0], text(open(link(shared[1])).findViewById(R.id.tvTitle)));
    }

    /** Taps the star and waits for the snackbar it shows. */
    private static String tapStar(DetailActivity detail) {
        // The toolbar lays out the menu item as a view with the item's id, so it can be clicked
        // through findViewById.
        detail.findViewById(R.id.action_favorite).performClick();
        // snackbar_text exists in the view tree only while a Snackbar is shown.
        waitUntil(() -> detail.findViewById(R.id.snackbar_text) != null);
        return text(detail.findViewById(R.id.snackbar_text));
    }

    private RecyclerView favourites() {
        RecyclerView rows = Robolectric.buildActivity(FavoriteListActivity.class, new Intent(app, FavoriteListActivity.class))
                .setup().get().findViewById(R.id.recyclerNewsList);
        // Waits until every adapter item has a laid-out row; for an empty list 0 == 0 holds and it
        // returns after one idle.
        waitUntil(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    private static boolean starred(DetailActivity detail) {
        MenuItem star = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
        // The star's state is read from the drawable the menu icon was created from: ic_star_white
        // means set.
        return shadowOf(star.getIcon()).getCreatedFromResId() == R.drawable.ic_star_white;
    }

    @Test
    public void favouriteIsSetListedKeptWhenListsReloadAndUnset() {
        DetailActivity detail = open(link("https://www.news.example/milliy-libos-korgazmasi"));
        assertFalse(starred(detail));
        assertEquals(app.getString(R.string.message_added_to_favorite), tapStar(detail));
        assertTrue(starred(detail));

        // The favourite list checked next must still hold exactly one post, so storing the post
        // again did not clear its favourite flag.
        tapInCategory(CULTURE, 0); // a list loads and stores its posts, the favourite among them, again
        RecyclerView listed = favourites();
        assertEquals(1, listed.getAdapter().getItemCount());
        assertEquals("Миллий либос кўргазмаси", text(listed.getChildAt(0).findViewById(R.id.tvTitle)));

        listed.getChildAt(0).findViewById(R.id.itemParent).performClick();
        // The favourite row starts DetailActivity, whose star comes up already set.
        DetailActivity again = open(shadowOf(app).getNextStartedActivity());
        assertTrue(starred(again));
        assertEquals(app.getString(R.string.message_removed_from_favorite), tapStar(again));
        assertFalse(starred(again));
        // A newly built favourite list is empty once the star is unset.
        assertEquals(0, favourites().getAdapter().getItemCount());
    }

    @Test
    public void aPostFromAListCanBeMadeAFavouriteWhileItsDetailCannotLoad() {
        // The link opens s11 and stores the whole post before the list is opened.
        open(link("https://www.news.example/s11")); // stored whole; the lists leave its content out
        Intent olympiad = tapInCategory(EDUCATION, 1); // the list stores it again and the post after it
        // From here every request fails until server() is called again, so the detail opened next
        // cannot fetch anything.
        TestMyApplication.stopServer();
        // The star is still set from the posts the list passed and stored, and the snackbar
        // confirms the add.
        assertEquals(app.getString(R.string.message_added_to_favorite), tapStar(open(olympiad)));
    }
}
