package uz.xabar.app.fragment.newsFragments;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.HomeNewsListAdapter;
import uz.xabar.app.commons.BaseFragment;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.listener.ListClickListener;
import uz.xabar.app.retrofit.response.model.PostModel;

/**
 * Home feed: loadHomeNews fetches the first list, then older posts are paged through loadAllNews
 * using the allNewsBefore cutoff.
 */
public class HomeFragmentNews extends BaseFragment {
    @BindView(R.id.recyclerNewsList)
    protected RecyclerView recyclerNewsList;

    public static HomeFragmentNews newInstance() {
        return new HomeFragmentNews();
    }

    private HomeNewsListAdapter adapter;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_news, container, false);
        ButterKnife.bind(this, view);

        initNewsList();
        // The loading state starts before the first request, so the adapter shows it until a
        // response or error arrives.
        adapter.getLoadingStateListener().onLoadingStart();
        loadHomeNews(false);

        swipeRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh only reloads when items are shown; with an empty list the indicator is
                // stopped so it does not stay spinning.
                if (adapter.getItems().size() > 0) {
                    loadHomeNews(true);
                } else {
                    swipeRefresh.finishRefresh();
                }
            }
        });
        return view;
    }

    private void initNewsList() {
        LinearLayoutManager llManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerNewsList.setLayoutManager(llManager);
        recyclerNewsList.addItemDecoration(new DividerItemDecoration(getContext(), llManager.getOrientation()));
        recyclerNewsList.setHasFixedSize(true);
        adapter = new HomeNewsListAdapter(getContext(), new ListClickListener() {
            @Override public void itemOnClick(int position) {
                HomeFragmentNews.this.itemOnClick(adapter.getCurrentItem(position));
            }
        });
        adapter.setFooterEnabled(true);
        recyclerNewsList.setAdapter(adapter);
        recyclerNewsList.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerNewsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                // Once a response reports loadFinished, scrolling no longer requests pages; every
                // page reuses the current allNewsBefore.
                if (!loadFinished) {
                    adapter.getLoadingStateListener().onLoadingStart();
                    loadAllNews(page, allNewsBefore);
                }
            }
        });
    }

    /**
     * Offline the home is filled by loaders 11 (important), 8 (popular), 10 (latest) and 14
     * (editor's choice); their lists are kept here by id until all four have arrived.
     */
    private final SparseArray<List<PostModel>> offlineHome = new SparseArray<>();

    /**
     * The offline home in HomeResponse.getAllPosts()'s layout. The five important slots take loader
     * 11's posts; the main post and the five last ones are the newest of loader 10 not among them;
     * the popular and editor's lists go in as one grouped post each. A block the table can't fill
     * is padded with empty posts, so the blocks after it keep their slots.
     */
    private List<PostModel> homeFromTable() {
        List<PostModel> important = offlineHome.get(LOAD_TYPE_IMPORTANT_NEWS), rest = new ArrayList<>();
        for (PostModel post : offlineHome.get(LOAD_TYPE_LAST_NEWS)) if (!important.contains(post)) rest.add(post);
        List<PostModel> home = new ArrayList<>();
        home.add(rest.isEmpty() ? new PostModel() : rest.remove(0));
        home.addAll(block(important, 5));
        home.add(new PostModel().setPostGroup(offlineHome.get(LOAD_TYPE_POPULAR_NEWS)));
        home.addAll(block(rest, 5));
        home.add(new PostModel().setPostGroup(offlineHome.get(LOAD_TYPE_EDITOR_CHOICE)));
        return home;
    }

    /** The first count posts of the list, padded with empty ones up to count. */
    private static List<PostModel> block(List<PostModel> posts, int count) {
        List<PostModel> block = new ArrayList<>(posts.subList(0, Math.min(count, posts.size())));
        while (block.size() < count) block.add(new PostModel());
        return block;
    }

    /**
     * Stays 0 until a list with more than 11 posts arrives, then holds the publishedOn of the post
     * at index 11.
     */
    private long allNewsBefore = 0;
    @Override
    protected void setLoadFailed(int requestType, int page) {
        // The retry handler repeats the failed request with the same type and page (an all-news
        // page keeps its allNewsBefore cutoff), then re-enters the loading state.
        adapter.getLoadingStateListener().onLoadingError(v -> {
            if (requestType == LOAD_TYPE_ALL_NEWS) loadAllNews(page, allNewsBefore);
            else loadNewsList(requestType, page, false);
            adapter.getLoadingStateListener().onLoadingStart();
        });
    }

    @Override public void refreshNewsListFromApi(List<PostModel> list, int tab) {
        swipeRefresh.finishRefresh();
        // An empty refresh result keeps the current items and starts no further load.
        if(list.size() > 0) {
            adapter.resetData(list);
            // Example: with 15 posts the cutoff becomes list.get(11).publishedOn; with 11 or fewer
            // the previous cutoff is kept.
            if(list.size() > 11) {
                allNewsBefore = list.get(11).publishedOn;
            }
            adapter.getLoadingStateListener().onLoadingStart();
            loadAllNews(0, allNewsBefore);
        }
    }

    @Override
    protected void setNewsList(List<PostModel> newsList, int type, int offset, boolean loadFinished) {
        this.loadFinished = loadFinished;
        // Only type 20 (the online home, or the offline one built from the four loaders below)
        // goes through the base class and restarts paging at page 0 with a fresh cutoff; the
        // all-news pages just go to swapData.
        if(type == LOAD_TYPE_HOME) {
            super.setNewsList(newsList, type, offset, loadFinished);
            adapter.swapData(newsList);
            if(newsList.size() > 11) {
                allNewsBefore = newsList.get(11).publishedOn;
            }
            adapter.getLoadingStateListener().onLoadingStart();
            loadAllNews(0, allNewsBefore);
        } else if (type == LOAD_TYPE_IMPORTANT_NEWS || type == LOAD_TYPE_POPULAR_NEWS || type == LOAD_TYPE_LAST_NEWS
                || type == LOAD_TYPE_EDITOR_CHOICE) {
            // Offline home: the feed is built once all four loaders have answered. With nothing
            // stored it stays empty.
            offlineHome.put(type, newsList);
            if (offlineHome.size() == 4) {
                List<PostModel> latest = offlineHome.get(LOAD_TYPE_LAST_NEWS);
                setNewsList(latest.isEmpty() ? latest : homeFromTable(), LOAD_TYPE_HOME, offset, false);
                offlineHome.clear();
            }
            return;
        } else {
            adapter.swapData(newsList);
        }
        // The footer shows "no more items" or a finished state based on the flag just stored.
        if (loadFinished)
            adapter.getLoadingStateListener().onLoadingNoMoreItems();
        else
            adapter.getLoadingStateListener().onLoadingFinished();
    }

}
