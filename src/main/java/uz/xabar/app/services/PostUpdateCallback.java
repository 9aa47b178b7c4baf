package uz.xabar.app.services;

import android.content.Context;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.xabar.app.database.TablePost;
import uz.xabar.app.retrofit.response.PostResponse;
import uz.xabar.app.retrofit.response.model.PostModel;

/**
 * Common callback helper class which updates database with news items which it loads
 */

public abstract class PostUpdateCallback implements Callback<PostResponse> {

    private Context context;
    private int categoryId;

    public PostUpdateCallback(Context context, int categoryId) {
        this.context = context;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
        // Stays null for an unsuccessful HTTP response or one without a body, and afterPostInsert
        // receives null in that case, as it does for a body without items. An empty list writes
        // nothing but is still passed on.
        List<PostModel> loadedArticles = null;
        if (response.isSuccessful() && response.body() != null) {
            loadedArticles = response.body().getItems();
            if (loadedArticles != null && loadedArticles.size() > 0) {
                TablePost.insertOrUpdatePosts(loadedArticles, context, categoryId);
            }
        }
        afterPostInsert(loadedArticles);
    }

    protected abstract void afterPostInsert(List<PostModel> posts);

    /**
     * afterPostInsert is not called here, so subclasses get no callback when the request fails.
     */
    @Override
    public void onFailure(Call<PostResponse> call, Throwable t) {

    }
}
