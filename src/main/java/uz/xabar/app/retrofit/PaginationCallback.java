/*
 * Adapts a Retrofit callback for paged list requests into two hooks: pageLoaded for a good page
 * and pageLoadFailed for everything else.
 */
package uz.xabar.app.retrofit;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.xabar.app.commons.BaseListResponse;

public abstract class PaginationCallback<T extends BaseListResponse> implements Callback<T> {
    private Context context;
    private int limit;

    public PaginationCallback(Context context) {
        this.context = context;
    }

    public PaginationCallback(Context context, int limit) {
        this.context = context;
        this.limit = limit;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A page counts as loaded only when HTTP succeeded, a body was parsed and the body itself
        // reports success. A 200 with an unsuccessful body is treated as a failure, and the
        // last-page flag comes from the body.
        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
            pageLoaded(response, response.body().isLastPageItems());
        } else {
            pageLoadFailed(call);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Transport errors and HTTP errors reach the same hook, which receives only the call, not
        // the cause.
        pageLoadFailed(call);
    }

    public abstract void pageLoaded(Response<T> response, boolean isLastPage);
    public abstract void pageLoadFailed(Call<T> call);
}
