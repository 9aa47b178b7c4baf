package uz.xabar.app.mvp.presenter;

import android.content.Context;
import android.database.Cursor;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uz.xabar.app.MyApplication;
import uz.xabar.app.R;
import uz.xabar.app.database.DatabaseHelper;
import uz.xabar.app.database.TablePost;
import uz.xabar.app.inerfaces.XabarInterface;
import uz.xabar.app.mvp.view.MainView;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.PaginationCallback;
import uz.xabar.app.retrofit.ResponseCallback;
import uz.xabar.app.retrofit.response.DetailResponse;
import uz.xabar.app.retrofit.response.HomeResponse;
import uz.xabar.app.retrofit.response.PostResponse;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;
import uz.xabar.app.utils.TimeUtils;

/**
 * Loads posts for BaseActivity and BaseFragment. Results go to getViewState() under the loader id
 * the view asked with, and every loaded post is also written to the local post table, so offline
 * mode and favourites have them.
 */
@InjectViewState
public class MainPresenter extends MvpPresenter<MainView> implements XabarInterface {

    /**
     * Picks the request by loader id. Home (20) comes here only from its retry button; all news (1)
     * has no cutoff here, so the home feed retries it through loadAllNews. Favourites (6) have no
     * endpoint and are read from the local table.
     */
    public void loadNews(Context context, int loaderId, int page, boolean fromSwipeToRefresh) {
        switch (loaderId) {
            case LOAD_TYPE_HOME:
                loadHomeNews(context, fromSwipeToRefresh);
                break;
            case LOAD_TYPE_ALL_NEWS:
                loadAllNews(context, loaderId, page, 0);
                break;
            case LOAD_TYPE_FAVORITE_NEWS:
                loadFavoriteNews(context, page);
                break;
            case LOAD_TYPE_AUDIO_NEWS:
                loadPosts(context, loaderId, page, NEWS_AUDIO, "", "", "", "", fromSwipeToRefresh);
                break;
            case LOAD_TYPE_PHOTO_NEWS:
                loadPosts(context, loaderId, page, NEWS_PHOTO, "", "", "", "", fromSwipeToRefresh);
                break;
            case LOAD_TYPE_VIDEO_NEWS:
                loadPosts(context, loaderId, page, NEWS_VIDEO, "", "", "", "", fromSwipeToRefresh);
                break;
            case LOAD_TYPE_DIGEST_NEWS:
                loadPosts(context, loaderId, page, NEWS_DIGEST, "", "", "", "", fromSwipeToRefresh);
                break;
            case LOAD_TYPE_EDITOR_CHOICE:
                loadPosts(context, loaderId, page, NEWS_ALL, "", "", LABEL_EDITOR_CHOICE, "", fromSwipeToRefresh);
                break;
            default:
                // Briefly (13) is every post, newest first, as its offline loader shows it.
                loadPosts(context, loaderId, page, NEWS_ALL, "", "", "", "", fromSwipeToRefresh);
                break;
        }
    }

    /**
     * The home list comes whole, with the top and editor posts grouped into one item each. It is
     * reported under id 20 as page 0, never as the last page, since older posts follow through
     * loadAllNews.
     */
    public void loadHomeNews(final Context context, final boolean fromSwipeToRefresh) {
        ApiClient.getCachedApiInterface().getHomePost(getRefresh(fromSwipeToRefresh)).enqueue(new ResponseCallback<HomeResponse>() {
            @Override
            public void onSuccess(Response<HomeResponse> response) {
                List<PostModel> posts = response.body().getAllPosts();
                savePosts(context, posts, LOAD_TYPE_HOME);
                setNewsList(posts, LOAD_TYPE_HOME, 0, false, fromSwipeToRefresh);
            }

            @Override
            public void onFailed(Call<HomeResponse> call, int code) {
                setLoadFailed(context, LOAD_TYPE_HOME, 0, fromSwipeToRefresh);
            }
        });
    }

    /**
     * before is the publishedOn cutoff taken from the home list; 0 asks for the newest posts.
     */
    public void loadAllNews(Context context, int loaderId, int page, long before) {
        ApiClient.getCachedApiInterface().getAllNews(page, before).enqueue(listCallback(context, loaderId, page, false));
    }

    public void loadCategoryNews(Context context, int page, String categoryId, boolean fromSwipeToRefresh) {
        loadPosts(context, LOAD_TYPE_CATEGORY_NEWS, page, "", categoryId, "", "", "", fromSwipeToRefresh);
    }

    public void loadTagNews(Context context, int page, String tagId) {
        loadPosts(context, LOAD_TYPE_TAGS_NEWS, page, "", "", tagId, "", "", false);
    }

    /**
     * order is one of the ORDER_ view-count periods.
     */
    public void loadPopularNews(Context context, int page, String order) {
        loadPosts(context, LOAD_TYPE_POPULAR_NEWS, page, "", "", "", "", order, false);
    }

