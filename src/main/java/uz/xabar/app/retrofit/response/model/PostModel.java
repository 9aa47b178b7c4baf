/*
 * Holds one news post as received from the API through the Gson field mappings and as stored in a
 * local database, and moves it between three forms: JSON via the SerializedName keys, Cursor rows
 * via the static getObjectFromCursor helpers, and Android Parcels via writeToParcel and the Parcel
 * constructor. Nested tags, gallery items and similar posts are kept in the database as JSON text,
 * so the cursor readers hand those columns to setters that parse them with Gson, and the
 * get...Json methods produce that text. Derived getters build image, share and date strings from
 * the raw fields, and the nested SectionModel groups posts under one day heading.
 */
package uz.xabar.app.retrofit.response.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.commons.BaseResponseModel;
import uz.xabar.app.utils.Preferences;
import uz.xabar.app.utils.TimeUtils;

/**
 * Identity for equals and hashCode is the id alone, so two instances with different content but
 * the same id count as equal in sets and list lookups.
 */
public class PostModel extends BaseResponseModel implements Parcelable {

    public String id;
    @SerializedName("short_id")
    public String shortId;
    public String title;
    public String info;
    public String content;
    @SerializedName("image")
    public String imageUrl;
    @SerializedName("image_caption")
    public String imageCaption;
    @SerializedName("image_source")
    public String imageSource;
    public String categories;
    public List<TagModel> tags;
    public List<PostGalleryModel> gallery;
    public List<PostModel> similar;
    @SerializedName("view_url")
    public String viewUrl;
    @SerializedName("audio_url")
    public String audioUrl;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("youtube_url")
    public String youtubeUrl;
    @SerializedName("published_on")
    public long publishedOn;
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("has_audio")
    public boolean hasAudio;
    @SerializedName("has_video")
    public boolean hasVideo;
    @SerializedName("has_russian")
    public boolean hasRussian;
    @SerializedName("has_gallery")
    public boolean hasGallery;

    /**
     * isFavorite and isRead carry no SerializedName; the full cursor reader fills them from the
     * favorite and read_status columns.
     */
    public boolean isFavorite = false;
    @SerializedName("has_priority")
    public boolean hasPriority = false;
    public boolean isRead = false;

    public int views;
    @SerializedName("views_today")
    public int viewsToday;
    @SerializedName("views_l3d")
    public int viewsL3d;
    @SerializedName("views_l7d")
    public int viewsL7d;
    @SerializedName("views_l30d")
    public int viewsL30d;

    @SerializedName("comment_count")
    public int commentCount;
    public String label;

    public PostModel setPostGroup(List<PostModel> postGroup) {
        this.postGroup = postGroup;
        return this;
    }

    public List<PostModel> getPostGroup() {
        return postGroup;
    }

    /**
     * postGroup is set only through setPostGroup, which returns this so the call can be chained;
     * it is neither written to the Parcel nor read from a cursor.
     */
    public List<PostModel> postGroup;

