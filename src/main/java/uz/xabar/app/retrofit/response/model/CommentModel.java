/*
 * Holds a comment as Gson reads it, with the keys "shortName" and "image_url" mapped onto
 * authorName and avatar.
 */
package uz.xabar.app.retrofit.response.model;

import com.google.gson.annotations.SerializedName;

import uz.xabar.app.commons.BaseResponseModel;
import uz.xabar.app.utils.TimeUtils;

public class CommentModel extends BaseResponseModel {
    @SerializedName("shortName")
    private String authorName;
    private long id;
    @SerializedName("image_url")
    private String avatar;
    private String message;
    private long date;

    public String getAuthorName() {
        return authorName;
    }

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the raw date formatted by TimeUtils.getDate; the long itself is not exposed.
     */
    public String getDate() {
        return TimeUtils.getDate(date);
    }
}
