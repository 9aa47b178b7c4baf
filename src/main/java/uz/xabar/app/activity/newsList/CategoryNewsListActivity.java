/*
 * Shows a paginated news list for one category, identified by a category id and titled with its
 * name, both taken from the launching intent or the saved state. onCreate binds the views, builds
 * the list through initList, puts the footer into loading and requests page 0. The endless scroll
 * listener then requests later pages until setNewsList reports that loading is finished. Each
 * result either replaces the adapter contents (page 0) or extends them, then sets the footer
 * state. setLoadFailed turns the footer into a retry for the failed page. Pull-to-refresh
 * re-requests page 0 with the refresh flag, and its outcome stops the spinner and may replace the
 * list.
 */
package uz.xabar.app.activity.newsList;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.DefaultNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public class CategoryNewsListActivity extends BaseActivity {

    /**
     * Set from each setNewsList call; once true, onLoadMore issues no more requests, so scrolling
     * past the last page does nothing.
     */
    private boolean loadFinished = false;

    private DefaultNewsAdapter adapter;
    private String categoryId, title;

    @BindView(R.id.swipeRefresh)
    MaterialRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_news_list);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Restored state and the intent are read with the same two keys, which must match those
        // written in onSaveInstanceState.
        if(savedInstanceState != null){
            title = savedInstanceState.getString("category_name");
            categoryId = savedInstanceState.getString("category_id");
        } else {
            categoryId = getIntent().getStringExtra("category_id");
            title = getIntent().getStringExtra("category_name");
        }
        getSupportActionBar().setTitle(title);
        initList();
        // The footer enters its loading state before the first request, so the empty list shows
        // progress while page 0 is fetched.
        adapter.getLoadingStateListener().onLoadingStart();
        loadCategoryNews(0, categoryId, false);
        swipeRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // With no items yet, for example while the first load is still running or after it
                // failed, the refresh is skipped and the spinner is stopped at once; otherwise
                // page 0 is fetched again with the refresh flag set.
                if(adapter.getItems().size() > 0){
                    loadCategoryNews(0, categoryId, true);
                } else {
                    swipeRefresh.finishRefresh();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("category_id", categoryId);
        outState.putString("category_name", title);
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerNews.setLayoutManager(manager);
        recyclerNews.setHasFixedSize(true);
        recyclerNews.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
        // The trailing ADAPTER_ALL_NEWS is passed again to resetData when page 0 arrives, so the two
        // values must stay in step.
        adapter = new DefaultNewsAdapter(this, null, ADAPTER_ALL_NEWS, position -> itemOnClick(adapter.getCurrentItem(position)));
        adapter.setFooterEnabled(true);
        recyclerNews.setAdapter(adapter);
        recyclerNews.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if(!loadFinished){
                    adapter.getLoadingStateListener().onLoadingStart();
                    loadCategoryNews(page, categoryId, false);
                }
            }
        });
    }

    @Override
    protected void setLoadFailed(int loaderId, int page) {
        // The footer shows an error with a click handler; tapping it re-requests the same page and
        // puts the footer back into loading, so a failed page 3 is fetched again as page 3.
        adapter.getLoadingStateListener().onLoadingError(v -> {
            loadCategoryNews(page, categoryId, false);
            adapter.getLoadingStateListener().onLoadingStart();
        });
    }

    @Override
    protected void setNewsList(List<PostModel> data, int type, int page, boolean isLoadFinished) {
        super.setNewsList(data, type, page, isLoadFinished);
        loadFinished = isLoadFinished;
        if(page == 0){
            adapter.resetData(data, ADAPTER_ALL_NEWS);
        } else {
            adapter.swapData(data);
        }
        // The footer follows the last-page flag: no-more-items after the final page, otherwise
        // idle and ready for the next scroll-triggered load.
        if(isLoadFinished){
            adapter.getLoadingStateListener().onLoadingNoMoreItems();
        } else {
            adapter.getLoadingStateListener().onLoadingFinished();
        }
    }

    @Override
    public void refreshNewsListFromApi(List<PostModel> data, int loaderId) {
        swipeRefresh.finishRefresh();
        // An empty refresh result leaves the current items in place; only a non-empty one replaces
        // them.
        if(data.size() > 0){
            adapter.resetData(data);
        }
    }

    @Override
    public void refreshNewsListLoadFailed(int loaderId) {
        swipeRefresh.finishRefresh();
    }
}
