/*
 * Shared base for the app's activities: it locks portrait orientation, sets slide transitions,
 * applies the saved language to resources and picks a theme through useAlternativeTheme. Each load
 * method branches on the online mode in Preferences. Online, it asks MainPresenter, which reports
 * back through setNewsListFromApi, setNewsListLoadFailed or showMessage. Offline, it starts a
 * loader whose onCreateLoader query reads PostContentProvider, and onLoadFinished passes the rows
 * to setNewsList or setDetail. Subclasses override the empty hooks (showLoading, hideLoading,
 * setDetail, setLoadFailed, showTryAgain) to display results, and onResume recreates the activity
 * if the stored language changed after changeLocale last ran.
 */
package uz.xabar.app.commons;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;
import java.util.Locale;

import uz.xabar.app.R;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.activity.newsList.VideoListActivity;
import uz.xabar.app.content_providers.PostContentProvider;
import uz.xabar.app.database.TablePost;
import uz.xabar.app.inerfaces.XabarInterface;
import uz.xabar.app.mvp.presenter.MainPresenter;
import uz.xabar.app.mvp.view.MainView;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

public abstract class BaseActivity extends MvpAppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, XabarInterface, MainView {


    /**
     * Holds the most recently created activity. It is set in onCreate and cleared when that
     * activity is destroyed.
     */
    public static BaseActivity sInstance;
    /**
     * Values returned by useAlternativeTheme; getTheme layers the no-action-bar style only for
     * DEFAULT_NO_ACTIONBAR.
     */
    public static final int DEFAULT_THEME = 1;
    public static final int DEFAULT_NO_ACTIONBAR = 2;
    /**
     * Filled by the generated PresentersBinder, which supplies a new MainPresenter; every online
     * load path calls through it.
     */
    @InjectPresenter
    MainPresenter presenter;
    /**
     * Language index captured by the last changeLocale call; onResume compares it with the stored
     * index to detect a switch made while this screen was in the background.
     */
    private int languageIndex;

    protected Preferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Plays the leftward pair as this activity opens; onPause plays the rightward pair when it
        // is left.
        overridePendingTransition(R.anim.open_to_left, R.anim.close_to_left);