    public void loadSearchNews(Context context, int page, String query) {
        ApiClient.getCachedApiInterface().getSearchResult(query, page).enqueue(listCallback(context, LOAD_TYPE_SEARCH, page, false));
    }

    public void loadNewsDetail(String id) {
        ApiClient.getCachedApiInterface().getDetail(id).enqueue(detailCallback(LOAD_TYPE_NEWS_DETAIL));
    }

    /**
     * The value is either a short id or the slug taken from a view_url.
     */
    public void loadDetailBySlugOrShortId(String slugOrShortId) {
        ApiClient.getCachedApiInterface().getDetailByUrl(slugOrShortId).enqueue(detailCallback(LOAD_TYPE_NEWS_DETAIL_BY_URL));
    }

    /**
     * Empty strings leave a filter out of the request.
     */
    private void loadPosts(Context context, int loaderId, int page, String type, String category, String tag,
                           String label, String order, boolean fromSwipeToRefresh) {
        ApiClient.getCachedApiInterface().getPosts(page, type, category, tag, label, order, getRefresh(fromSwipeToRefresh))
                .enqueue(listCallback(context, loaderId, page, fromSwipeToRefresh));
    }

    /**
     * Favourites exist only in the local table, so they come in one piece as the last page.
     */
    private void loadFavoriteNews(Context context, int page) {
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query(TablePost.TABLE_NAME,
                TablePost.getColumnsForList(), TablePost.COLUMN_FAVORITE + " = ?", new String[]{"1"},
                null, null, TablePost.COLUMN_PUBLISHED_ON + " DESC");
        List<PostModel> list = PostModel.getListFromCursor(cursor);
        cursor.close();
        getViewState().setNewsListFromApi(list, LOAD_TYPE_FAVORITE_NEWS, page, true);
    }

    private PaginationCallback<PostResponse> listCallback(final Context context, final int loaderId, final int page,
                                                          final boolean fromSwipeToRefresh) {
        return new PaginationCallback<PostResponse>(context) {
            @Override
            public void pageLoaded(Response<PostResponse> response, boolean isLastPage) {
                List<PostModel> posts = response.body().getItems();
                savePosts(context, posts, loaderId);
                setNewsList(posts, loaderId, page, isLastPage, fromSwipeToRefresh);
            }

            @Override
            public void pageLoadFailed(Call<PostResponse> call) {
                setLoadFailed(context, loaderId, page, fromSwipeToRefresh);
            }
        };
    }

    /**
     * A failed detail reaches the view as a failed load of page 0, which shows its Retry state.
     */
    private ResponseCallback<DetailResponse> detailCallback(final int loaderId) {
        return new ResponseCallback<DetailResponse>() {
            @Override
            public void onSuccess(Response<DetailResponse> response) {
                PostModel post = response.body().getPost();
                savePosts(MyApplication.getMyApplicationContext(), Collections.singletonList(post), loaderId);
                getViewState().setDetailFromApi(post);
            }

            @Override
            public void onFailed(Call<DetailResponse> call, int code) {
                getViewState().setNewsListLoadFailed(loaderId, 0);
            }
        };
    }

    /**
     * A pull-to-refresh result replaces the list; any other result is placed by its page.
     */
    private void setNewsList(List<PostModel> posts, int loaderId, int page, boolean isLastPage, boolean fromSwipeToRefresh) {
        if (fromSwipeToRefresh) {
            getViewState().refreshNewsListFromApi(posts, loaderId);
        } else {
            getViewState().setNewsListFromApi(posts, loaderId, page, isLastPage);
        }
    }

    private void setLoadFailed(Context context, int loaderId, int page, boolean fromSwipeToRefresh) {
        if (fromSwipeToRefresh) {
            getViewState().refreshNewsListLoadFailed(loaderId);
        } else {
            getViewState().setNewsListLoadFailed(loaderId, page);
            int message = Preferences.hasNetworkConnection() ? R.string.message_post_load_error : R.string.message_post_load_error_network;
            getViewState().showMessage(loaderId, page, context.getResources().getString(message), false);
        }
    }

    /**
     * Grouped home items (top, editor) are written as the posts they hold.
     */
    private void savePosts(Context context, List<PostModel> posts, int loaderId) {
        List<PostModel> items = new ArrayList<>();
        for (PostModel post : posts) {
            if (post.getPostGroup() != null) {
                items.addAll(post.getPostGroup());
            } else if (post.getId() != null) {
                items.add(post);
            }
        }
        TablePost.insertOrUpdatePosts(items, context, loaderId);
    }

    /**
     * A pull-to-refresh sends the current time, so the request misses the HTTP cache; other loads
     * send 0 and may be answered from it (the splash screen warms it for home with 0).
     */
    private long getRefresh(boolean fromSwipeToRefresh) {
        return fromSwipeToRefresh ? TimeUtils.getCurrentDate() : 0;
    }
}
