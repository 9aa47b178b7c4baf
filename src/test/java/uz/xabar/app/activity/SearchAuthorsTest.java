/*
 * Robolectric tests that drive the search screen and the author list through their views. They
 * type into the floating search bar or tap its icon, read the suggestion rows and the result
 * adapter's items, and check which activities get started and with which extras. openSearch sets
 * the fields the helpers share, so each search test calls it before any other helper. The names,
 * ids and counts are fixed values compared against the data served during the run.
 */
package uz.xabar.app.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.activity.newsList.AuthorsNewsActivity;
import uz.xabar.app.activity.newsList.TagsNewsListActivity;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.retrofit.response.model.PostModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;
import static uz.xabar.app.activity.MainScreenTest.ids;
import static uz.xabar.app.activity.MainScreenTest.row;
import static uz.xabar.app.activity.MainScreenTest.scrollToEnd;
import static uz.xabar.app.activity.MainScreenTest.started;
import static uz.xabar.app.activity.MainScreenTest.touch;
import static uz.xabar.app.activity.MainScreenTest.waitForItems;

@RunWith(RobolectricTestRunner.class)
public class SearchAuthorsTest {

    /**
     * These are set by openSearch and stay null until then, so a helper that reads them before
     * that call fails with a NullPointerException.
     */
    private SearchActivity search;
    private EditText input;
    private RecyclerView results;

