/*
 * Queues the two SearchView calls as commands and forwards each to the views attached at the time.
 * Both commands use AddToEndStrategy, so every results list and every message stays queued in call
 * order and is replayed to a view that attaches later. If nothing is attached, a call is only
 * queued.
 */
package uz.xabar.app.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.List;

import uz.xabar.app.retrofit.response.model.PostModel;

public class SearchView$$State extends MvpViewState<SearchView> implements SearchView {

    @Override
    public void setResults(List<PostModel> pNews) {
        SetResultsCommand setResultsCommand
                = new SetResultsCommand(pNews);
        mViewCommands.beforeApply(setResultsCommand);

        // Returning here skips afterApply, but the command is already queued by beforeApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchView view : mViews) {
            view.setResults(pNews);
        }

        mViewCommands.afterApply(setResultsCommand);
    }

    @Override
    public void showMessage(String pMessage) {
        ShowMessageCommand showMessageCommand
                = new ShowMessageCommand(pMessage);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchView view : mViews) {
            view.showMessage(pMessage);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    public class SetResultsCommand extends ViewCommand<SearchView> {
        /**
         * Holds the exact list passed in, so apply repeats the call with the same object.
         */
        public final List<PostModel> pNews;

        SetResultsCommand(List<PostModel> pNews) {
            super("setResults", AddToEndStrategy.class);
            this.pNews = pNews;
        }

        @Override
        public void apply(SearchView mvpView) {
            mvpView.setResults(pNews);
        }
    }

    public class ShowMessageCommand extends ViewCommand<SearchView> {
        public final String pMessage;

        ShowMessageCommand(String pMessage) {
            super("showMessage", AddToEndStrategy.class);
            this.pMessage = pMessage;
        }

        @Override
        public void apply(SearchView mvpView) {
            mvpView.showMessage(pMessage);
        }
    }
}
