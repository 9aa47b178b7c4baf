/*
 * Shared base for news list fragments that picks between two data sources. In online mode it shows
 * loading and asks the injected MainPresenter for news; otherwise it starts cursor loaders over
 * the local post content provider and turns each cursor into PostModel items. Both paths end in
 * setNewsList, which subclasses override. The empty hooks showLoading, hideLoading, setLoadFailed
 * and showTryAgain let subclasses react to state changes. Loader ids double as tab identifiers:
 * onCreateLoader builds its query from the id, and onLoadFinished reports that id back as the tab.
 */
package uz.xabar.app.commons;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.Toast;

import butterknife.BindView;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.cjj.MaterialRefreshLayout;

import java.util.List;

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

public class BaseFragment extends MvpAppCompatFragment implements XabarInterface, MainView, LoaderManager.LoaderCallbacks<Cursor> {


    protected boolean loadFinished = true;

    /**
     * Set to true in onCreate when the fragment is recreated from saved state, for subclasses to
     * check.
     */
    protected boolean restored = false;


    /**
     * Assigned by the presenter binder's bind method, which is why it is package-private rather
     * than private.
     */
    @InjectPresenter
    MainPresenter presenter;
    /**
     * Nullable because the view binder looks it up as optional; layouts without this view leave it
     * null, hence the check before finishRefresh.
     */
    @Nullable
    @BindView(R.id.swipeRefresh)
    protected MaterialRefreshLayout swipeRefresh;

    protected Preferences mPreferences;

