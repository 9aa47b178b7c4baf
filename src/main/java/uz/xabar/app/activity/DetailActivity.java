/*
 * Shows one news post: a header with title, date, category, views and image, the article body in a
 * WebView, a gallery, tag labels and related posts. onCreate reads how the screen was opened:
 * either a VIEW intent carrying a link, or extras carrying a parcelled post. initWebView then
 * picks the path: resolve the link's slug, render the notification's post, or render cached
 * content and reload by id. Posts arrive through setDetail, which refreshes the header and
 * favourite icon, then setDataToWebView fills the body, gallery, tags and related list. The
 * contentAdded flag is shared state that keeps the body from rendering twice and keeps a load
 * error from hiding an article already shown.
 */
package uz.xabar.app.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.activity.newsList.CategoryNewsListActivity;
import uz.xabar.app.activity.newsList.TagsNewsListActivity;
import uz.xabar.app.adapter.DetailGalleryAdapter;
import uz.xabar.app.adapter.newsAdapter.DefaultNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.database.TablePost;
import uz.xabar.app.fragment.CommentListFragment;
import uz.xabar.app.fragment.GalleryPagerFragment;
import uz.xabar.app.listener.RecyclerClickListener;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.retrofit.response.model.TagModel;
import uz.xabar.app.utils.Preferences;

/**
 * Relies on inherited members for the preferences in mPreferences, the loaders loadDetail and
 * loadDetailBySlugOrShortId, and the callbacks it overrides here.
 */
public class DetailActivity extends BaseActivity {
    public static final String EXTRA_POST = "post";
    public static final String EXTRA_OPEN_TYPE = "open_type";
    /**
     * Open types are stored under EXTRA_OPEN_TYPE; a link opened through a VIEW intent is treated
     * as FROM_LINK whatever the extras say.
     */
    public static final int FROM_APP = 0;
    public static final int FROM_NOTIFICATION = 1;
    public static final int FROM_LINK = 2;
    public static final int FROM_LIST = 3;

    /**
     * Id of the shown post; for a link open it stays null until a post arrives in setDetail, and
     * initPostFavoriteData waits for it.
     */
    private String currentId;
    /**
     * Set only for link opens: first the full link, then, after loadPostBySlugOrShortId, just its
     * last path segment, which the retry button reuses.
     */
    private String currentUrl;
    private int openType = FROM_APP;

    @BindView(android.R.id.content)
    protected View parentView;

    @BindView(R.id.scrollParent)
    protected NestedScrollView scrollPost;