        sInstance = this;
        // Must be set before any load method runs, because each one reads isOnlineMode from it.
        mPreferences = Preferences.getInstance(this);
        // Applied during creation, so strings and layouts resolved afterwards use the saved
        // language.
        changeLocale();
    }


    @Override
    public Resources.Theme getTheme() {
        // applyStyle with force set to true overwrites any attributes the base theme already
        // defines with those of the no-action-bar style.
        Resources.Theme theme = super.getTheme();
        switch (useAlternativeTheme()) {
            case DEFAULT_THEME:
                break;
            case DEFAULT_NO_ACTIONBAR:
                theme.applyStyle(R.style.AppTheme_NoActionBar, true);
                break;
        }
        return theme;
    }


    /**
     * Subclasses return DEFAULT_NO_ACTIONBAR to drop the action bar; any value other than the two
     * constants leaves the base theme unchanged.
     */
    protected int useAlternativeTheme() {
        return DEFAULT_THEME;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the saved language after every configuration change, so resources keep using
        // it.
        changeLocale();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points here, because a newer activity
        // may already have replaced it in its own onCreate.
        if (sInstance == this) sInstance = null;
    }

    public void changeLocale() {
        // Builds the locale from the stored code and writes it into this app's Resources
        // configuration, which later string and layout lookups read.
        Locale locale = new Locale(Preferences.getLanguageCode());
        Resources resources = getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);

        // onResume compares this recorded index against the stored one.
        languageIndex = Preferences.getLanguageIndex();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Plays the rightward animation pair for the transition away from this activity.
        overridePendingTransition(R.anim.open_to_right, R.anim.close_to_right);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // When isLanguageSame reports that the stored index differs from the recorded one, the
        // activity restarts with its own intent and finishes, so every view is rebuilt in the new
        // language.
        if (!Preferences.isLanguageSame(this, languageIndex)) {
            startActivity(getIntent());
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds the local query for a loader id. Ids 2 to 9, 14 and 18 are list filters and 16 is a single post.
     * Any other id returns the newest 20 posts unfiltered.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // selection starts empty and the flag cases append to it; the related-news and default
        // cases leave it empty, so they apply no filter.
        String selection = "", sortOrder;
        String[] selectionArgs = null;
        // List queries use the reduced column set; only the detail case switches to all columns.
        String[] projection = TablePost.getColumnsForList();
        switch (id) {
            // single post, looked up by id or by slug / short id
            case LOAD_TYPE_NEWS_DETAIL:
                // Looks up by _id unless the bundle says otherwise; loadDetailBySlugOrShortId sets
                // with_id to false.
                boolean withId = args.getBoolean("with_id", true);
                if (withId) {
                    selection = " _id = ? ";
                    selectionArgs = new String[]{String.valueOf(args.getString("id"))};
                } else {
                    String newsUrl = String.valueOf(args.getString("news_url"));
                    // A slug may appear anywhere inside the stored URL, so it is wrapped in % for
                    // LIKE, while a short id must match exactly; for example abc123 matches
                    // view_url ".../abc123" or short_id "abc123".
                    selection = " view_url LIKE ?  OR short_id = ? ";
                    selectionArgs = new String[]{"%" + newsUrl + "%", newsUrl};
                }

                projection = TablePost.getColumns();
                // No ordering is needed, because onLoadFinished reads only the first row for the
                // detail loader.
                sortOrder = "";
                break;
            case LOAD_TYPE_RELATED_NEWS:
                // No filter: returns the six newest posts.
                sortOrder = " published_on DESC limit 6 ";
                break;
            case LOAD_TYPE_AUDIO_NEWS:
                selection += " has_audio = 1 ";
                sortOrder = "published_on DESC LIMIT 20";
                break;
            case LOAD_TYPE_PHOTO_NEWS:
                selection += " has_gallery = 1 ";
                sortOrder = "published_on DESC LIMIT 20";
                break;
            case LOAD_TYPE_VIDEO_NEWS:
                selection += " has_video = 1 OR has_video = 1 ";
                sortOrder = "published_on DESC LIMIT 20";
                break;
            case LOAD_TYPE_FAVORITE_NEWS:
                selection += " favorite = 1 ";
                sortOrder = "published_on DESC LIMIT 20";
                break;
            case LOAD_TYPE_CATEGORY_NEWS:
                selection = " categories = ? ";
                selectionArgs = new String[]{String.valueOf(args.getString("id"))};
                sortOrder = "published_on DESC LIMIT 20";
                break;
            case LOAD_TYPE_POPULAR_NEWS:
                // Keeps posts whose published_on is greater than start_time; loadPopularNewsList
                // puts no start_time into its bundle, so getLong returns 0 and only the ordering
                // and limit take effect.
                long earlyDate = args.getLong("start_time");
                selection = " published_on > " + earlyDate + " ";
                // Sorted by the chosen views column (one of the ORDER_ constants), as online.
                sortOrder = args.getString("order") + " DESC LIMIT 20";
                break;
            case LOAD_TYPE_TAGS_NEWS:
                selection = " tags LIKE ? ";
                // Matches the tag id anywhere inside the stored tags text.
                selectionArgs = new String[]{"%" + args.getString("id") + "%"};
                sortOrder = "published_on DESC LIMIT 20";
                break;
            case LOAD_TYPE_EDITOR_CHOICE:
                selection = " label = \"editor_choice\" ";
                sortOrder = "published_on DESC LIMIT 20";
                break;
            case LOAD_TYPE_SEARCH:
                selection = " title LIKE ? OR content LIKE ? ";
                // The same query text is bound twice, once for title and once for content, each
                // wrapped in % to match a substring.
                selectionArgs = new String[]{"%" + args.getString("query") + "%", "%" + args.getString("query") + "%"};
                sortOrder = "published_on DESC LIMIT 20";
                break;
            default:
                sortOrder = "published_on DESC LIMIT 20";
                break;
        }
        // Every case queries the same provider URI; only the columns, filter, arguments and
        // ordering text differ.
        return new CursorLoader(this, PostContentProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Any loader except the detail one yields a list; page is always 0 here, and isLastPage is
        // true exactly when the cursor returned no rows.
        if (loader.getId() != LOAD_TYPE_NEWS_DETAIL) {
            List<PostModel> list = PostModel.getListFromCursor(cursor);
            setNewsList(list, loader.getId(), 0, list.isEmpty());
        } else {
            // Builds the post from row 0 of the cursor.
            PostModel post = PostModel.getObjectFromCursor(cursor, 0);
            setDetail(post);
        }
    }

    protected void setDetail(PostModel post) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * initOrRestart true forces a fresh query through restartLoader; false uses initLoader, which
     * keeps an existing detail loader and its earlier result along with its original arguments.
     */
    protected void loadDetail(String id, boolean initOrRestart) {
        if (mPreferences.isOnlineMode()) {
            presenter.loadNewsDetail(id);
        } else {
            Bundle b = new Bundle();
            b.putBoolean("with_id", true);
            b.putString("id", id);
            if (initOrRestart)
                getLoaderManager().restartLoader(LOAD_TYPE_NEWS_DETAIL, b, this);
            else
                getLoaderManager().initLoader(LOAD_TYPE_NEWS_DETAIL, b, this);
        }
    }


    /**
     * @param shortIdOrSlug - bu yerda short_id yoki view_url dan olingan slug bolishi mumkin.
     */
    protected void loadDetailBySlugOrShortId(String shortIdOrSlug) {
        if (mPreferences.isOnlineMode()) {
            presenter.loadDetailBySlugOrShortId(shortIdOrSlug);
        } else {
            Bundle b = new Bundle();
            b.putBoolean("with_id", false);
            b.putString("news_url", shortIdOrSlug);
            // initLoader reuses an existing detail loader if one exists, in which case this bundle
            // is ignored and the earlier result is delivered again.
            getLoaderManager().initLoader(LOAD_TYPE_NEWS_DETAIL, b, this);
        }
    }

    protected void loadNewsList(int loaderId, int page, boolean fromSwipeToRefresh) {
        if (mPreferences.isOnlineMode()) {
            // showLoading runs only on the online path; the offline loader never triggers it, and
            // hideLoading is called from setNewsListFromApi.
            showLoading(loaderId);
            presenter.loadNews(getApplicationContext(), loaderId, page, fromSwipeToRefresh);
        } else {
            // Passes no arguments; page and fromSwipeToRefresh only affect the online request.
            getLoaderManager().initLoader(loaderId, null, this);
        }
    }

    protected void loadCategoryNews(int page, String id, boolean fromSwipeToRefresh) {
        if (mPreferences.isOnlineMode()) {
            showLoading(LOAD_TYPE_CATEGORY_NEWS);
            presenter.loadCategoryNews(getApplicationContext(), page, id, fromSwipeToRefresh);
        } else {
            Bundle b = new Bundle();
            // onCreateLoader reads only "id" from this bundle, so offline it returns the newest 20
            // posts in the category whatever the page.
            b.putInt("page", page);
            b.putString("id", id);
            getLoaderManager().initLoader(LOAD_TYPE_CATEGORY_NEWS, b, this);
        }
    }

    protected void loadTagsNews(int page, String id) {
        if (mPreferences.isOnlineMode()) {
            showLoading(LOAD_TYPE_TAGS_NEWS);
            presenter.loadTagNews(getApplicationContext(), page, id);
        } else {
            Bundle b = new Bundle();
            b.putInt("page", page);
            b.putString("id", id);
            getLoaderManager().initLoader(LOAD_TYPE_TAGS_NEWS, b, this);
        }
    }

    protected void loadSearchNews(int page, String query) {
        if (mPreferences.isOnlineMode()) {
            showLoading(LOAD_TYPE_SEARCH);
            presenter.loadSearchNews(getApplicationContext(), page, query);
        } else {
            Bundle b = new Bundle();
            b.putInt("page", page);
            b.putString("query", query);
            // Search uses restartLoader so a new query string replaces the previous result; the
            // other list loads use initLoader.
            getLoaderManager().restartLoader(LOAD_TYPE_SEARCH, b, this);
        }
    }

    protected void loadPopularNewsList(String order, int page) {
        if (mPreferences.isOnlineMode()) {
            showLoading(LOAD_TYPE_POPULAR_NEWS);
            presenter.loadPopularNews(getApplicationContext(), page, order);
        } else {
            Bundle b = new Bundle();

            // order is placed directly in front of DESC as the sort column in onCreateLoader, so
            // it must name a column.
            b.putString("order", order);
            getLoaderManager().initLoader(LOAD_TYPE_POPULAR_NEWS, b, this);
        }
    }

    protected void showLoading(int loaderId) {

    }

    protected void hideLoading(int loaderId) {

    }


    protected void setNewsList(List<PostModel> list, int type, int page, boolean isLastPage) {
        // Shows the offline notice only when there is no connection and the first page is being
        // delivered.
        if (!Preferences.hasNetworkConnection() && page == 0) {
            Toast.makeText(this, R.string.message_offline_loaded, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void setNewsListFromApi(List<PostModel> list, int loaderId, int page, boolean isLastPage) {
        // Hides the indicator shown by the matching load method before the results are delivered.
        hideLoading(loaderId);
        setNewsList(list, loaderId, page, isLastPage);

    }

    @Override
    public void setNewsListLoadFailed(int loaderId, int page) {
        setLoadFailed(loaderId, page);

    }

    protected void setLoadFailed(int loaderId, int page) {

    }


    @Override
    public void setDetailFromApi(PostModel response) {

    }

    @Override
    public void refreshNewsListFromApi(List<PostModel> list, int loaderId) {

    }

    @Override
    public void refreshNewsListLoadFailed(int loaderId) {

    }

    @Override
    public void showMessage(int loaderId, int page, String message, boolean showTryAgain) {
        // With showTryAgain set, the message goes to the retry hook, which does nothing unless a
        // subclass overrides it; otherwise a long Snackbar shows it.
        if (showTryAgain) {
            showTryAgain(loaderId, page, message);
        } else {
            showMessage(loaderId, message);
        }
    }

    protected void showTryAgain(int loaderId, int page, String message) {

    }


    protected void showMessage(int loaderId, String message) {
        // Anchors the Snackbar on the window's content root, so it needs no view from the subclass
        // layout.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }


    protected int convertDpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    public boolean hasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline; a network that is
        // still connecting counts as connected.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    protected void itemOnClick(PostModel post) {
        Intent i;
        // Video posts open the video list, flagged as opened from a list, and all other posts open
        // the detail screen; the post itself travels in the "post" extra.
        if (post.isHasVideo()) {
            i = new Intent(this, VideoListActivity.class);
            i.putExtra("open_from_list", true);
        } else {
            i = new Intent(this, DetailActivity.class);
        }
        i.putExtra("post", post);
        startActivity(i);
    }


}
