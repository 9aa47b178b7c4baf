/*
 * Shows a paginated list of the most viewed news for a period, chosen by an order string taken
 * from the intent or the saved state. onCreate restores the order, picks the toolbar title from
 * it, builds the list, puts the footer into loading and requests page 0. The endless scroll
 * listener requests later pages with the same order until setNewsList reports the last page. Each
 * result replaces the adapter contents (page 0) or extends them, then sets the footer state.
 * setLoadFailed offers a retry of the failed page with the same order.
 */
package uz.xabar.app.activity.newsList;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.DefaultNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public class PopularNewsListActivity extends BaseActivity {

    private boolean loadFinished = false;

    private DefaultNewsAdapter adapter;

    /**
     * This sort key is sent with every request, saved across recreation under "order", and used to
     * select the toolbar title.
     */
    private String order;

    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNewsList;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order", order);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and every menu item is reported as handled.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_news_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Saved state takes priority, then the intent extra; both are read with the key "order"
        // that onSaveInstanceState writes.
        if(savedInstanceState != null){
            order = savedInstanceState.getString("order");
        } else {
            order = getIntent().getStringExtra("order");
        }

        // A switch on a null String throws NullPointerException, so a null or empty order skips
        // title selection and no title is set here.
        if(!TextUtils.isEmpty(order)){
            // Each of the four known keys maps to its own period title, for example "views_l7d" to
            // the seven-day title; any other non-empty value gets the general popular-news title.
            switch (order) {
                case "views_today":
                    getSupportActionBar().setTitle(R.string.title_popular_news_today);
                    break;
                case "views_l3d":
                    getSupportActionBar().setTitle(R.string.title_popular_news_l3d);
                    break;
                case "views_l7d":
                    getSupportActionBar().setTitle(R.string.title_popular_news_l7d);
                    break;
                case "views_l30d":
                    getSupportActionBar().setTitle(R.string.title_popular_news_l30d);
                    break;
                default:
                    getSupportActionBar().setTitle(R.string.title_popular_news);
                    break;
            }
        }

        initList();
        this.adapter.getLoadingStateListener().onLoadingStart();
        loadPopularNewsList(order, 0);
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerNewsList.setLayoutManager(manager);
        recyclerNewsList.setHasFixedSize(true);
        recyclerNewsList.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
        // ADAPTER_ALL_NEWS is passed again to resetData when page 0 arrives; keep both values in step.
        adapter = new DefaultNewsAdapter(
                getApplicationContext(),
                null,
                ADAPTER_ALL_NEWS,
                position -> itemOnClick(adapter.getCurrentItem(position))
        );
        this.adapter.setFooterEnabled(true);
        this.recyclerNewsList.setAdapter(adapter);
        recyclerNewsList.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Once the last page has been reported, scrolling sends no request; otherwise the
                // next page is asked for with the current order.
                if(!loadFinished){
                    loadPopularNewsList(order, page);
                    adapter.getLoadingStateListener().onLoadingStart();
                }
            }
        });
    }

    @Override
    protected void setLoadFailed(int loaderId, int page) {
        // The retry re-sends the failed page with the current order, so page 4 is fetched again as
        // page 4, and puts the footer back into loading.
        adapter.getLoadingStateListener().onLoadingError(v -> {
            loadPopularNewsList(order, page);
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
        // The footer shows no-more-items after the final page; otherwise it returns to idle for
        // the next load.
        if(isLoadFinished){
            adapter.getLoadingStateListener().onLoadingNoMoreItems();
        } else {
            adapter.getLoadingStateListener().onLoadingFinished();
        }
    }
}
