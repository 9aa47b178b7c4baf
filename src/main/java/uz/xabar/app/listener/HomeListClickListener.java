/*
 * Click callback that hands over the tapped PostModel itself rather than its position.
 */
package uz.xabar.app.listener;

import uz.xabar.app.retrofit.response.model.PostModel;

public interface HomeListClickListener {
    void itemOnClick(PostModel postModel);
}
