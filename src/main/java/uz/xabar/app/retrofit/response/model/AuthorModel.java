/*
 * Holds an author's profile as Gson fills it from the JSON response, and carries it between
 * Android components as a Parcelable. The name, job, intro and description getters pass the stored
 * value through the inherited getValueForCurrentLanguage, while the other getters return fields
 * unchanged. The Parcel constructor and writeToParcel share one fixed field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package uz.xabar.app.retrofit.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import uz.xabar.app.commons.BaseResponseModel;

public class AuthorModel extends BaseResponseModel implements Parcelable {
    private String id;
    private String fullname;
    private String job;
    private String intro;
    private String description;
    /**
     * The JSON key "image" fills avatar, and getAvatar returns it unchanged.
     */
    @SerializedName("image")
    private String avatar;
    private int posts;
    private String email;
    private String facebook;
    @SerializedName("count_posts")
    private String countPosts;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, with readInt for posts
     * matching writeInt; adding or reordering a field in only one of the two shifts every later
     * value into the wrong field.
     */
    protected AuthorModel(Parcel in) {
        id = in.readString();
        fullname = in.readString();
        job = in.readString();
        intro = in.readString();
        description = in.readString();
        avatar = in.readString();
        posts = in.readInt();
        email = in.readString();
        facebook = in.readString();
        countPosts = in.readString();
    }

    public String getId() {
        return id;
    }

    /**
     * writeToParcel stores the raw fullname, not this converted result, so a parcel round trip
     * keeps the value as it came from the response.
     */
    public String getFullname() {
        return getValueForCurrentLanguage(fullname);
    }

    public String getJob() {
        return getValueForCurrentLanguage(job);
    }

    public String getIntro() {
        return getValueForCurrentLanguage(intro);
    }

    public String getDescription() {
        return getValueForCurrentLanguage(description);
    }

    public int getPosts() {
        return posts;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getCountPosts() {
        return countPosts;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Android uses this to rebuild an AuthorModel from a Parcel and to allocate typed arrays of
     * it.
     */
    public static final Creator<AuthorModel> CREATOR = new Creator<AuthorModel>() {
        @Override
        public AuthorModel createFromParcel(Parcel in) {
            return new AuthorModel(in);
        }

        @Override
        public AuthorModel[] newArray(int size) {
            return new AuthorModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(fullname);
        parcel.writeString(job);
        parcel.writeString(intro);
        parcel.writeString(description);
        parcel.writeString(avatar);
        parcel.writeInt(posts);
        parcel.writeString(email);
        parcel.writeString(facebook);
        parcel.writeString(countPosts);
    }

}
