/*
 * Holds one gallery image of a post, with a thumbnail, a full image and an optional caption, and
 * carries it between Android components as a Parcelable. The caption getters treat a null caption
 * as absent, so callers get text or a clear false.
 */
package uz.xabar.app.retrofit.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import uz.xabar.app.commons.BaseResponseModel;

public class PostGalleryModel extends BaseResponseModel implements Parcelable {
    private String thumb;
    private String image;
    private String caption;

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    /**
     * A null caption becomes "", and hasCaption separates an absent or empty caption from one with
     * text.
     */
    public String getCaption() {
        return caption == null ? "" : caption;
    }

    public boolean hasCaption() {
        return caption != null && !caption.isEmpty();
    }

    /**
     * Reads thumb, image and caption in the same order writeToParcel writes them; the two must
     * change together.
     */
    protected PostGalleryModel(Parcel in) {
        thumb = in.readString();
        image = in.readString();
        caption = in.readString();
    }

    public static final Creator<PostGalleryModel> CREATOR = new Creator<PostGalleryModel>() {
        @Override
        public PostGalleryModel createFromParcel(Parcel in) {
            return new PostGalleryModel(in);
        }

        @Override
        public PostGalleryModel[] newArray(int size) {
            return new PostGalleryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        dest.writeString(image);
        dest.writeString(caption);
    }
}
