/*
 * Holds one tag that can be parceled and shown as a search suggestion, with the language-specific
 * name as its display text.
 */
package uz.xabar.app.retrofit.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import uz.xabar.app.commons.BaseResponseModel;

public class TagModel extends BaseResponseModel implements SearchSuggestion {

    private String id;
    private String slug;
    private String name;
    private int count;

    /**
     * Reads id, slug, name and count in the same order writeToParcel writes them, so the two must
     * change together.
     */
    protected TagModel(Parcel in) {

        id = in.readString();
        slug = in.readString();
        name = in.readString();
        count = in.readInt();

    }

    public static final Parcelable.Creator<TagModel> CREATOR = new Parcelable.Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel in) {
            return new TagModel(in);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Passes the raw name through the inherited getValueForCurrentLanguage before returning it,
     * and getBody shows this same value as the suggestion text.
     */
    public String getName() {
        return getValueForCurrentLanguage(name);
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getBody() {
        return getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(slug);
        dest.writeString(name);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
