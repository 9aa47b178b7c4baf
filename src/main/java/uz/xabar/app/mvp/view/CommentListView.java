/*
 * Declares the calls made on a comment list screen: paged comment loading, changes after a comment
 * is posted, voted on, deleted or updated, two separate loading indicators, messages and a sign-in
 * request. CommentListView$$State implements it to queue and forward each call.
 */
package uz.xabar.app.mvp.view;

import com.arellomobile.mvp.MvpView;

import java.util.List;

import uz.xabar.app.retrofit.response.model.CommentResponseModel;

public interface CommentListView extends MvpView {

    void cleanInput();

    void hideInput();

    void setComments(List<CommentResponseModel> pItems, int page, boolean loadFinished);

    void hideCommentListLoading();

    void commentPosted(CommentResponseModel comment, int parentCommentPosition);

    void commentVoted(CommentResponseModel comment, int commentPosition);

    void commentDeleted(CommentResponseModel comment, int commentPosition);

    void commentUpdated(CommentResponseModel comment, int commentPosition);

    void commentFailed(String message);

    void showCommentPostLoading();

    void hideCommentPostLoading();

    void showMessage(String pMessage);

    void hideMessage();

    void signIn();
}
