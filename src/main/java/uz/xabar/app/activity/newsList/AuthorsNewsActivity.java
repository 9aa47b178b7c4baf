/*
 * Shows one author's profile, read from the "author" parcelable extra, above a paged list of that
 * author's posts fetched through ApiClient. onCreate fills the profile, builds the list with an
 * adapter that has no data yet, and asks for page 0. Each response reaches setNews through
 * PaginationCallback.pageLoaded: page 0 resets the adapter and later pages go to swapData. An
 * endless scroll listener asks for the next page until a response reports that loading is
 * finished.
 */
package uz.xabar.app.activity.newsList;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.DefaultNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.PaginationCallback;
import uz.xabar.app.retrofit.response.PostResponse;
import uz.xabar.app.retrofit.response.model.AuthorModel;
import uz.xabar.app.retrofit.response.model.PostModel;

public class AuthorsNewsActivity extends BaseActivity {

    @BindView(R.id.imgAuthor)
    SimpleDraweeView imgAuthor;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerNews;
    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;
    @BindView(R.id.imgEmail)
    ImageView imgEmail;
    @BindView(R.id.scrollParent)
    NestedScrollView scrollParent;

    DefaultNewsAdapter adapter;
    /**
     * Updated from every successful response; once it is true, scrolling no longer requests pages.
     */
    private boolean loadFinished = false;
    /**
     * Must be in the launching intent. setAuthorData and loadPosts read it without a null check.
     */
    AuthorModel author;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authors_news);

        ButterKnife.bind(this);
        setTitle(R.string.title_authors_posts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        author = getIntent().getParcelableExtra("author");
        setAuthorData();
        initList();
        loadPosts(0);
    }

    private void setAuthorData() {
        imgAuthor.setImageURI(author.getAvatar());
        tvAuthorName.setText(author.getFullname());
        tvJob.setText(author.getJob());
        // The description is parsed as HTML and set as a spannable, so its markup shows as styled
        // text.
        tvDesc.setText(Html.fromHtml(author.getDescription()), TextView.BufferType.SPANNABLE);

        // Without a Facebook link, or without an app for it, the tap does nothing.
        imgFacebook.setOnClickListener(v -> {
            if (author.getFacebook() == null) return;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(author.getFacebook())));
            } catch (ActivityNotFoundException e) {
                // no app can handle the link
            }
        });
        // Opens a mailto link built from the author's email; if no app handles it, the exception
        // is caught and ignored.
        imgEmail.setOnClickListener(v -> {
            Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + author.getEmail()));
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                // no app can handle mailto links
            }
        });
    }

    private void initList() {
        // A single vertical column, so each post fills a full row. Its orientation also sets the
        // direction of the divider lines.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerNews.setLayoutManager(layoutManager);
        recyclerNews.setHasFixedSize(true);
        recyclerNews.setNestedScrollingEnabled(false);

        recyclerNews.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        recyclerNews.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!loadFinished) {
                    loadPosts(page);
                }
            }
        });


        // Built with null data in ADAPTER_SHIMMER_DEFAULT mode before any page loads. The click
        // lambda reads the adapter field only when a row is tapped, after it has been assigned.
        adapter = new DefaultNewsAdapter(getApplicationContext(), null, ADAPTER_SHIMMER_DEFAULT,
                position -> {
                    itemOnClick(adapter.getCurrentItem(position));
                });

        recyclerNews.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The page argument is captured by the callback, so setNews knows whether to replace the list
     * or add to it. A failed load shows a short toast and leaves the list and loadFinished as they
     * were.
     */
    private void loadPosts(int page) {
        //Enqueues callback that will be called when a response is received for this request
        ApiClient.getCachedApiInterface().getAuthorPosts(author.getId(), page).enqueue(new PaginationCallback<PostResponse>(getApplicationContext()) {
            @Override
            public void pageLoaded(Response<PostResponse> response, boolean loadFinished) {
                setNews(response.body().getItems(), page, loadFinished);
            }

            @Override
            public void pageLoadFailed(Call<PostResponse> call) {
                Toast.makeText(AuthorsNewsActivity.this.getApplicationContext(), "page load failed", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Example: page 0 calls resetData, which switches the adapter from the shimmer mode it was
     * built with to ADAPTER_LAST_NEWS; page 1 and later call swapData.
     */
    private void setNews(List<PostModel> items, int page, boolean loadFinished) {
        this.loadFinished = loadFinished;
        if (page == 0) {
            adapter.resetData(items, ADAPTER_LAST_NEWS);
        } else {
            adapter.swapData(items);
        }
    }

}
