/*
 * Shows a paginated list of editor's choice news under a fixed title. onCreate builds the list,
 * puts the footer into loading and requests page 0 with the editor choice loader id. The endless
 * scroll listener asks for later pages with the same id until setNewsList reports the last page.
 * Each result replaces the adapter contents (page 0) or extends them, then sets the footer state.
 * setLoadFailed turns the footer into a retry for the failed page.
 */
package uz.xabar.app.activity.newsList;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.DefaultNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public class EditorChoiceNewsListActivity extends BaseActivity {

    private boolean loadFinished = false;
    /**
     * This loader id is sent with the first request and with every scroll-triggered page; a retry
     * uses the id handed to setLoadFailed instead.
     */
    private int loaderId = LOAD_TYPE_EDITOR_CHOICE;

    private DefaultNewsAdapter adapter;
    private String categoryId, title;

    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_news_list);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.label_editor_choice);
        initList();
        // The footer enters its loading state before the first request, so the empty list shows
        // progress.
        adapter.getLoadingStateListener().onLoadingStart();
        loadNewsList(loaderId, 0, false);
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
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerNews.setLayoutManager(manager);
        recyclerNews.setHasFixedSize(true);
        recyclerNews.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
        // The ADAPTER_LAST_NEWS here is passed again to resetData when page 0 arrives; keep both
        // values in step.
        adapter = new DefaultNewsAdapter(this, null, ADAPTER_LAST_NEWS, position -> itemOnClick(adapter.getCurrentItem(position)));
        adapter.setFooterEnabled(true);
        recyclerNews.setAdapter(adapter);
        recyclerNews.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // After the last page has been reported, further scroll events send no request.
                if(!loadFinished){
                    adapter.getLoadingStateListener().onLoadingStart();
                    loadNewsList(loaderId, page, false);
                }
            }
        });
    }

    @Override
    protected void setLoadFailed(int loaderId, int page) {
        // The retry reuses the loader id and page passed to this method rather than the field, so
        // a failed page 5 is fetched again as page 5.
        adapter.getLoadingStateListener().onLoadingError(v -> {
            loadNewsList(loaderId, page, false);
            adapter.getLoadingStateListener().onLoadingStart();
        });
    }

    @Override
    protected void setNewsList(List<PostModel> data, int type, int page, boolean isLoadFinished) {
        super.setNewsList(data, type, page, isLoadFinished);
        loadFinished = isLoadFinished;
        if(page == 0){
            adapter.resetData(data, ADAPTER_LAST_NEWS);
        } else {
            adapter.swapData(data);
        }
        // The footer shows no-more-items after the last page; otherwise it returns to idle for the
        // next load.
        if(isLoadFinished){
            adapter.getLoadingStateListener().onLoadingNoMoreItems();
        } else {
            adapter.getLoadingStateListener().onLoadingFinished();
        }
    }
}
