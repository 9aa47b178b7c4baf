/*
 * Shows the user's favorite news as a single list with no loading footer, no scroll paging and no
 * refresh. onCreate builds the list and requests page 0 with the favorite loader id. setNewsList
 * replaces the adapter contents for page 0 and appends for any other page. No scroll listener is
 * attached, so this screen only ever requests the first page.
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
import uz.xabar.app.retrofit.response.model.PostModel;

public class FavoriteListActivity extends BaseActivity {

    private DefaultNewsAdapter adapter;

    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNewsList;

    private boolean loadFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initList();
        // Unlike the other list screens, no loading footer is started before this request, because
        // the footer is never enabled on this adapter.
        loadNewsList(LOAD_TYPE_FAVORITE_NEWS, 0, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerNewsList.setLayoutManager(manager);
        recyclerNewsList.setHasFixedSize(true);
        recyclerNewsList.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
        // The adapter starts with no items and the type ADAPTER_SHIMMER_DEFAULT; the first page
        // then switches it to ADAPTER_LAST_NEWS through resetData.
        adapter = new DefaultNewsAdapter(getApplicationContext(), null, ADAPTER_SHIMMER_DEFAULT, position -> itemOnClick(adapter.getCurrentItem(position)));
        recyclerNewsList.setAdapter(adapter);
    }

    @Override
    protected void setNewsList(List<PostModel> data, int type, int page, boolean isLoadFinished) {
        super.setNewsList(data, type, page, isLoadFinished);
        loadFinished = isLoadFinished;
        if(page == 0){
            // resetData receives a type other than the one used at construction, so the list
            // changes type once real data replaces the empty start.
            adapter.resetData(data, ADAPTER_LAST_NEWS);
        } else {
            adapter.swapData(data);
        }
    }
}
