/*
 * Shows a single-column list of authors fetched from the API one page at a time. onCreate binds
 * the views, builds the adapter with its tap listener, attaches an endless-scroll listener and
 * requests page 0. Each later page is requested from onLoadMore until a response reports that
 * loading is finished. Every response goes through loadAuthorList into setAuthorList. That method
 * stores the finished flag in the shared loadFinished field, then either resets the adapter's data
 * or passes it the new page.
 */
package uz.xabar.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.activity.newsList.AuthorsNewsActivity;
import uz.xabar.app.adapter.AuthorAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.AuthorListListener;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.PaginationCallback;
import uz.xabar.app.retrofit.response.AuthorListResponse;
import uz.xabar.app.retrofit.response.model.AuthorModel;

public class AuthorListActivity extends BaseActivity {

    @BindView(R.id.recyclerAuthors)
    RecyclerView recyclerAuthors;

    AuthorAdapter adapter;

    /**
     * Set from each page response; once true, onLoadMore stops requesting further pages.
     */
    private boolean loadFinished=false;





    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_list);
        ButterKnife.bind(this);
        setTitle(R.string.title_authors);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerAuthors.setLayoutManager(layoutManager);
        recyclerAuthors.setHasFixedSize(true);
        // The adapter starts with null data in ADAPTER_SHIMMER_DEFAULT mode. It stays that way
        // until page 0 arrives and resetData switches it to ADAPTER_DEFAULT_ADAPTER.
        adapter = new AuthorAdapter(this, null, ADAPTER_SHIMMER_DEFAULT, new AuthorListListener() {
            @Override
            public void itemOnClick(int position) {
                Intent intent = new Intent(getApplicationContext(), AuthorsNewsActivity.class);
                // The tapped author model is passed as the "author" extra to the news screen.
                intent.putExtra("author", adapter.getCurrentItem(position));
                startActivity(intent);
            }

            @Override
            public void actionOnClick(int position) {
                // Without a Facebook link, or without an app for it, the tap does nothing.
                String facebook = adapter.getCurrentItem(position).getFacebook();
                if (facebook == null) return;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebook)));
                } catch (ActivityNotFoundException e) {
                    // no app can handle the link
                }

            }
        });
        recyclerAuthors.setAdapter(adapter);
        recyclerAuthors.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Prevents further requests after the server has reported the final page.
                if (!loadFinished)
                    loadAuthorList(page);
            }
        });
        // Requests the first page; setAuthorList treats index 0 as a reset of the list.
        loadAuthorList(0);

    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadAuthorList(final int pageIndex) {
        // pageIndex is captured so the callback knows whether the result replaces or extends the
        // list. A failed request only shows a toast and leaves loadFinished unchanged, so
        // onLoadMore is not blocked.
        ApiClient.getApiInterface().getAuthorList(pageIndex).enqueue(new PaginationCallback<AuthorListResponse>(getApplicationContext()) {
            @Override
            public void pageLoaded(Response<AuthorListResponse> response, boolean loadFinished) {
                AuthorListResponse responsePojo = response.body();
                setAuthorList(responsePojo.getItems(), pageIndex, loadFinished);
            }

            @Override
            public void pageLoadFailed(Call<AuthorListResponse> call) {
                Toast.makeText(getApplicationContext(), "page load failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAuthorList(List<AuthorModel> items, int currentPage, boolean loadFinished) {
        this.loadFinished = loadFinished;
        // Page 0 replaces whatever is shown, including the initial null-data state. Any other page
        // goes to swapData with only that page's items.
        if (currentPage == 0) {
            adapter.resetData(items, ADAPTER_DEFAULT_ADAPTER);
        } else {
            adapter.swapData(items);
        }
    }


}
