/*
 * Shows paginated photo news in a staggered grid that starts with one column and becomes two once
 * the first page arrives. onCreate builds the adapter and grid, requests page 0 and puts the
 * footer into loading. The endless scroll listener, attached to the same grid manager, requests
 * later pages until setNewsList reports the last page. Each result replaces the adapter contents
 * (page 0) or extends them, then sets the footer state. setLoadFailed offers a retry of the failed
 * page.
 */
package uz.xabar.app.activity.newsList;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.PhotoNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public class PhotoNewsListActivity extends BaseActivity {

    private boolean loadFinished = false;

    @BindView(R.id.recyclerNewsList)
    protected RecyclerView recyclerNewsList;
    private PhotoNewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_news_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initAdapter();
        // The first page is requested with LOAD_TYPE_PHOTO_NEWS and page 0. The scroll listener sends
        // the same id for later pages.
        loadNewsList(LOAD_TYPE_PHOTO_NEWS, 0, false);
        adapter.getLoadingStateListener().onLoadingStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and every menu item, home or not, is reported as handled.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    private void initAdapter() {
        adapter = new PhotoNewsAdapter(getApplicationContext(), null, 4,position -> itemOnClick(adapter.getCurrentItem(position)));
        adapter.setFooterEnabled(true);
        recyclerNewsList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerNewsList.setHasFixedSize(true);
        recyclerNewsList.setAdapter(adapter);
        // The listener is given the staggered manager cast back from the view, so it tracks the
        // same object whose span count setNewsList later changes.
        recyclerNewsList.addOnScrollListener(new EndlessRecyclerViewScrollListener((StaggeredGridLayoutManager) recyclerNewsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // After the last page has been reported, scroll events send no request.
                if(!loadFinished) {
                    adapter.getLoadingStateListener().onLoadingStart();
                    loadNewsList(LOAD_TYPE_PHOTO_NEWS, page, false);
                }
            }
        });
    }

    @Override
    protected void setLoadFailed(int loaderId, int page) {
        // Tapping the error footer re-requests the failed loader id and page, so page 2 is fetched
        // again as page 2, and shows loading again.
        adapter.getLoadingStateListener().onLoadingError(v -> {
            loadNewsList(loaderId, page, false);
            adapter.getLoadingStateListener().onLoadingStart();
        });
    }

    @Override
    protected void setNewsList(List<PostModel> data, int type, int page, boolean isLoadFinished) {
        super.setNewsList(data, type, page, isLoadFinished);
        // The manager turns to two columns on every page-0 result, so the grid only appears once
        // data exists. It stays the manager the scroll listener watches.
        if(page == 0){
            ((StaggeredGridLayoutManager) recyclerNewsList.getLayoutManager()).setSpanCount(2);
        }
        loadFinished = isLoadFinished;
        // Page 0 replaces the contents, with ADAPTER_PHOTO_NEWS passed to resetData; later pages go
        // to swapData.
        if(page == 0){
            adapter.resetData(data, ADAPTER_PHOTO_NEWS);
        } else {
            adapter.swapData(data);
        }
        // The footer shows no-more-items after the last page; otherwise it returns to idle for the
        // next scroll-triggered load.
        if(isLoadFinished){
            adapter.getLoadingStateListener().onLoadingNoMoreItems();
        } else {
            adapter.getLoadingStateListener().onLoadingFinished();
        }
    }
}
