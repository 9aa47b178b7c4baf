/*
 * Records each call made on CommentListView as a command object and passes it on to the views
 * attached at the time, so a view that attaches later can be brought up to date by replaying the
 * recorded commands. Every override follows the same order: build the command, hand it to
 * mViewCommands.beforeApply, then call the same method on each attached view if there is at least
 * one, and finally afterApply. Every command here uses AddToEndStrategy, which appends it to the
 * queue, so the queue keeps every call in the order it was made.
 */
package uz.xabar.app.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.List;

import uz.xabar.app.retrofit.response.model.CommentResponseModel;

/**
 * mViews and mViewCommands come from MvpViewState. This class adds one override and one matching
 * command type for each CommentListView method.
 */
public class CommentListView$$State extends MvpViewState<CommentListView> implements CommentListView {

    @Override
    public void cleanInput() {
        CleanInputCommand cleanInputCommand
                = new CleanInputCommand();
        // beforeApply runs before the attached-view check, so the command is queued even when no
        // view is attached. With AddToEndStrategy it is simply appended to the end of the queue.
        mViewCommands.beforeApply(cleanInputCommand);

        // With no views attached, returning here skips both the forwarding and afterApply. The
        // command already queued is what a view attaching later receives when the queue is
        // replayed.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Attached views get the call directly with the original arguments rather than through the
        // command's apply.
        for (CommentListView view : mViews) {
            view.cleanInput();
        }

        // afterApply lets the strategy adjust the queue once the views have run the call.
        // AddToEndStrategy leaves the queue as it is, so the command stays queued for later
        // replay.
        mViewCommands.afterApply(cleanInputCommand);
    }

    @Override
    public void hideInput() {
        HideInputCommand hideInputCommand
                = new HideInputCommand();
        mViewCommands.beforeApply(hideInputCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.hideInput();
        }

        mViewCommands.afterApply(hideInputCommand);
    }

    @Override
    public void setComments(List<CommentResponseModel> pItems, int page, boolean loadFinished) {
        SetCommentsCommand setCommentsCommand
                = new SetCommentsCommand(pItems, page, loadFinished);
        mViewCommands.beforeApply(setCommentsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.setComments(pItems, page, loadFinished);
        }

        mViewCommands.afterApply(setCommentsCommand);
    }

    @Override
    public void hideCommentListLoading() {
        HideCommentListLoadingCommand hideCommentListLoadingCommand
                = new HideCommentListLoadingCommand();
        mViewCommands.beforeApply(hideCommentListLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.hideCommentListLoading();
        }

        mViewCommands.afterApply(hideCommentListLoadingCommand);
    }

    @Override
    public void commentPosted(CommentResponseModel comment, int parentCommentPosition) {
        CommentPostedCommand commentPostedCommand
                = new CommentPostedCommand(comment, parentCommentPosition);
        mViewCommands.beforeApply(commentPostedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.commentPosted(comment, parentCommentPosition);
        }

        mViewCommands.afterApply(commentPostedCommand);
    }

    @Override
    public void commentVoted(CommentResponseModel comment, int commentPosition) {
        CommentVotedCommand commentVotedCommand
                = new CommentVotedCommand(comment, commentPosition);
        mViewCommands.beforeApply(commentVotedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.commentVoted(comment, commentPosition);
        }

        mViewCommands.afterApply(commentVotedCommand);
    }

    @Override
    public void commentDeleted(CommentResponseModel comment, int commentPosition) {
        CommentDeletedCommand commentDeletedCommand
                = new CommentDeletedCommand(comment, commentPosition);
        mViewCommands.beforeApply(commentDeletedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.commentDeleted(comment, commentPosition);
        }

        mViewCommands.afterApply(commentDeletedCommand);
    }

    @Override
    public void commentUpdated(CommentResponseModel comment, int commentPosition) {
        CommentUpdatedCommand commentUpdatedCommand
                = new CommentUpdatedCommand(comment, commentPosition);
        mViewCommands.beforeApply(commentUpdatedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.commentUpdated(comment, commentPosition);
        }

        mViewCommands.afterApply(commentUpdatedCommand);
    }

    @Override
    public void commentFailed(String message) {
        CommentFailedCommand commentFailedCommand
                = new CommentFailedCommand(message);
        mViewCommands.beforeApply(commentFailedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.commentFailed(message);
        }

        mViewCommands.afterApply(commentFailedCommand);
    }

    @Override
    public void showCommentPostLoading() {
        ShowCommentPostLoadingCommand showCommentPostLoadingCommand
                = new ShowCommentPostLoadingCommand();
        mViewCommands.beforeApply(showCommentPostLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.showCommentPostLoading();
        }

        mViewCommands.afterApply(showCommentPostLoadingCommand);
    }

    @Override
    public void hideCommentPostLoading() {
        HideCommentPostLoadingCommand hideCommentPostLoadingCommand
                = new HideCommentPostLoadingCommand();
        mViewCommands.beforeApply(hideCommentPostLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.hideCommentPostLoading();
        }

        mViewCommands.afterApply(hideCommentPostLoadingCommand);
    }

