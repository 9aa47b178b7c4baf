/*
 * Queues each MainView call as a command and forwards it to any attached views, so a view that
 * attaches later receives the same calls by replay. Every override builds its command, passes it
 * to mViewCommands.beforeApply, returns early when no view is attached, and otherwise calls every
 * view and then afterApply. All commands use AddToEndStrategy, so paged loads, refreshes, detail
 * results and failures all stay in the queue in the order they were called.
 */
package uz.xabar.app.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.List;

import uz.xabar.app.retrofit.response.model.PostModel;

public class MainView$$State extends MvpViewState<MainView> implements MainView {

    @Override
    public void setNewsListFromApi(List<PostModel> newsList, int loaderId, int page, boolean loadFinished) {
        SetNewsListFromApiCommand setNewsListFromApiCommand
                = new SetNewsListFromApiCommand(newsList, loaderId, page, loadFinished);
        // The command is queued before the attached-view check, so a call made while no view is
        // attached is not lost.
        mViewCommands.beforeApply(setNewsListFromApiCommand);

        // Returning early skips afterApply as well. Under AddToEndStrategy that makes no
        // difference, because the command is already queued.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.setNewsListFromApi(newsList, loaderId, page, loadFinished);
        }

        mViewCommands.afterApply(setNewsListFromApiCommand);
    }

    @Override
    public void refreshNewsListFromApi(List<PostModel> newsList, int loaderId) {
        RefreshNewsListFromApiCommand refreshNewsListFromApiCommand
                = new RefreshNewsListFromApiCommand(newsList, loaderId);
        mViewCommands.beforeApply(refreshNewsListFromApiCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.refreshNewsListFromApi(newsList, loaderId);
        }

        mViewCommands.afterApply(refreshNewsListFromApiCommand);
    }

    @Override
    public void setDetailFromApi(PostModel postModel) {
        SetDetailFromApiCommand setDetailFromApiCommand
                = new SetDetailFromApiCommand(postModel);
        mViewCommands.beforeApply(setDetailFromApiCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.setDetailFromApi(postModel);
        }

        mViewCommands.afterApply(setDetailFromApiCommand);
    }

    @Override
    public void showMessage(int loaderId, int page, String message, boolean showTryAgainDialog) {
        ShowMessageCommand showMessageCommand
                = new ShowMessageCommand(loaderId, page, message, showTryAgainDialog);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.showMessage(loaderId, page, message, showTryAgainDialog);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    @Override
    public void setNewsListLoadFailed(int loaderId, int page) {
        SetNewsListLoadFailedCommand setNewsListLoadFailedCommand
                = new SetNewsListLoadFailedCommand(loaderId, page);
        mViewCommands.beforeApply(setNewsListLoadFailedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.setNewsListLoadFailed(loaderId, page);
        }

        mViewCommands.afterApply(setNewsListLoadFailedCommand);
    }

    @Override
    public void refreshNewsListLoadFailed(int loaderId) {
        RefreshNewsListLoadFailedCommand refreshNewsListLoadFailedCommand
                = new RefreshNewsListLoadFailedCommand(loaderId);
        mViewCommands.beforeApply(refreshNewsListLoadFailedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            view.refreshNewsListLoadFailed(loaderId);
        }

        mViewCommands.afterApply(refreshNewsListLoadFailedCommand);
    }

    /**
     * Each command keeps its arguments in public final fields and repeats the call with them in
     * apply.
     */
    public class SetNewsListFromApiCommand extends ViewCommand<MainView> {
        public final List<PostModel> newsList;
        public final int loaderId;
        public final int page;
        public final boolean loadFinished;

        SetNewsListFromApiCommand(List<PostModel> newsList, int loaderId, int page, boolean loadFinished) {
            // The tag equals the method name. AddToEndStrategy appends the command without using
            // the tag.
            super("setNewsListFromApi", AddToEndStrategy.class);
            this.newsList = newsList;
            this.loaderId = loaderId;
            this.page = page;
            this.loadFinished = loadFinished;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setNewsListFromApi(newsList, loaderId, page, loadFinished);
        }
    }

    public class RefreshNewsListFromApiCommand extends ViewCommand<MainView> {
        public final List<PostModel> newsList;
        public final int loaderId;

        RefreshNewsListFromApiCommand(List<PostModel> newsList, int loaderId) {
            super("refreshNewsListFromApi", AddToEndStrategy.class);
            this.newsList = newsList;
            this.loaderId = loaderId;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.refreshNewsListFromApi(newsList, loaderId);
        }
    }

    public class SetDetailFromApiCommand extends ViewCommand<MainView> {
        public final PostModel postModel;

        SetDetailFromApiCommand(PostModel postModel) {
            super("setDetailFromApi", AddToEndStrategy.class);
            this.postModel = postModel;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setDetailFromApi(postModel);
        }
    }

    public class ShowMessageCommand extends ViewCommand<MainView> {
        public final int loaderId;
        public final int page;
        public final String message;
        public final boolean showTryAgainDialog;

        ShowMessageCommand(int loaderId, int page, String message, boolean showTryAgainDialog) {
            super("showMessage", AddToEndStrategy.class);
            this.loaderId = loaderId;
            this.page = page;
            this.message = message;
            this.showTryAgainDialog = showTryAgainDialog;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showMessage(loaderId, page, message, showTryAgainDialog);
        }
    }

    public class SetNewsListLoadFailedCommand extends ViewCommand<MainView> {
        public final int loaderId;
        public final int page;

        SetNewsListLoadFailedCommand(int loaderId, int page) {
            super("setNewsListLoadFailed", AddToEndStrategy.class);
            this.loaderId = loaderId;
            this.page = page;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setNewsListLoadFailed(loaderId, page);
        }
    }

    public class RefreshNewsListLoadFailedCommand extends ViewCommand<MainView> {
        public final int loaderId;

        RefreshNewsListLoadFailedCommand(int loaderId) {
            super("refreshNewsListLoadFailed", AddToEndStrategy.class);
            this.loaderId = loaderId;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.refreshNewsListLoadFailed(loaderId);
        }
    }
}
