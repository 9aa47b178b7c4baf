/*
 * Declares the two calls that put search results or a message on a search screen.
 */
package uz.xabar.app.mvp.view;

import com.arellomobile.mvp.MvpView;

import java.util.List;

import uz.xabar.app.retrofit.response.model.PostModel;

public interface SearchView extends MvpView {

    void setResults(List<PostModel> pNews);

    void showMessage(String pMessage);
}