    @Override
    public void showMessage(String pMessage) {
        ShowMessageCommand showMessageCommand
                = new ShowMessageCommand(pMessage);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.showMessage(pMessage);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    @Override
    public void hideMessage() {
        HideMessageCommand hideMessageCommand
                = new HideMessageCommand();
        mViewCommands.beforeApply(hideMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.hideMessage();
        }

        mViewCommands.afterApply(hideMessageCommand);
    }

    @Override
    public void signIn() {
        SignInCommand signInCommand
                = new SignInCommand();
        mViewCommands.beforeApply(signInCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentListView view : mViews) {
            view.signIn();
        }

        mViewCommands.afterApply(signInCommand);
    }

    /**
     * Commands without arguments carry only a tag and a strategy. Their apply repeats the bare
     * call on the view being restored.
     */
    public class CleanInputCommand extends ViewCommand<CommentListView> {
        CleanInputCommand() {
            // The tag string equals the method name. AddToEndStrategy appends the command without
            // looking at the tag.
            super("cleanInput", AddToEndStrategy.class);
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.cleanInput();
        }
    }

    public class HideInputCommand extends ViewCommand<CommentListView> {
        HideInputCommand() {
            super("hideInput", AddToEndStrategy.class);
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.hideInput();
        }
    }

    public class SetCommentsCommand extends ViewCommand<CommentListView> {
        /**
         * The public final fields hold the exact arguments of the call, so apply can repeat it
         * unchanged.
         */
        public final List<CommentResponseModel> pItems;
        public final int page;
        public final boolean loadFinished;

        SetCommentsCommand(List<CommentResponseModel> pItems, int page, boolean loadFinished) {
            super("setComments", AddToEndStrategy.class);
            this.pItems = pItems;
            this.page = page;
            this.loadFinished = loadFinished;
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.setComments(pItems, page, loadFinished);
        }
    }

    public class HideCommentListLoadingCommand extends ViewCommand<CommentListView> {
        HideCommentListLoadingCommand() {
            super("hideCommentListLoading", AddToEndStrategy.class);
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.hideCommentListLoading();
        }
    }

    public class CommentPostedCommand extends ViewCommand<CommentListView> {
        public final CommentResponseModel comment;
        /**
         * The position is kept as given, with no check of its range against any list.
         */
        public final int parentCommentPosition;

        CommentPostedCommand(CommentResponseModel comment, int parentCommentPosition) {
            super("commentPosted", AddToEndStrategy.class);
            this.comment = comment;
            this.parentCommentPosition = parentCommentPosition;
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.commentPosted(comment, parentCommentPosition);
        }
    }

    public class CommentVotedCommand extends ViewCommand<CommentListView> {
        public final CommentResponseModel comment;
        public final int commentPosition;

        CommentVotedCommand(CommentResponseModel comment, int commentPosition) {
            super("commentVoted", AddToEndStrategy.class);
            this.comment = comment;
            this.commentPosition = commentPosition;
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.commentVoted(comment, commentPosition);
        }
    }

    public class CommentDeletedCommand extends ViewCommand<CommentListView> {
        public final CommentResponseModel comment;
        public final int commentPosition;

        CommentDeletedCommand(CommentResponseModel comment, int commentPosition) {
            super("commentDeleted", AddToEndStrategy.class);
            this.comment = comment;
            this.commentPosition = commentPosition;
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.commentDeleted(comment, commentPosition);
        }
    }

    public class CommentUpdatedCommand extends ViewCommand<CommentListView> {
        public final CommentResponseModel comment;
        public final int commentPosition;

        CommentUpdatedCommand(CommentResponseModel comment, int commentPosition) {
            super("commentUpdated", AddToEndStrategy.class);
            this.comment = comment;
            this.commentPosition = commentPosition;
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.commentUpdated(comment, commentPosition);
        }
    }

    public class CommentFailedCommand extends ViewCommand<CommentListView> {
        public final String message;

        CommentFailedCommand(String message) {
            // The message is stored even if it is null, and it is passed to the view unchanged.
            super("commentFailed", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.commentFailed(message);
        }
    }

    public class ShowCommentPostLoadingCommand extends ViewCommand<CommentListView> {
        ShowCommentPostLoadingCommand() {
            super("showCommentPostLoading", AddToEndStrategy.class);
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.showCommentPostLoading();
        }
    }

    public class HideCommentPostLoadingCommand extends ViewCommand<CommentListView> {
        HideCommentPostLoadingCommand() {
            super("hideCommentPostLoading", AddToEndStrategy.class);
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.hideCommentPostLoading();
        }
    }

    public class ShowMessageCommand extends ViewCommand<CommentListView> {
        public final String pMessage;

        ShowMessageCommand(String pMessage) {
            super("showMessage", AddToEndStrategy.class);
            this.pMessage = pMessage;
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.showMessage(pMessage);
        }
    }

    public class HideMessageCommand extends ViewCommand<CommentListView> {
        HideMessageCommand() {
            super("hideMessage", AddToEndStrategy.class);
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.hideMessage();
        }
    }

    public class SignInCommand extends ViewCommand<CommentListView> {
        SignInCommand() {
            super("signIn", AddToEndStrategy.class);
        }

        @Override
        public void apply(CommentListView mvpView) {
            mvpView.signIn();
        }
    }
}
