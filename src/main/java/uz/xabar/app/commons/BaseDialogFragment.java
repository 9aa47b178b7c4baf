/*
 * Base dialog fragment that picks its style from getThemeType, removes the dialog title bar,
 * retains its instance by default and records whether it was recreated from saved state. It also
 * serves local-database loaders: onCreateLoader builds a search or newest-first query over
 * PostContentProvider, and onLoadFinished converts the cursor to PostModel items for the
 * setNewsList hook that subclasses override. itemOnClick opens a post in either the video list or
 * the detail screen.
 */
package uz.xabar.app.commons;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.arellomobile.mvp.MvpAppCompatDialogFragment;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.activity.newsList.VideoListActivity;
import uz.xabar.app.content_providers.PostContentProvider;
import uz.xabar.app.inerfaces.XabarInterface;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

public class BaseDialogFragment extends MvpAppCompatDialogFragment implements XabarInterface, LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Theme selectors returned by getThemeType; getTheme maps each one to a style resource.
     */
    public static final int DEFAULT_THEME = 1;
    public static final int APP_ACTIONBAR = 2;
    public static final int NO_ACTIONBAR = 3;

    private boolean restored = false;
    /**
     * At field initialization the fragment is not yet attached, so onCreateView fetches
     * Preferences again with the host context.
     */
    protected Preferences mPreferences = Preferences.getInstance(getContext());

    private boolean useLightTheme = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consults getTheme here, so a subclass's getThemeType decides the style before the dialog
        // is built.
        setStyle(STYLE_NORMAL, getTheme());

        if (savedInstanceState != null) {
            // Any non-null saved state marks the fragment as recreated, and isRestored reports
            // this to subclasses.
            restored = true;
        }

        // Retained by default so the instance and its fields survive configuration changes;
        // subclasses return false from useRetainInstance to opt out.
        setRetainInstance(useRetainInstance());

    }

    protected boolean useRetainInstance() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to run before the window's content is set, which is why it comes
        // right after the dialog is created.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //remove title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    /**
     * @return default - NO_ACTIONBAR
     * {@link #DEFAULT_THEME}
     * {@link #APP_ACTIONBAR}
     * {@link #NO_ACTIONBAR}
     **/
    protected int getThemeType() {
        return NO_ACTIONBAR;
    }

    @Override
    public int getTheme() {

        switch (getThemeType()) {
            case DEFAULT_THEME:
                return android.R.style.Theme_DeviceDefault_Light_DarkActionBar;

            case APP_ACTIONBAR:
                return R.style.DialogFragmentTheme;
            case NO_ACTIONBAR:
                return R.style.DialogFragmentNoActionbarTheme;
            default:
                // Any other value falls back to the theme the DialogFragment already holds.
                return super.getTheme();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPreferences = Preferences.getInstance(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }

    public Fragment setUseLightTheme(boolean useLightTheme) {
        this.useLightTheme = useLightTheme;
        return this;
    }

    protected int getStatusColor() {
        return getResources().getColor(R.color.colorPrimaryDark);
    }

    protected void setStatusColor() {
        // Status bar colouring needs API 21 or later, and on older versions nothing changes; the
        // dialog and its window must already exist when this runs.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusColor());
        }
    }

    public boolean isRestored() {
        return restored;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    public boolean hasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // A missing ConnectivityManager or no active network counts as offline; a network that is
        // still connecting counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = "", sortOrder = "";
        String[] selectionArgs = null;
        String[] projection = new String[]{"_id", "title", "content", "updated_at",
                "info", "categories", "published_on", "view_url", "image_url",
                "audio_url", "video_url", "youtube_url", "has_video", "views", "gallery", "read_status", "label", "comment_count"};
        switch (id) {
            // search
            case LOAD_TYPE_SEARCH:
                boolean isSearching = args.getBoolean("is_searching");
                String query = args.getString("query");
                // A paged search skips page × LIMIT_SEARCH_NEWS rows; if the limit were 10, page 2
                // would give LIMIT 10 OFFSET 20. Otherwise only the 20 newest matches are
                // returned.
                if (isSearching) {
                    int page = args.getInt("page");
                    selection = " title LIKE ? OR content LIKE ? ";
                    selectionArgs = new String[]{"%" + query + "%", "%" + query + "%"};
                    sortOrder = "published_on DESC " + " LIMIT " + LIMIT_SEARCH_NEWS + " OFFSET " + (page * LIMIT_SEARCH_NEWS);
                } else {
                    selection = " title LIKE ? OR content LIKE ? ";
                    selectionArgs = new String[]{"%" + query + "%", "%" + query + "%"};
                    sortOrder = "published_on DESC " + " LIMIT 20 ";
                }
                break;

            default:
                // Other ids fetch every post, newest first, with no filter and no limit.
                sortOrder = "published_on DESC ";
                break;

        }
        // getActivity supplies the context, so the fragment must be attached when the loader is
        // created.
        return new CursorLoader(getActivity(), PostContentProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Every loader's rows go to setNewsList, which does nothing unless a subclass overrides
        // it.
        List<PostModel> list = PostModel.getListFromCursor(cursor);
        setNewsList(list, loader.getId());
    }

    protected void setNewsList(List<PostModel> posts, int type) {

    }

    protected void swapNewsList(List<PostModel> posts, int type) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    protected void itemOnClick(PostModel post) {
        Intent i;
        // The intent is built from the fragment's context; video posts open the video list flagged
        // as opened from a list, and others open the detail screen.
        if (post.isHasVideo()){
            i = new Intent(getContext(), VideoListActivity.class);
            i.putExtra("open_from_list", true);
        } else {
            i = new Intent(getContext(), DetailActivity.class);
        }
        i.putExtra("post",post);
        getContext().startActivity(i);
    }
}