    /**
     * Runs SearchActivity through its full setup lifecycle. It finds the text field by the search
     * library's own id and the result list by the app's id.
     */
    private void openSearch() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        input = search.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        results = search.findViewById(R.id.recyclerNewsList);
    }

    /**
     * Casts the adapter to BaseAdapter and each item to PostModel, so this only holds while the
     * list shows posts. Ids come out in adapter order, e.g. "[p01, p04, p08, p33]".
     */
    private List<String> resultIds() {
        List<String> ids = new ArrayList<>();
        for (Object post : ((BaseAdapter<?, ?>) results.getAdapter()).getItems()) ids.add(((PostModel) post).getId());
        return ids;
    }

    /**
     * Waits for an exact count, not a minimum. A first page of 10 followed by 3 more therefore
     * needs two calls, first with 10 and then with 13.
     */
    private void waitForResults(int count) {
        waitUntil(() -> results.getAdapter().getItemCount() == count);
    }

    /** Types into the bar without focusing it and taps the bar's search icon. */
    private void searchWithIcon(String query) {
        ((FloatingSearchView) search.findViewById(R.id.floating_search_view)).setSearchText(query);
        ((ViewGroup) search.findViewById(com.arlib.floatingsearchview.R.id.menu_view)).getChildAt(0).performClick();
    }

    /** The suggestions from the top down (the list is laid out bottom-up, from the bar). */
    private List<String> suggestions() {
        RecyclerView list = search.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        List<String> names = new ArrayList<>();
        // Each body text is inserted at index 0, which reverses adapter order: adapter rows
        // reading A, B, C give [C, B, A].
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(0, ((TextView) row(list, i).findViewById(com.arlib.floatingsearchview.R.id.body)).getText().toString());
        return names;
    }

    @Test
    public void focusShowsSavedTagsTypingSuggestsMatchingTagsAndASuggestionOpensItsPosts() {
        openSearch();
        // Focus alone, with no text typed, brings five saved tags.
        input.requestFocus();
        waitUntil(() -> suggestions().size() == 5);
        assertEquals("[Ўзбекистон, Шавкат Мирзиёев, футбол, Тошкент, Қозоғистон]", suggestions().toString());

        input.setText("тош");
        waitUntil(() -> suggestions().size() == 2);
        assertEquals("[Тошкент, Тошкент вилояти]", suggestions().toString());
        RecyclerView list = search.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        // With two rows reversed, adapter row 1 is the top row, "Тошкент", and that is why the
        // started intent carries that name.
        row(list, 1).performClick();
        // The tag screen gets the tag's id and display name as the "id" and "name" extras.
        Intent tag = started(TagsNewsListActivity.class);
        assertEquals("5a3a393101abe2a621f1d1de", tag.getStringExtra("id"));
        assertEquals("Тошкент", tag.getStringExtra("name"));
    }

    @Test
    public void searchActionListsMatchingPostsPageByPageAndOpensOne() {
        openSearch();
        input.requestFocus();
        input.setText("янги");
        // Fires the IME search action straight on the edit text, unlike searchWithIcon, which taps
        // the bar's menu icon.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults(10);
        // Scrolling to the end loads one more page. The total goes from 10 to 13, so that page
        // holds 3 posts.
        scrollToEnd(results);
        waitForResults(13);
        assertEquals("[p01, p08, p11, p13, p14, p18, p23, p26, p27, p30, p33, p36, p40]", resultIds().toString());

        // Position 1 is p08. The detail screen receives the whole PostModel as the parcelable
        // "post" extra.
        touch(results, 1);
        assertEquals("p08", started(DetailActivity.class).<PostModel>getParcelableExtra("post").getId());
    }

    @Test
    public void aSearchWithoutMatchesAndAnEmptyQueryLeaveTheListEmpty() {
        openSearch();
        // A match, a query with no matches and another match follow one another. Each later exact
        // count shows the list was replaced, not appended to: 4, then 0, then 4.
        searchWithIcon("тошкент");
        waitForResults(4);
        searchWithIcon("zzzz");
        waitForResults(0);
        searchWithIcon("пойтахт");
        waitForResults(4);
        assertEquals("[p01, p04, p08, p33]", resultIds().toString());
        // No wait is made here, so the list must already be empty when the click returns.
        searchWithIcon("");
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void authorsOpenTheirPostsInTheChosenLanguageAndTheirLinks() {
        AuthorListActivity authors = Robolectric.buildActivity(AuthorListActivity.class).setup().get();
        RecyclerView list = authors.findViewById(R.id.recyclerAuthors);
        waitUntil(() -> ((BaseAdapter<?, ?>) list.getAdapter()).getItems().size() == 3);
        View first = row(list, 0);
        assertEquals("Муаллиф 1", ((TextView) first.findViewById(R.id.tvAuthorName)).getText().toString());
        assertEquals("ҳуқуқшунос", ((TextView) first.findViewById(R.id.tvJob)).getText().toString());
        // The Facebook icon starts an ACTION_VIEW intent whose data is the author's profile link.
        first.findViewById(R.id.imgFacebook).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/author1", link.getDataString());

        // Expected post ids of the first two authors, indexed by the loop counter. Their sizes, 11
        // and 5, match the counts passed to waitForItems.
        String[] posts = {"[p01, p05, p12, p13, p21, p24, p26, p30, p32, p38, p40]", "[p03, p11, p17, p27, p35]"};
        RecyclerView authorPosts = null;
        AuthorsNewsActivity author = null;
        for (int i = 0; i < 2; i++) {
            // Robolectric records a started activity without launching it, so each pass builds
            // AuthorsNewsActivity from the intent that the tap produced.
            row(list, i).performClick();
            author = Robolectric.buildActivity(AuthorsNewsActivity.class,
                    started(AuthorsNewsActivity.class)).setup().get();
            assertEquals("Муаллиф " + (i + 1), ((TextView) author.findViewById(R.id.tvAuthorName)).getText().toString());
            authorPosts = author.findViewById(R.id.recyclerNewsList);
            waitForItems(authorPosts, i == 0 ? 11 : 5);
            assertEquals(posts[i], ids(authorPosts).toString());
        }
        // With no app for the author's Facebook link the tap does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // author and authorPosts still point at the screen from the last pass, the second
        // author's.
        author.findViewById(R.id.imgFacebook).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The first row of the second author's posts is p03, the first id in posts[1].
        row(authorPosts, 0).performClick();
        assertEquals("p03", started(DetailActivity.class).<PostModel>getParcelableExtra("post").getId());
    }
}