    public BaseFragment() {
        mPreferences = Preferences.getInstance(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) restored = true;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Limit and offset clauses are appended to the sort order string, so each case adds to
        // sortOrder; for example, popular news ends up as "published_on DESC  limit 10 ".
        String limit = " limit 10 ";
        String selection = "";
        String sortOrder = "published_on DESC ";
        String[] selectionArgs = null;

        switch (id) {
            case LOAD_TYPE_IMPORTANT_NEWS:
                selection += " label = \"important\" ";
                sortOrder += " limit 5 ";
                break;
            case LOAD_TYPE_POPULAR_NEWS:
                selection += " published_on >  1513168906 ";
                sortOrder += limit;
                break;
            case LOAD_TYPE_ALL_NEWS:
                // Each all-news page is the next ten rows; the offset is bound as an argument.
                sortOrder += limit + " offset ? ";
                // For page 2 the bound offset is 20, so rows 21 to 30 come back. args must hold a
                // "page" int, which loadAllNews supplies.
                selectionArgs = new String[]{String.valueOf(args.getInt("page") * 10)};
                break;
            case LOAD_TYPE_LAST_NEWS:
                sortOrder += " limit 20 ";
                break;
            case LOAD_TYPE_DIGEST_NEWS:
                selection += " label in ( \"important\", \"editor_choice\" ) ";
                sortOrder += limit;
                break;
            case LOAD_TYPE_BRIEFLY_NEWS:
                sortOrder += limit;
                break;
            case LOAD_TYPE_EDITOR_CHOICE:
                selection += " label = \"editor_choice\" ";
                sortOrder += limit;
                break;
        }

        // An id matching no case keeps the empty selection and an unlimited sort, so every post is
        // returned newest first.
        return new CursorLoader(getActivity(), PostContentProvider.CONTENT_URI,
                TablePost.getColumnsForList(), selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<PostModel> list = PostModel.getListFromCursor(cursor);
        // Local data always reports page 0, and end is true when the cursor had no rows, so
        // offline results take the first-page path in setNewsList.
        setNewsList(list, loader.getId(), 0, list.isEmpty());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Offline, initLoader reuses an existing loader with the same tab id and redelivers its data
     * instead of querying again.
     */
    protected void loadNewsList(int tab, int page, boolean showProgress) {
        if (mPreferences.isOnlineMode()) {
            showLoading(tab);
            presenter.loadNews(getContext(), tab, page, showProgress);
        } else
            getLoaderManager().initLoader(tab, null, this);
    }

    /**
     * Offline, the home screen is filled by four separate loaders, each delivering to
     * onLoadFinished with its own id as the tab.
     */
    protected void loadHomeNews(boolean showProgress) {
        if (mPreferences.isOnlineMode())
            presenter.loadHomeNews(getContext(), showProgress);
        else {
            getLoaderManager().initLoader(LOAD_TYPE_IMPORTANT_NEWS, null, this);
            getLoaderManager().initLoader(LOAD_TYPE_POPULAR_NEWS, null, this);
            getLoaderManager().initLoader(LOAD_TYPE_LAST_NEWS, null, this);
            getLoaderManager().initLoader(LOAD_TYPE_EDITOR_CHOICE, null, this);
        }
    }

    protected void loadAllNews(int page, long region) {
        if (mPreferences.isOnlineMode()) {
            showLoading(LOAD_TYPE_ALL_NEWS);
            presenter.loadAllNews(getContext(), LOAD_TYPE_ALL_NEWS, page, region);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("page", page);
            // restartLoader discards the previous loader, so a new page queries with the new
            // offset; initLoader would keep serving the old page.
            getLoaderManager().restartLoader(LOAD_TYPE_ALL_NEWS, bundle, this);
        }
    }


    @Override
    public void refreshNewsListFromApi(List<PostModel> items, int tab) {

    }

    @Override
    public void refreshNewsListLoadFailed(int tab) {
        // Stops the pull-to-refresh spinner, then picks the error text by whether any network is
        // available.
        if (swipeRefresh != null)
            swipeRefresh.finishRefresh();
        if (!Preferences.hasNetworkConnection())
            Toast.makeText(getContext(), R.string.message_post_load_error_network, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getContext(), R.string.message_post_load_error, Toast.LENGTH_SHORT).show();
    }


    protected void setNewsList(List<PostModel> items, int tab, int page, boolean end) {
        // Only page 0 triggers the offline notice, so loading further pages without a network
        // shows no toast here.
        if (!Preferences.hasNetworkConnection() && page == 0) {
            Toast.makeText(getContext(), R.string.message_offline_loaded, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setNewsListFromApi(List<PostModel> items, int tab, int page, boolean end) {
        // Clears the tab's loading state before handing items on, pairing with the showLoading
        // calls in the load methods.
        hideLoading(tab);
        setNewsList(items, tab, page, end);
    }

    @Override
    public void setNewsListLoadFailed(int tab, int page) {
            setLoadFailed(tab, page);
    }

    @Override
    public void setDetailFromApi(PostModel item) {

    }

    /**
     * showTryAgain sends the message to the retry hook; otherwise a long Snackbar is shown.
     */
    @Override
    public void showMessage(int tab, int page, String message, boolean showTryAgain) {
        if (showTryAgain) showTryAgain(tab, page, message);
        else showMessage(tab, message);
    }

    protected void showMessage(int tab, String message) {
        // Anchors the Snackbar on the activity's content root, so the fragment must be attached
        // when this runs.
        Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    protected void showLoading(int tab) {

    }

    protected void hideLoading(int tab) {

    }


    protected void setLoadFailed(int tab, int page) {
    }

    protected void showTryAgain(int tab, int page, String message) {
    }

    /**
     * Reads connectivity through this fragment's context. Returns false when the service or active
     * network is missing, true while connected or connecting.
     */
    public boolean hasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null)
            activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Video posts open the video list flagged with open_from_list; others open the detail screen.
     * Both receive the post under the "post" extra.
     */
    protected void itemOnClick(PostModel post) {
        Intent intent;
        //open video
        if (post.isHasVideo()) {
            intent = new Intent(getContext(), VideoListActivity.class);
            intent.putExtra("open_from_list", true);
        } else {
            intent = new Intent(getContext(), DetailActivity.class);
        }
        intent.putExtra("post", post);
        startActivity(intent);
    }
}
