package uz.xabar.app.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.xabar.app.commons.BaseResponse;

/**
 * onSuccess runs only when HTTP succeeds, the body exists, and the body reports success itself.
 * Everything else ends in onFailed with a code: the body's status when there is a body, the HTTP
 * code when there is none, and 0 when no response arrived at all.
 */
public abstract class ResponseCallback<T extends BaseResponse> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
            onSuccess(response);
        } else {
            onFailed(call, response.body() != null ? response.body().getStatus() : response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(call, 0);
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onFailed(Call<T> call, int code);
}
