/*
 * Declares the HTTP endpoints as Retrofit methods, each returning a Call whose JSON body Gson maps
 * into the matching response class. Paths are relative to the base URL set in ApiClient, and each
 * call also gains the query parameters that ApiClient's interceptors add. Retrofit leaves out a
 * @Query whose value is null, so nullable String filters can be skipped, while int and long
 * parameters are always sent. The @FormUrlEncoded methods put @Field values in a form body and
 * @Query values in the URL.
 */
package uz.xabar.app.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.retrofit.response.AssetsResponse;
import uz.xabar.app.retrofit.response.AuthorListResponse;
import uz.xabar.app.retrofit.response.CommentPostResponse;
import uz.xabar.app.retrofit.response.CommentResponse;
import uz.xabar.app.retrofit.response.DetailResponse;
import uz.xabar.app.retrofit.response.HomeResponse;
import uz.xabar.app.retrofit.response.PostResponse;
import uz.xabar.app.retrofit.response.SignInResponse;
import uz.xabar.app.retrofit.response.SocialSignInResponse;

public interface ApiInterface {
    @GET("home/assets") Call<AssetsResponse> getAssets();

    /**
     * The most general of the post/list methods. Passing null for type, category, tag, label or
     * order drops that filter from the URL, while page and refresh are always present.
     */
    @GET("post/list") Call<PostResponse> getPosts(@Query("page") int pageNumber, @Query("type") String type, @Query("category") String category
            , @Query("tag") String tag, @Query("label") String label, @Query("order") String order, @Query("refresh") long refresh);

    @GET("post/home") Call<HomeResponse> getHomePost(@Query("refresh") long refresh);

    @GET("post/view-url") Call<DetailResponse> getDetailByUrl(@Query("slug") String slugUrl);

    /**
     * Shares its name with the two post/list overloads below but calls post/view, the same path as
     * getDetail. It selects by url and parses the reply as a PostResponse list.
     */
    @GET("post/view") Call<PostResponse> getLastPosts(@Query("url") String newsUrl);

    /**
     * Sends before as a long alongside page; the other post/list overloads never send it.
     */
    @GET("post/list") Call<PostResponse> getAllNews(@Query("page") int pageNumber, @Query("before") long before);
    @GET("post/list") Call<PostResponse> getLastPosts();
    @GET("post/list") Call<PostResponse> getLastPosts(@Query("page") int page);
    @GET("post/search") Call<PostResponse> getSearchResult(@Query("query") String query, @Query("page") int page);

    /**
     * k travels as a query parameter on every comment call, but only getComments and voteComment
     * also send the device hash d.
     */
    @GET("post/comments") Call<CommentResponse> getComments(@Query("id") String postId, @Query("k") String key, @Query("d") String deviceHash, @Query("page") int page);
    /**
     * text and parent go in the form body, id and k in the URL; a null parent is dropped from the
     * body.
     */
    @FormUrlEncoded @POST("post/comment-add") Call<CommentPostResponse> postComment(@Query("id") String postId, @Query("k") String key, @Field("text") String text, @Field("parent") String parentCommentId);
    @GET("post/comment-vote") Call<CommentPostResponse> voteComment(@Query("id") String postId, @Query("comment") String commentId, @Query("k") String key, @Query("d") String deviceHash);
    @GET("post/comment-delete") Call<CommentPostResponse> deleteComment(@Query("id") String postId, @Query("k") String key, @Query("comment") String commentId);
    @FormUrlEncoded @POST("post/comment-update") Call<CommentPostResponse> updateComment(@Query("id") String postId, @Query("k") String key, @Query("comment") String commentId, @Field("text") String text);

    /**
     * Sends the token as a GET query parameter and expects only the base response.
     */
    @GET("api/gcm-token") Call<BaseResponse> setGcmToken(@Query("token") String gcmToken);
    @GET("stat/post") Call<BaseResponse> getSetPostView(@Query("id") String postId);

    @GET("post/view") Call<DetailResponse> getDetail(@Query("id") String postId);

    /**
     * All six values are form-encoded in the body, and the reply's fullname and avatar_url keys
     * map onto SocialSignInResponse.
     */
    @FormUrlEncoded @POST("account/auth") Call<SocialSignInResponse> socialSignIn(@Field("fullname") String fullname, @Field("email") String email,
             @Field("id") String id, @Field("client") String client, @Field("login") String login, @Field("avatar_url") String avatarUrl);
    /**
     * email and password travel in the form body, so only the interceptors' parameters are added
     * to the URL.
     */
    @FormUrlEncoded @POST("account/login") Call<SignInResponse> signIn(@Field("email") String email, @Field("password") String password);
    @FormUrlEncoded @POST("account/signup") Call<SignInResponse> signUp(@Field("fullname") String fullname, @Field("email") String email,
            @Field("password") String password, @Field("confirmation") String confirmation);

    @GET("author/posts") Call<PostResponse> getAuthorPosts(@Query("id") String authorId, @Query("page") int page);

    @GET("author/list") Call<AuthorListResponse> getAuthorList(@Query("page") int page);
}