    @BindView(R.id.app_bar_layout)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.collapsed_title)
    protected CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.webContent)
    protected WebView webContent;

    @BindView(R.id.imgProgress)
    protected ImageView imgProgress;

    @BindView(R.id.tvMessage)
    protected TextView tvMessage;

    @BindView(R.id.tvMessageEnd)
    protected TextView tvMessageEnd;

    @BindView(R.id.btnRetry)
    protected TextView btnRetry;

    @BindView(R.id.imgPost)
    protected SimpleDraweeView postImage;

    @BindView(R.id.tvTitle)
    protected TextView tvTitle;

    @BindView(R.id.tvDate)
    protected TextView tvDate;

    @BindView(R.id.tvCategory)
    protected TextView tvCategory;

    @BindView(R.id.tvTags)
    protected TextView tvTags;

    @BindView(R.id.recyclerGallery)
    protected RecyclerView recyclerGallery;

    @BindView(R.id.tvRelateNews)
    protected TextView tvRelateNews;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerRelated;

    @BindView(R.id.flowTags)
    protected FlowLayout flowTags;

    @BindView(R.id.tvSeen)
    protected TextView tvSeen;

    @BindView(R.id.tvPostComment)
    protected TextView tvPostComment;

    @BindView(R.id.detailTop)
    protected RelativeLayout detailTop;

    @BindView(R.id.detailBottom)
    protected LinearLayout detailBottom;

    /**
     * Held so the adapter's click callback can map a position back to its post.
     */
    private List<PostModel> relatedNews;
    private PostModel currentDetail;

    private Menu optionsMenu;

    /**
     * True once the article body has been put in the WebView, or queued for it from cached
     * content; it stops setDataToWebView from rendering twice and makes setAsLoadingError leave a
     * shown article alone.
     */
    private boolean contentAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("");

        final String action = getIntent().getAction();
        // A link open has no parcelled post, so the header stays empty until the post is fetched
        // by its slug.
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            openType = FROM_LINK;
            currentUrl = getIntent().getData().toString();
        } else {
            openType = getIntent().getIntExtra(EXTRA_OPEN_TYPE, FROM_APP);
            // Notification, in-app and list opens fill the header from the parcelled post before any
            // network call.
            if (openType == FROM_APP || openType == FROM_NOTIFICATION || openType == FROM_LIST) {
                currentDetail = getIntent().getParcelableExtra(EXTRA_POST);
                currentId = currentDetail.getId();

                tvTitle.setText(currentDetail.getTitle());
                tvDate.setText(currentDetail.getPublishedOn());
                tvCategory.setText(mPreferences.getCategoryName(currentDetail.getCategories()));
                tvSeen.setText(currentDetail.getViews());

                postImage.setImageURI(currentDetail.getMediumHighImageUrl());
            }
        }

        // Retry repeats whichever lookup the screen started with: by id when there is no link,
        // otherwise by the slug that currentUrl holds by then.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsLoading();
                if (TextUtils.isEmpty(currentUrl)) {
                    loadDetail(currentId, false);
                } else {
                    loadDetailBySlugOrShortId(currentUrl);
                }
            }
        });

        // Comments open as a dialog keyed by currentId, so they follow whichever post was set
        // last.
        tvPostComment.setOnClickListener(v -> CommentListFragment.makeDialog(this, currentId));

        // Must run last, because initWebView reads the openType and currentDetail set above to
        // decide what to load.
        initWebView();
    }

    @Override
    protected void setNewsList(List<PostModel> postModels, int type, int page, boolean isLastPage) {
        // The new list replaces any earlier one, and a click opens the chosen related post through
        // itemOnClick.
        relatedNews = postModels;

        recyclerRelated.setAdapter(new DefaultNewsAdapter(
                getApplicationContext(),
                relatedNews,
                ADAPTER_RELATED_NEWS,
                position -> itemOnClick(relatedNews.get(position))
        ));
    }

    @Override
    public void setNewsListLoadFailed(int loaderId, int page) {
        // The error view appears after an 800 ms pause, and setAsLoadingError does nothing if the
        // article is already shown, so a failed list load never hides content.
        new Handler().postDelayed(
                () -> setAsLoadingError(),
                800
        );
    }

    @Override
    public void setDetail(PostModel detail) {
        // Refreshes the header the same way onCreate does for parcelled posts, then syncs the
        // favourite icon and fills the rest of the page.
        currentDetail = detail;
        currentId = currentDetail.getId();

        tvTitle.setText(currentDetail.getTitle());
        tvDate.setText(currentDetail.getPublishedOn());
        tvCategory.setText(mPreferences.getCategoryName(currentDetail.getCategories()));
        tvSeen.setText(currentDetail.getViews());

        postImage.setImageURI(currentDetail.getMediumHighImageUrl());

        // Needed here as well as in onCreateOptionsMenu because either the menu or the post can
        // come first.
        initPostFavoriteData();
        setDataToWebView();
    }

    @Override
    public void setDetailFromApi(PostModel detail) {
        // A post from the network is handled exactly like any other post.
        setDetail(detail);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_detail, menu);

        // Kept so initPostFavoriteData can update the star once the post id is known.
        optionsMenu = menu;
        initPostFavoriteData();

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // A notification open may have no screen beneath it, so the main screen is started
            // before this one closes.
            if (openType == FROM_NOTIFICATION) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else if (id == R.id.action_favorite) {
            changeFavoriteData(item);
        } else if (id == R.id.action_share && currentDetail != null) {
            String value = currentDetail.getValueForShare();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, value);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.label_share)));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initWebView() {
        // JavaScript is enabled for the injected scripts and the delayed body reveal in
        // addContent; file access is off while content access stays on.
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webContent.getSettings().setBuiltInZoomControls(false);
        webContent.getSettings().setDisplayZoomControls(false);
        webContent.getSettings().setAllowFileAccess(false);
        webContent.getSettings().setAllowFileAccessFromFileURLs(false);
        webContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webContent.getSettings().setAllowContentAccess(true);
        webContent.setFocusable(false);
        webContent.setFocusableInTouchMode(false);
        webContent.setHorizontalScrollBarEnabled(false);
        // Overview mode with a wide viewport fits the page to the screen width, together with the
        // fixed-scale viewport tag in addContent.
        webContent.getSettings().setLoadWithOverviewMode(true);
        webContent.getSettings().setUseWideViewPort(true);

        webContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the size the page asked for each time its database quota runs out.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to logcat under the WebView tag and is marked as
                // handled.
                Log.d("WebView", consoleMessage.message());
                return true;
            }
        });

        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that are not .jpg/.png/.jpeg and do not mention "youtube" go to an outside
                // app through ACTION_VIEW. Returning true for every URL means the WebView never
                // navigates away from the article. The excluded links, and links no app can open,
                // simply do nothing.
                if (!url.endsWith(".jpg") && !url.endsWith(".png") && !url.endsWith(".jpeg") && !url.contains("youtube")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app can handle the link
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        // The spinner shows while the first content is pending.
        setAsLoading();

        recyclerRelated.setHasFixedSize(true);

        // Vertical scrolling is turned off, so the grid lays out every row and the related list
        // scrolls with the NestedScrollView instead of on its own; the span count comes from
        // resources.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), getResources().getInteger(R.integer.spanCountList)) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerRelated.setLayoutManager(manager);
        recyclerRelated.addItemDecoration(new DividerItemDecoration(getApplicationContext(), manager.getOrientation()));

        // Link opens resolve the slug; notification opens render the parcelled post at once with
        // no request; other opens either load by id when no content came with the post, or show
        // the cached content right away and refresh it by id only when online.
        if (openType == FROM_LINK) {
            loadPostBySlugOrShortId();
        } else if (openType == FROM_NOTIFICATION) {
            setDetail(currentDetail);
        } else {
            // For example, a list item that already carries content is drawn immediately and stays
            // visible even if the refresh fails.
            if (TextUtils.isEmpty(currentDetail.content)) {
                loadDetail(currentId, false);
            } else {
                addContent(0);
                // Set now rather than when the posted runnable runs, so a refresh arriving through
                // setDetail does not queue the body a second time.
                contentAdded = true;
                if (Preferences.hasNetworkConnection()) {
                    loadDetail(currentId, false);
                }
            }
        }
    }

    /**
     * Shows the spinner in the top section and hides the error text and the bottom section that
     * holds the article.
     */
    private void setAsLoading() {
        imgProgress.setVisibility(View.VISIBLE);
        imgProgress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim));
        tvMessageEnd.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
        detailBottom.setVisibility(View.GONE);
        detailTop.setVisibility(View.VISIBLE);
    }

    private void setAsLoadingError() {
        // Once an article is shown, errors are swallowed so the reader keeps it.
        if (contentAdded) {
            // do nothing
        } else {
            imgProgress.setVisibility(View.GONE);
            imgProgress.setAnimation(null);

            tvMessage.setVisibility(View.VISIBLE);
            // The message depends on whether a network is available at the moment of failure.
            tvMessage.setText(Preferences.hasNetworkConnection() ?
                    R.string.message_post_load_error :
                    R.string.message_post_load_error_network);

            btnRetry.setVisibility(View.VISIBLE);

            detailBottom.setVisibility(View.GONE);
            detailTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the top section with the spinner for the bottom section that holds the article.
     */
    private void setAsLoadingSuccess() {
        imgProgress.setVisibility(View.GONE);
        imgProgress.setAnimation(null);
        tvMessage.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);

        detailTop.setVisibility(View.GONE);
        detailBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the rendering to a Handler on the calling thread after delay milliseconds; each call
     * here passes 0, which still defers it until the current message finishes.
     */
    private void addContent(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page template with three placeholders filled below; an inline script sets the
                // body's display to block after 800 ms, and counter and analytics scripts follow
                // the body content.
                String pageModel = "<!DOCTYPE html>\n" +
                        "<html lang=\"en\">\n" +
                        "<head>\n" +
                        "    <meta charset=\"UTF-8\">\n" +
                        "    <meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no\">\n" +
                        "    <title>Title</title>\n" +
                        "    <link href=\"file:///android_asset/mobile.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\">\n" +
                        "    <style>{styles}</style>" + "    <script>setTimeout(function(){document.getElementsByTagName(\'body\')[0].style.display = \'block\'},800);</script>" +
                        "</head>\n" +
                        "<body>\n" +
                        "    <div class='post__body'>{content}</div>\n" +
                        "    <script type='application/javascript'>{scripts}</script>" +
                        "<!-- START WWW.UZ TOP-RATING -->\n" +
                        "<SCRIPT language=\"javascript\" type=\"text/javascript\">\n" +
                        "    top_js = \"1.0\";\n" +
                        "    top_r = \"id=YOUR_COUNTER_ID&r=\" + escape(document.referrer) + \"&pg=\" + escape(window.location.href);\n" +
                        "    document.cookie = \"smart_top=1; path=/\";\n" +
                        "    top_r += \"&c=\" + (document.cookie ? \"Y\" : \"N\")\n" +
                        "</SCRIPT>\n" +
                        "<SCRIPT language=\"javascript1.1\" type=\"text/javascript\">\n" +
                        "    top_js = \"1.1\";\n" +
                        "    top_r += \"&j=\" + (navigator.javaEnabled() ? \"Y\" : \"N\")\n" +
                        "</SCRIPT>\n" +
                        "<SCRIPT language=\"javascript1.2\" type=\"text/javascript\">\n" +
                        "    top_js = \"1.2\";\n" +
                        "    top_r += \"&wh=\" + screen.width + 'x' + screen.height + \"&px=\" +\n" +
                        "        (((navigator.appName.substring(0, 3) == \"Mic\")) ? screen.colorDepth : screen.pixelDepth)\n" +
                        "</SCRIPT>\n" +
                        "<SCRIPT language=\"javascript1.3\" type=\"text/javascript\">\n" +
                        "    top_js = \"1.3\";\n" +
                        "</SCRIPT>\n" +
                        "<SCRIPT language=\"JavaScript\" type=\"text/javascript\">\n" +
                        "    top_rat = \"&col=340F6E&t=ffffff&p=BD6F6F\";\n" +
                        "    top_r += \"&js=\" + top_js + \"\";\n" +
                        "    document.write('<img src=\"https://cnt0.www.uz/counter/collect?' + top_r + top_rat + '\" width=0 height=0 border=0 style=\"display: none\"/>')\n" +
                        "</SCRIPT>" +
                        "<script async src=\"https://www.googletagmanager.com/gtag/js?id=UA-XXXXXXXXX-X\"></script>\n" +
                        "<script>\n" +
                        "window.dataLayer = window.dataLayer || [];\n" +
                        "function gtag() {\n" +
                        "dataLayer.push(arguments);\n" +
                        "}\n" +
                        "gtag('js', new Date());\n" +
                        "gtag('config', 'UA-XXXXXXXXX-X');\n" +
                        "</script>" +
                        "</body>\n" +
                        "</html>";

                // The article HTML, the stored CSS and the stored JavaScript from preferences
                // replace the placeholders; String.replace swaps every occurrence.
                String content = pageModel.replace("{content}", currentDetail.getContent())
                        .replace("{styles}", mPreferences.getCSS())
                        .replace("{scripts}", mPreferences.getJavaScript());

                // The asset base URL makes relative paths in the page resolve against the app's
                // assets.
                webContent.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
                setAsLoadingSuccess();

                // Set after loading, so later setDataToWebView calls skip re-rendering.
                contentAdded = true;
            }
        }, delay);
    }

    private void setDataToWebView() {
        // Renders the body only if no earlier path already did.
        if (!contentAdded) {
            addContent(0);
        }

        setGallery();
        setTags();
        // Related posts are shown only when the post lists some; otherwise the heading keeps its
        // layout visibility.
        if (currentDetail.getSimilar() != null && currentDetail.getSimilar().size() > 0) {
            setNewsList(currentDetail.getSimilar(), LOAD_TYPE_RELATED_NEWS, 0, true);
            tvRelateNews.setVisibility(View.VISIBLE);
        }

        // Reports a view of the post to the server; success is only logged and failure is ignored.
        ApiClient.getApiInterface().getSetPostView(currentDetail.getId()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && response.body().isSuccessful()) {
                    Log.d("DETAIL", "post->view ok");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    private void setGallery() {
        // Two fixed columns that do not scroll on their own; tapping an image opens the gallery
        // pager at that position.
        if (currentDetail.hasGallery) {
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerGallery.setLayoutManager(manager);
            DetailGalleryAdapter galleryAdapter = new DetailGalleryAdapter(currentDetail.getGallery());
            recyclerGallery.setAdapter(galleryAdapter);
            recyclerGallery.setHasFixedSize(true);
            recyclerGallery.setNestedScrollingEnabled(false);

            recyclerGallery.addOnItemTouchListener(new RecyclerClickListener(this,
                    (view, position) -> GalleryPagerFragment.makeDialog(DetailActivity.this, currentDetail.getGallery(), position)));
        }
    }

    @SuppressLint("StaticFieldLeak")
    protected void changeFavoriteData(final MenuItem item) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {
                return TablePost.changeFavoriteData(DetailActivity.this, strings[0]);
            }

            @Override
            protected void onPostExecute(Boolean statusFavorite) {
                int message;
                if (statusFavorite) {
                    message = R.string.message_added_to_favorite;
                    item.setIcon(R.drawable.ic_star_white);
                } else {
                    item.setIcon(R.drawable.ic_star_border_white);
                    message = R.string.message_removed_from_favorite;
                }

                Snackbar sb = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                View sbView = sb.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                // Snackbar text is forced to white.
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
                sb.setAction("Action", null).show();

                currentDetail.setFavorite(statusFavorite);
            }
        }.execute(currentId);
    }

    public void setCount() {
    }

    private void setTags() {
        // Cleared first so repeated setDetail calls do not pile up labels; when the post has no
        // tag list at all, visibility is left as it was.
        flowTags.removeAllViews();
        if (currentDetail.getTags() != null) {
            for (TagModel tag : currentDetail.getTags()) {
                flowTags.addView(buildLabel(tag));
            }

            // An empty tag list hides both the heading and the label area.
            if (flowTags.getChildCount() < 1) {
                flowTags.setVisibility(View.GONE);
                tvTags.setVisibility(View.GONE);
            } else {
                flowTags.setVisibility(View.VISIBLE);
                tvTags.setVisibility(View.VISIBLE);
            }
        }
    }

    private TextView buildLabel(final TagModel tag) {
        TextView label = new TextView(this);
        label.setText(tag.getName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // 8 dp side padding and 4 dp top and bottom padding, converted to pixels, around 14 sp
        // text on the tag border background.
        label.setPadding(convertDpToPx(8), convertDpToPx(4), convertDpToPx(8), convertDpToPx(4));

        label.setBackgroundResource(R.drawable.border_tag);
        label.setSelected(false);

        label.setOnClickListener(v -> openPostListWithTag(tag));

        return label;
    }

    private void openPostListWithTag(TagModel tag) {
        Intent intent = new Intent(DetailActivity.this, TagsNewsListActivity.class);
        // The tag list screen receives the tag's id and name under the keys id and name.
        intent.putExtra("id", tag.getId());
        intent.putExtra("name", tag.getName());
        startActivity(intent);
    }

    @Override
    protected int useAlternativeTheme() {
        // A theme without an action bar lets the layout's own toolbar become the action bar in
        // onCreate.
        return DEFAULT_NO_ACTIONBAR;
    }

    public void categoryOnClick(View v) {
        // Passes the post's category value and the category name shown in the header.
        Intent intent = new Intent(DetailActivity.this, CategoryNewsListActivity.class);
        intent.putExtra("category_id", currentDetail.getCategories());
        intent.putExtra("category_name", tvCategory.getText());
        startActivity(intent);
    }

    private void loadPostBySlugOrShortId() {
        // Reduces the link to its last path segment. For example, a/news/some-slug/?ref=1 loses
        // ?ref=1 at the last question mark and then its trailing slash, leaving some-slug, which
        // also becomes currentUrl for retries.
        String url = currentUrl;
        if (url.contains("?")) {
            url = url.substring(0, url.lastIndexOf("?"));
        }
        url = url.trim();
        // A trailing slash is dropped so the slug is the last path segment.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        url = url.substring(url.lastIndexOf("/") + 1, url.length());
        currentUrl = url;
        loadDetailBySlugOrShortId(currentUrl);
    }

    /**
     * Shows the stored favourite state of the current post on the menu's favourite item.
     */
    private void initPostFavoriteData() {
        if (optionsMenu == null || currentId == null) return;
        // Reads the favourite flag from the local post table by id, with an empty url, and copies
        // it into the model before choosing the filled or outlined star.
        currentDetail.setFavorite(TablePost.getPostByIdOrUrl(this, currentId, "").isFavorite());
        optionsMenu.findItem(R.id.action_favorite).setIcon(currentDetail.isFavorite() ? R.drawable.ic_star_white : R.drawable.ic_star_border_white);
    }
}
