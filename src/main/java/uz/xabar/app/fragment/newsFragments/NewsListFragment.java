/*
 * Shows one paged news list, whose load type is chosen at creation and kept across recreation
 * through the saved bundle. onCreateView builds the adapter and list, then asks BaseFragment's
 * loadNewsList for page 0; the scroll listener requests later pages until loadFinished is set.
 * Results come back through setNewsList, which resets the adapter on offset 0 or appends otherwise
 * and sets the footer state. Failures come back through setLoadFailed, whose retry repeats the
 * same request.
 */
package uz.xabar.app.fragment.newsFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.DefaultNewsAdapter;
import uz.xabar.app.commons.BaseFragment;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public class NewsListFragment extends BaseFragment {
    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNewsList;

    /**
     * type is set on the field, not in arguments; after recreation it comes back only from the
     * "type" key written in onSaveInstanceState and read in onCreate.
     */
    public static NewsListFragment newInstance(int type) {
        NewsListFragment newsListFragment = new NewsListFragment();
        newsListFragment.type = type;
        return newsListFragment;
    }

    DefaultNewsAdapter adapter;
    int type = LOAD_TYPE_DIGEST_NEWS;
    /**
     * Set by each setNewsList; once true, onLoadMore stops requesting pages.
     */
    boolean loadFinished = false;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restored = true;
            type = savedInstanceState.getInt("type");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        ButterKnife.bind(this, view);

        // initNewsList creates the adapter, so it must run before the adapter is used on the next
        // line.
        initNewsList();
        adapter.getLoadingStateListener().onLoadingStart();
        loadNewsList(type, 0, false);

        swipeRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh only reloads page 0 when the list already holds items; with an empty
                // list it just stops the refresh indicator.
                if(adapter.getItems().size() > 0) {
                    loadNewsList(type, 0, true);
                } else {
                    swipeRefresh.finishRefresh();
                }

            }
        });
        return view;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    private void initNewsList() {
        adapter = new DefaultNewsAdapter(getContext(), type);
        adapter.setFooterEnabled(true);
        // A staggered grid with one span lays the items out as a single vertical column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerNewsList.setLayoutManager(layoutManager);
        recyclerNewsList.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        recyclerNewsList.setAdapter(adapter);
        recyclerNewsList.setHasFixedSize(true);
        recyclerNewsList.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                if (!loadFinished) {
                    adapter.getLoadingStateListener().onLoadingStart();
                    loadNewsList(type, page, false);
                }
            }
        });

        adapter.setListener(position -> itemOnClick(adapter.getCurrentItem(position)));
    }

    @Override
    protected void setLoadFailed(int requestType, int page) {
        // Retry repeats the failed request with its own type and page, then restores the loading
        // state.
        adapter.getLoadingStateListener().onLoadingError(v -> {
            loadNewsList(requestType, page, false);
            adapter.getLoadingStateListener().onLoadingStart();
        });
    }

    @Override
    public void refreshNewsListFromApi(List<PostModel> list, int tab) {
        swipeRefresh.finishRefresh();
        if(list.size() > 0) {
            adapter.resetData(list);
        }
    }

    @Override
    protected void setNewsList(List<PostModel> newsList, int type, int offset, boolean loadFinished) {

        // Briefly and digest results skip the base class's setNewsList; all other types pass
        // through it.
        if (type != LOAD_TYPE_BRIEFLY_NEWS && type != LOAD_TYPE_DIGEST_NEWS) {
            super.setNewsList(newsList, type, offset, loadFinished);
        }

        this.loadFinished = loadFinished;
        // Offset 0 replaces the list. The adapter mode comes from the field this.type, not the
        // parameter: digest gets ADAPTER_DIGEST_NEWS and every other type gets
        // ADAPTER_BRIEFLY_NEWS.
        if(offset == 0) {
            adapter.resetData(newsList, this.type == LOAD_TYPE_DIGEST_NEWS ? ADAPTER_DIGEST_NEWS : ADAPTER_BRIEFLY_NEWS);
        } else {
            adapter.swapData(newsList);
        }

        // The footer shows "no more items" when the source is exhausted, otherwise it leaves the
        // loading state.
        if (loadFinished)
            adapter.getLoadingStateListener().onLoadingNoMoreItems();
        else
            adapter.getLoadingStateListener().onLoadingFinished();
    }
}
