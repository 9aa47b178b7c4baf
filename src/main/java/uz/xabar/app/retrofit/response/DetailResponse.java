/*
 * Wraps one PostModel under the JSON key post; post/view and post/view-url both return it.
 */
package uz.xabar.app.retrofit.response;

import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.retrofit.response.model.PostModel;

public class DetailResponse extends BaseResponse {
    private PostModel post;

    public PostModel getPost() {
        return post;
    }
}