    public PostModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: six ints, thirteen strings, two
     * longs, five boolean flags as 1/0 ints, then the three typed lists. Changing either side
     * alone shifts every later value. isFavorite, isRead, label and postGroup are not in the
     * stream, so a parceled copy has them at false, false, null and null.
     */
    protected PostModel(Parcel in) {
        views = in.readInt();
        viewsL3d = in.readInt();
        viewsL7d = in.readInt();
        viewsL30d = in.readInt();
        viewsToday = in.readInt();
        commentCount = in.readInt();
        id = in.readString();
        shortId = in.readString();
        title = in.readString();
        content = in.readString();
        info = in.readString();
        imageUrl = in.readString();
        imageCaption = in.readString();
        imageSource = in.readString();
        categories = in.readString();
        viewUrl = in.readString();
        audioUrl = in.readString();
        videoUrl = in.readString();
        youtubeUrl = in.readString();
        publishedOn = in.readLong();
        updatedAt = in.readLong();
        hasAudio = in.readInt() == 1;
        hasVideo = in.readInt() == 1;
        hasRussian = in.readInt() == 1;
        hasGallery = in.readInt() == 1;
        hasPriority = in.readInt() == 1;

        // similar uses this class's own CREATOR, so each similar post is itself rebuilt through
        // this constructor, including its own nested lists.
        similar = in.createTypedArrayList(CREATOR);
        tags = in.createTypedArrayList(TagModel.CREATOR);
        gallery = in.createTypedArrayList(PostGalleryModel.CREATOR);
    }

    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel in) {
            return new PostModel(in);
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };

    /**
     * Builds a full post from one row. If index is within 0..count-1 the cursor moves there,
     * otherwise it falls back to the first row: with 3 rows, index 5 or -1 both read row 0. If the
     * move fails, as on an empty cursor, the new PostModel is returned with every field at its
     * default. The cursor is left on the row it read.
     */
    public static PostModel getObjectFromCursor(Cursor cursor, int index) {
        PostModel item = new PostModel();
        if (index > -1 && index < cursor.getCount() ? cursor.moveToPosition(index) : cursor.moveToFirst()) {
            // The database key column is _id, which maps to id here.
            item.setId(cursor.getString(cursor.getColumnIndex("_id")));
            item.setShortId(cursor.getString(cursor.getColumnIndex("short_id")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            item.setContent(cursor.getString(cursor.getColumnIndex("content")));
            item.setViews(cursor.getInt(cursor.getColumnIndex("views")));
            item.setViewsToday(cursor.getInt(cursor.getColumnIndex("views_today")));
            item.setViewsL3d(cursor.getInt(cursor.getColumnIndex("views_l3d")));
            item.setViewsL7d(cursor.getInt(cursor.getColumnIndex("views_l7d")));
            item.setViewsL30d(cursor.getInt(cursor.getColumnIndex("views_l30d")));
            item.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
            item.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            item.setImageCaption(cursor.getString(cursor.getColumnIndex("image_caption")));
            item.setImageSource(cursor.getString(cursor.getColumnIndex("image_source")));
            item.setCategories(cursor.getString(cursor.getColumnIndex("categories")));

            // The tags, similar and gallery columns hold JSON text; the setters parse it and turn
            // a null column into an empty list.
            item.setTags(cursor.getString(cursor.getColumnIndex("tags")));
            item.setSimilar(cursor.getString(cursor.getColumnIndex("similar")));
            item.setGallery(cursor.getString(cursor.getColumnIndex("gallery")));

            item.setViewUrl(cursor.getString(cursor.getColumnIndex("view_url")));
            item.setAudioUrl(cursor.getString(cursor.getColumnIndex("audio_url")));
            item.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
            item.setYoutubeUrl(cursor.getString(cursor.getColumnIndex("youtube_url")));
            item.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updated_at")));
            item.setPublishedOn(cursor.getLong(cursor.getColumnIndex("published_on")));
            // The image is read from the image_url column, while the JSON key is image.
            item.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            // Booleans are stored as integers, and only 1 counts as true.
            item.setHasAudio(cursor.getInt(cursor.getColumnIndex("has_audio")) == 1);
            item.setHasVideo(cursor.getInt(cursor.getColumnIndex("has_video")) == 1);
            item.setHasGallery(cursor.getInt(cursor.getColumnIndex("has_gallery")) == 1);
            item.setHasRussian(cursor.getInt(cursor.getColumnIndex("has_russian")) == 1);
            item.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")) == 1);
            item.setRead(cursor.getInt(cursor.getColumnIndex("read_status")) == 1);
        }
        return item;
    }

    /**
     * Uses the same row selection as getObjectFromCursor but reads fewer columns for list rows:
     * content, comment_count, similar, gallery, view_url, has_russian and favorite are skipped and
     * stay at their defaults, so an item built here is not a full post.
     */
    public static PostModel getObjectFromCursorForList(Cursor cursor, int index) {
        PostModel item = new PostModel();
        if (index > -1 && index < cursor.getCount() ? cursor.moveToPosition(index) : cursor.moveToFirst()) {
            item.setId(cursor.getString(cursor.getColumnIndex("_id")));
            item.setShortId(cursor.getString(cursor.getColumnIndex("short_id")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            item.setViews(cursor.getInt(cursor.getColumnIndex("views")));
            item.setViewsToday(cursor.getInt(cursor.getColumnIndex("views_today")));
            item.setViewsL3d(cursor.getInt(cursor.getColumnIndex("views_l3d")));
            item.setViewsL7d(cursor.getInt(cursor.getColumnIndex("views_l7d")));
            item.setViewsL30d(cursor.getInt(cursor.getColumnIndex("views_l30d")));
            item.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            item.setImageCaption(cursor.getString(cursor.getColumnIndex("image_caption")));
            item.setImageSource(cursor.getString(cursor.getColumnIndex("image_source")));
            item.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
            item.setTags(cursor.getString(cursor.getColumnIndex("tags")));
            item.setAudioUrl(cursor.getString(cursor.getColumnIndex("audio_url")));
            item.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
            item.setYoutubeUrl(cursor.getString(cursor.getColumnIndex("youtube_url")));
            item.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updated_at")));
            item.setPublishedOn(cursor.getLong(cursor.getColumnIndex("published_on")));
            item.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            item.setHasAudio(cursor.getInt(cursor.getColumnIndex("has_audio")) == 1);
            item.setHasVideo(cursor.getInt(cursor.getColumnIndex("has_video")) == 1);
            item.setHasGallery(cursor.getInt(cursor.getColumnIndex("has_gallery")) == 1);
            item.setRead(cursor.getInt(cursor.getColumnIndex("read_status")) == 1);
        }
        return item;
    }

    /**
     * Walks the cursor from the first row to the end and converts each row. Because i advances in
     * step with moveToNext, the moveToPosition(i) inside the row reader lands on the row the loop
     * is already on. An empty cursor yields an empty list.
     */
    public static List<PostModel> getListFromCursor(Cursor cursor) {
        List<PostModel> list = new ArrayList<>();
        cursor.moveToFirst();
        int i = 0;
        while (!cursor.isAfterLast()) {
            list.add(getObjectFromCursorForList(cursor, i));
            i++;
            cursor.moveToNext();
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns an empty string instead of null, so callers can use the text without a null check.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the total view count as text, unlike the other view counters, which return int.
     */
    public String getViews() {
        return String.valueOf(this.views);
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getViewsL3d() {
        return viewsL3d;
    }

    public void setViewsL3d(int viewsL3d) {
        this.viewsL3d = viewsL3d;
    }

    public int getViewsL7d() {
        return viewsL7d;
    }

    public void setViewsL7d(int viewsL7d) {
        this.viewsL7d = viewsL7d;
    }

    public int getViewsL30d() {
        return viewsL30d;
    }

    public void setViewsL30d(int viewsL30d) {
        this.viewsL30d = viewsL30d;
    }

    public int getViewsToday() {
        return viewsToday;
    }

    public void setViewsToday(int viewsToday) {
        this.viewsToday = viewsToday;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Checks for a non-null, non-empty imageUrl; the URL getters below call replace on imageUrl
     * directly, so they need a non-null value.
     */
    public boolean hasImageUrl() {
        return (imageUrl != null && !imageUrl.isEmpty());
    }

    /**
     * Swaps the normal_ size prefix for the quality label from Preferences. With label L,
     * .../normal_abc.jpg becomes .../L_abc.jpg, and a URL without normal_ comes back unchanged.
     */
    public String getImageUrl() {
        return imageUrl.replace("normal_", Preferences.getImageQualityLabel() + "_");
    }

    /**
     * Makes two replacements in order: medium_ becomes small_, then normal_ takes the quality
     * label. A medium_ URL therefore ends as small_, and a normal_ URL follows the preference.
     */
    public String getSmallImageUrl() {
        return imageUrl.replace("medium_", "small_").replace("normal_", Preferences.getImageQualityLabel() + "_");

    }

    /**
     * Always asks for the high_ variant and ignores the quality preference.
     */
    public String getMediumHighImageUrl() {
        return imageUrl.replace("normal_", "high_");
    }

    /**
     * Produces the same string as getImageUrl.
     */
    public String getMediumImageUrl() {
        return imageUrl.replace("normal_", Preferences.getImageQualityLabel() + "_");
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    /**
     * Parses a JSON array of tags, in the form getTagsJson writes, into TagModel objects; a null
     * argument gives an empty list rather than null.
     */
    public void setTags(String tags) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<TagModel>>() {
        }.getType();
        if (tags != null)
            this.tags = gson.fromJson(tags, listType);
        else
            this.tags = new ArrayList<>();
    }

    public List<PostGalleryModel> getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<PostGalleryModel>>() {
        }.getType();
        if (gallery != null)
            this.gallery = gson.fromJson(gallery, listType);
        else
            this.gallery = new ArrayList<>();
    }

    public List<PostModel> getSimilar() {
        return similar;
    }

    /**
     * Gson parses similar posts into full PostModel objects, using the same JSON keys as the API
     * mapping.
     */
    public void setSimilar(String similar) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<PostModel>>() {
        }.getType();
        if (similar != null)
            this.similar = gson.fromJson(similar, listType);
        else
            this.similar = new ArrayList<>();
    }

    /**
     * Serializes gallery to JSON text for the database column; when the list is null it returns an
     * empty string instead of a JSON array.
     */
    public String getGalleryJson() {
        if (gallery != null) {
            Gson gson = new Gson();
            return gson.toJson(gallery);
        } else {
            return "";
        }
    }

    public String getTagsJson() {
        if (tags != null) {
            Gson gson = new Gson();
            return gson.toJson(tags);
        } else {
            return "";
        }
    }

    public String getSimilarJson() {
        if (similar != null) {
            Gson gson = new Gson();
            return gson.toJson(similar);
        } else {
            return "";
        }
    }

    /**
     * The share link is built from shortId and a fixed site prefix; the stored viewUrl field is
     * not read here.
     */
    public String getViewUrl() {
        return "https://www.news.example/" + shortId;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    /**
     * Returns text formatted by TimeUtils rather than the raw timestamp, which is the same value
     * getDate returns.
     */
    public String getPublishedOn() {
        return TimeUtils.getTimeDate(publishedOn);
    }

    public void setPublishedOn(long publishedOn) {
        this.publishedOn = publishedOn;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasGallery() {
        return hasGallery;
    }

    public void setHasGallery(boolean hasGallery) {
        this.hasGallery = hasGallery;
    }

    public boolean isHasRussian() {
        return hasRussian;
    }

    public void setHasRussian(boolean hasRussian) {
        this.hasRussian = hasRussian;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getDate() {
        return TimeUtils.getTimeDate(publishedOn);
    }

    public String getHours() {
        return TimeUtils.convertDateToTime(publishedOn);
    }

    public boolean isPriority() {
        return hasPriority;
    }

    /**
     * The share text is the title, a blank line, then the link from getViewUrl.
     */
    public String getValueForShare() {
        return title + "\n\n" + getViewUrl();
    }

    public long getTimeDay() {
        return TimeUtils.getTimeDay(publishedOn);
    }

    /**
     * Groups posts under a single day: the date value identifies the section, and the title is its
     * formatted heading.
     */
    public static class SectionModel {

        public long date;
        public String title;
        ArrayList<PostModel> items = new ArrayList<>();

        /**
         * SimpleDateFormat treats the long date as epoch milliseconds. The pattern gives the day,
         * the full month name and the full weekday, such as 05 March, Tuesday in an English
         * locale; the names follow the device's default locale.
         */
        public SectionModel(long date) {
            this.date = date;
            SimpleDateFormat titleFormat = new SimpleDateFormat("dd MMMM, EEEE");
            title = titleFormat.format(date);
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<PostModel> getItems() {
            return items;
        }

        public void setItems(ArrayList<PostModel> items) {
            this.items = items;
        }

        public void addItem(PostModel item) {
            items.add(item);
        }

        /**
         * Two sections are equal when their dates match, whatever their titles or items, so a list
         * can look up an existing section for a date with contains or indexOf.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            SectionModel model = (SectionModel) obj;
            return date == model.date;
        }

        @Override
        public int hashCode() {
            // Folds the long into an int by XORing its high and low halves, the same result as
            // Long.hashCode, which keeps it consistent with equals on date.
            return (int) (date ^ (date >>> 32));
        }
    }

    /**
     * writeTypedList writes a null list as a marker that createTypedArrayList reads back as null,
     * so null lists stay null after the round trip; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(views);
        dest.writeInt(viewsL3d);
        dest.writeInt(viewsL7d);
        dest.writeInt(viewsL30d);
        dest.writeInt(viewsToday);
        dest.writeInt(commentCount);
        dest.writeString(id);
        dest.writeString(shortId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(info);
        dest.writeString(imageUrl);
        dest.writeString(imageCaption);
        dest.writeString(imageSource);
        dest.writeString(categories);
        dest.writeString(viewUrl);
        dest.writeString(audioUrl);
        dest.writeString(videoUrl);
        dest.writeString(youtubeUrl);
        dest.writeLong(publishedOn);
        dest.writeLong(updatedAt);
        dest.writeInt(hasAudio ? 1 : 0);
        dest.writeInt(hasVideo ? 1 : 0);
        dest.writeInt(hasRussian ? 1 : 0);
        dest.writeInt(hasGallery ? 1 : 0);
        dest.writeInt(hasPriority ? 1 : 0);

        dest.writeTypedList(similar);
        dest.writeTypedList(tags);
        dest.writeTypedList(gallery);
    }

    /**
     * Returning 0 declares that no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares only the id, so two posts with null ids are equal. Objects of other types fall back
     * to the inherited equals.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof PostModel) {
            PostModel model = (PostModel) object;
            return id != null ? id.equals(model.id) : model.id == null;
        } else {
            return super.equals(object);
        }
    }

    /**
     * Hashes the same id that equals compares, with 0 for a null id, so equal posts share a hash.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
