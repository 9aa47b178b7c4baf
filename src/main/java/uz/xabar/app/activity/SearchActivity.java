/*
 * Runs a news search screen. Each change to the query text clears the result list and looks up
 * matching saved tags in the background, then shows them as suggestions. Picking a suggestion
 * opens TagsNewsListActivity for that tag. A search from the keyboard or the menu asks the base
 * class's loadSearchNews for page 0, and the endless scroll listener asks for later pages. Every
 * page comes back through setNewsList, which fills the one adapter shared by all these paths.
 */
package uz.xabar.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.activity.newsList.TagsNewsListActivity;
import uz.xabar.app.adapter.SearchAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.listener.RecyclerClickListener;
import uz.xabar.app.retrofit.PaginationCallback;
import uz.xabar.app.retrofit.response.PostResponse;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.retrofit.response.model.TagModel;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNewsList;

    @BindView(R.id.floating_search_view)
    protected FloatingSearchView searchView;

    PaginationCallback<PostResponse> callback;
    /**
     * Holds the post results. It is cleared on every query change and on an empty search, and its
     * data is replaced whenever page 0 arrives.
     */
    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initSearchView();

        // Starts with no data; items only arrive through setNewsList.
        adapter = new SearchAdapter(null, getApplicationContext());
        recyclerNewsList.setHasFixedSize(true);
        recyclerNewsList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerNewsList.setAdapter(adapter);
        // The cast works only because the LinearLayoutManager was set two lines earlier.
        recyclerNewsList.addItemDecoration(new DividerItemDecoration(getApplicationContext(),
                ((LinearLayoutManager) recyclerNewsList.getLayoutManager()).getOrientation()));
        // Maps the tapped position to the adapter's item and hands it to the inherited
        // itemOnClick.
        recyclerNewsList.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), (view, position) ->
                itemOnClick(adapter.getCurrentItem(position))));

        recyclerNewsList.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerNewsList
                .getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The query is read from the field when the next page is needed, so text edited
                // without a new search changes what later pages fetch.
                loadSearchNews(page, searchView.getQuery());
            }
        });
    }

    protected void initSearchView() {
        searchView.setOnHomeActionClickListener(this::onBackPressed);

        // Each keystroke runs searchTags, which also empties the result list.
        searchView.setOnQueryChangeListener((oldQuery, newQuery) -> searchTags(newQuery));

        // Every suggestion row gets the same history icon at 36% opacity, whatever the item is.
        searchView.setOnBindSuggestionCallback((suggestionView, leftIcon, textView,
                                                item, itemPosition) -> {
            leftIcon.setImageResource(R.drawable.ic_history_black_24dp);
            leftIcon.setAlpha(.36f);

        });

        // The menu's search item hides the keyboard first, then follows the same path as the
        // keyboard search action.
        searchView.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_search) {
                hideKeyboard();
                loadSearchResults();
            }
        });

        // Show at most the first five saved tags when the field gains focus
        final List<TagModel> tags = mPreferences.getTags();
        // Computed once here, so tags saved later do not appear until the activity is recreated.
        // With 8 saved tags it holds the first 5; with 3 it holds all 3. subList is a view backed
        // by the tags list.
        final List<TagModel> suggestions = tags.subList(0, Math.min(5, tags.size()));
        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                searchView.swapSuggestions(suggestions);
            }

            @Override
            public void onFocusCleared() {
                // Hides the keyboard 500 ms after focus leaves the field.
                new Handler().postDelayed(() -> hideKeyboard(), 500);
            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                searchView.clearSuggestions();
                // The cast to TagModel holds because only TagModel lists are passed to
                // swapSuggestions. The tag's body and id go to the next screen under the "name"
                // and "id" extras.
                Intent intent = new Intent(getApplicationContext(), TagsNewsListActivity.class);
                intent.putExtra("name", searchSuggestion.getBody());
                intent.putExtra("id", ((TagModel) searchSuggestion).getId());
                startActivity(intent);
            }

            @Override
            public void onSearchAction(String query) {
                // Ignores the query argument; loadSearchResults reads the field itself.
                loadSearchResults();
            }
        });
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    @SuppressWarnings("ConstantConditions")
    private void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @SuppressWarnings("StaticFieldLeak")
    @SuppressLint("StaticFieldLeak")
    private void searchTags(String tagName) {
        // Clears the old post results so they do not stay under a query that no longer matches
        // them.
        adapter.clearData();
        // The preferences lookup runs off the main thread, and onPostExecute applies the
        // suggestions back on it. execute() uses AsyncTask's serial executor, so the tasks from
        // quick typing finish in order and the last query's tags are applied last.
        new AsyncTask<String, Integer, List<TagModel>>() {
            @Override
            protected List<TagModel> doInBackground(String... params) {
                return mPreferences.searchFromTags(params[0]);
            }

            @Override
            protected void onPostExecute(List<TagModel> tags) {
                setTags(tags);
            }
        }.execute(tagName.toLowerCase());
    }

    private void setTags(List<TagModel> tags) {
        searchView.swapSuggestions(tags);
    }

    /**
     * An empty query empties the list and sends no request; any other text starts again from page
     * 0.
     */
    private void loadSearchResults() {
        String query = searchView.getQuery();

        if (query.isEmpty())
            adapter.clearData();
        else
            loadSearchNews(0, query);
    }

    @Override
    protected void setNewsList(List<PostModel> posts, int type, int page, boolean isLastPage) {
        // The base class's handling runs before the adapter is updated.
        super.setNewsList(posts, type, page, isLastPage);
        // Page 0 is a fresh search, so the adapter's data is replaced. Later pages go through
        // swapData.
        if (page == 0)
            adapter.resetData(posts);
        else adapter.swapData(posts);
    }
}
