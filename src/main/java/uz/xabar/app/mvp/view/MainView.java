/*
 * Declares the calls that deliver news list pages, refreshes, a single post's detail and load
 * failures to a screen. The list calls carry a loaderId, and the paged calls also carry a page
 * number. MainView$$State queues and forwards each call.
 */
package uz.xabar.app.mvp.view;

import java.util.List;

import uz.xabar.app.commons.BaseView;
import uz.xabar.app.retrofit.response.model.PostModel;

public interface MainView extends BaseView {

    void setNewsListFromApi(List<PostModel> newsList, int loaderId, int page, boolean loadFinished);

    void refreshNewsListFromApi(List<PostModel> newsList, int loaderId);

    void setDetailFromApi(PostModel postModel);

    void showMessage(int loaderId, int page, String message, boolean showTryAgainDialog);

    void setNewsListLoadFailed(int loaderId, int page);

    void refreshNewsListLoadFailed(int loaderId);
}
