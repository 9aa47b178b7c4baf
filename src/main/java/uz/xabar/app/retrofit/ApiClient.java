/*
 * Builds the Retrofit services the app reaches its API through, all sharing one OkHttp disk cache
 * in the app's cache directory. getApiInterface hands out one lazily created service whose
 * requests get language and version parameters, then a time and hash pair. getCachedApiInterface
 * builds a fresh service on each call. Its requests get the same language parameters and no time
 * and hash pair, and while offline they are answered only from the cache. ErrorUtils also calls
 * getRetrofitClient to reach its Gson converter.
 */
package uz.xabar.app.retrofit;

import java.io.File;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uz.xabar.app.BuildConfig;
import uz.xabar.app.MyApplication;
import uz.xabar.app.utils.Preferences;
import uz.xabar.app.utils.TimeUtils;

public class ApiClient {
    private static final String TAG = "RETROFIT";

    /**
     * Created on the first getApiInterface call and reused afterwards; the cached variant is never
     * stored here.
     */
    private static ApiInterface apiInterface;
    /**
     * One cache for every client, since two caches on the same directory would spoil each other's
     * entries.
     */
    private static Cache cache;

    public static ApiInterface getApiInterface() {
        if (apiInterface == null) {
            apiInterface = getRetrofitClient(false).create(ApiInterface.class);
        }
        return apiInterface;
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call, though both still use the static
     * cache.
     */
    public static ApiInterface getCachedApiInterface() {
        return getRetrofitClient(true).create(ApiInterface.class);
    }

    public static Retrofit getRetrofitClient(boolean cacheEnabled) {
        File httpCacheDirectory = new File(MyApplication.getMyApplicationContext().getCacheDir(), "api");
        // Read only while cache is still null, so it sizes the first cache alone; 30 × 1024 × 1024
        // = 31,457,280 bytes.
        int cacheSize = 30 * 1024 * 1024; // 30 MiB
        if (cache == null) {
            cache = new Cache(httpCacheDirectory, cacheSize);
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added, so the l and v parameters are already
        // on the URL when the cache-control or security interceptor sees the request.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(LANGUAGE_INTERCEPTOR)
                .followRedirects(true)
                .cache(cache);

        if (cacheEnabled) {
            // When offline, serve cached responses up to 4 weeks old
            Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = chain -> {
                Request originalRequest = chain.request();
                // Online requests pass unchanged and follow normal HTTP caching. Offline,
                // only-if-cached makes OkHttp answer from the cache, accepting entries up to
                // 2,419,200 seconds (28 × 86,400) stale, or return a 504 when nothing usable is
                // cached.
                if (!Preferences.hasNetworkConnection()) {
                    originalRequest = originalRequest.newBuilder().header("Cache-Control",
                            "public, only-if-cached, max-stale=" + 2419200).build();
                }
                return chain.proceed(originalRequest);
            };
            httpClient.addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        } else {
            // Only the non-cached client adds t and h, so requests from getCachedApiInterface
            // carry neither.
            httpClient.addInterceptor(SECURITY_INTERCEPTOR);
        }
        OkHttpClient client = httpClient.build();

        // Every relative path in ApiInterface resolves against BuildConfig.API_URL, and Retrofit
        // rejects a base URL that does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Appends l (the language code from Preferences) and v (the build's version code) to every
     * request's query, keeping any parameters already there.
     */
    private static final Interceptor LANGUAGE_INTERCEPTOR = chain -> {
        Request originalRequest = chain.request();

        HttpUrl newUrl = originalRequest.url().newBuilder()
                .addQueryParameter("l", Preferences.getLanguageCodeForAPI())
                .addQueryParameter("v", String.valueOf(BuildConfig.VERSION_CODE))
                .build();

        // Replaces any Accept header with JSON. Method and body are re-set unchanged, so POST form
        // bodies survive the rebuild.
        Request request = originalRequest.newBuilder()
                .header("Accept", "application/json;")
                .url(newUrl)
                .method(originalRequest.method(), originalRequest.body())
                .build();

        return chain.proceed(request);
    };

    // Signs each request with the current time and its hash
    private static final Interceptor SECURITY_INTERCEPTOR = chain -> {
        Request originalRequest = chain.request();
        // t is TimeUtils.getCurrentDate() as a string, and h is Preferences.getDateHash of exactly
        // that string; both are computed afresh for each request.
        String currentDate = String.valueOf(TimeUtils.getCurrentDate());
        String dateHash = Preferences.getDateHash(currentDate);

        HttpUrl newUrl = originalRequest.url().newBuilder()
                .addQueryParameter("t", currentDate)
                .addQueryParameter("h", dateHash)
                .build();

        Request request = originalRequest.newBuilder()
                .url(newUrl)
                .method(originalRequest.method(), originalRequest.body())
                .build();

        return chain.proceed(request);
    };
}
