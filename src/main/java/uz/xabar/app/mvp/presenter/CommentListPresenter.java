/*
 * Runs the comment API calls for a post and reports each outcome to the view. Each public method
 * enqueues a request through ApiClient, and its callback passes the server's comment to the view
 * along with the list position the caller gave, so the view knows which row to change. Failures
 * become view messages, with the text looked up from string resources through the Context each
 * method receives. All results go through getViewState(), the Moxy view state, rather than a
 * direct reference to the view.
 */
package uz.xabar.app.mvp.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import retrofit2.Call;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.mvp.view.CommentListView;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.PaginationCallback;
import uz.xabar.app.retrofit.ResponseCallback;
import uz.xabar.app.retrofit.response.CommentPostResponse;
import uz.xabar.app.retrofit.response.CommentResponse;

@InjectViewState
public class CommentListPresenter extends MvpPresenter<CommentListView> {

    /**
     * page is final so the callback can pass it back with isLastPage. The view uses both to place
     * the results.
     */
    public void loadComments(Context context, String postId, String token, String deviceHash, final int page) {
        // PaginationCallback splits the result into a loaded page, which carries the last-page
        // flag, or a failure.
        ApiClient.getApiInterface().getComments(postId, token, deviceHash, page).enqueue(new PaginationCallback<CommentResponse>(context) {
            @Override
            public void pageLoaded(Response<CommentResponse> response, boolean isLastPage) {
                getViewState().setComments(response.body().getItems(), page, isLastPage);
            }

            @Override
            public void pageLoadFailed(Call<CommentResponse> call) {
                // This failure text is a literal, while the other methods read their messages from
                // string resources.
                getViewState().showMessage("failed");
            }
        });
    }

    /**
     * parentCommentId is sent to the server. parentCommentPosition is not; it is only handed back
     * to the view with the new comment.
     */
    public void postComment(final Context context, String postId, String token, String content, String parentCommentId, final int parentCommentPosition) {
        // ResponseCallback reports either success or failure, and the failure code is not used
        // here.
        ApiClient.getApiInterface().postComment(postId, token, content, parentCommentId).enqueue(new ResponseCallback<CommentPostResponse>() {
            @Override
            public void onSuccess(Response<CommentPostResponse> response) {
                getViewState().commentPosted(response.body().getComment(), parentCommentPosition);
            }

            @Override
            public void onFailed(Call<CommentPostResponse> call, int code) {
                // The Context is final so that this callback can read it to fetch the message.
                getViewState().commentFailed(getString(context, R.string.message_comment_failed));
            }
        });
    }

    /**
     * As in postComment, parentCommentPosition is not sent to the server; it only returns to the
     * view with commentUpdated, while id names the comment on the server.
     */
    public void updateComment(final Context context, String postId, String token, String content, String id, final int parentCommentPosition) {
        // the API expects the id before the content
        ApiClient.getApiInterface().updateComment(postId, token, id, content).enqueue(new ResponseCallback<CommentPostResponse>() {
            @Override
            public void onSuccess(Response<CommentPostResponse> response) {
                getViewState().commentUpdated(response.body().getComment(), parentCommentPosition);
            }

            @Override
            public void onFailed(Call<CommentPostResponse> call, int code) {
                getViewState().commentFailed(getString(context, R.string.message_update_failed));
            }
        });
    }

    /**
     * Failure goes to showMessage, not commentFailed as in post and update, so the view handles a
     * failed delete through its general message path.
     */
    public void deleteComment(final Context context, String postId, String token, String id, final int commentPosition) {
        ApiClient.getApiInterface().deleteComment(postId, token, id).enqueue(new ResponseCallback<CommentPostResponse>() {
            @Override
            public void onSuccess(Response<CommentPostResponse> response) {
                getViewState().commentDeleted(response.body().getComment(), commentPosition);
            }

            @Override
            public void onFailed(Call<CommentPostResponse> call, int code) {
                getViewState().showMessage(getString(context, R.string.message_delete_failed));
            }
        });
    }

    /**
     * A successful HTTP response does not mean the vote counted: when isVoteDone is false the view
     * gets the same message as a failed request, so it cannot tell the two cases apart.
     */
    public void voteComment(final Context context, String postId, String commentId, String token, String deviceHash, final int commentPosition) {
        ApiClient.getApiInterface().voteComment(postId, commentId, token, deviceHash).enqueue(new ResponseCallback<CommentPostResponse>() {
            @Override
            public void onSuccess(Response<CommentPostResponse> response) {
                if (response.body().isVoteDone()) {
                    getViewState().commentVoted(response.body().getComment(), commentPosition);
                } else {
                    getViewState().showMessage(getString(context, R.string.message_vote_failed));
                }
            }

            @Override
            public void onFailed(Call<CommentPostResponse> call, int code) {
                getViewState().showMessage(getString(context, R.string.message_vote_failed));
            }
        });
    }

    /**
     * Resolves a string resource through the given Context; only the failure paths call it.
     */
    private String getString(Context context, int id) {
        Resources resources = context.getResources();
        return resources.getString(id);
    }
}
