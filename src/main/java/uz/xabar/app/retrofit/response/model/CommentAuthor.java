package uz.xabar.app.retrofit.response.model;

import uz.xabar.app.commons.BaseResponseModel;

/**
 * The author of a comment, as given under "user" in a comment.
 */
public class CommentAuthor extends BaseResponseModel {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    /**
     * Avatar URL, passed straight to SimpleDraweeView.setImageURI.
     */
    public String getImage() {
        return image;
    }
}
