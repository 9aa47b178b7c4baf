/*
 * Shared constants read by name across the app, grouped by prefix: news section keys, load-type
 * codes, adapter codes, layout codes, page-size limits, post labels and order keys. Interface
 * fields are implicitly public static final, so any class can use them without an instance.
 * Numeric codes are compared only within their own group, and string keys are compared by value.
 */
package uz.xabar.app.inerfaces;

public interface XabarInterface {
    String NEWS_ALL = "all";
    String NEWS_DIGEST = "digest";
    String NEWS_EDITOR = "editor";
    String NEWS_AUDIO = "audio";
    String NEWS_VIDEO = "video";
    String NEWS_PHOTO = "photo";

    /**
     * Load-type codes run from 1 to 20 with no gaps or repeats, so each value names exactly one
     * kind of load.
     */
    int LOAD_TYPE_ALL_NEWS = 1;
    int LOAD_TYPE_RELATED_NEWS = 2;
    int LOAD_TYPE_AUDIO_NEWS = 3;
    int LOAD_TYPE_PHOTO_NEWS = 4;
    int LOAD_TYPE_VIDEO_NEWS = 5;
    int LOAD_TYPE_FAVORITE_NEWS = 6;
    int LOAD_TYPE_CATEGORY_NEWS = 7;
    int LOAD_TYPE_POPULAR_NEWS = 8;
    int LOAD_TYPE_TAGS_NEWS = 9;
    int LOAD_TYPE_LAST_NEWS = 10;
    int LOAD_TYPE_IMPORTANT_NEWS = 11;
    int LOAD_TYPE_DIGEST_NEWS = 12;
    int LOAD_TYPE_BRIEFLY_NEWS = 13;
    int LOAD_TYPE_EDITOR_CHOICE = 14;
    int LOAD_TYPE_AUHTORS_NEWS = 15;
    int LOAD_TYPE_NEWS_DETAIL = 16;
    int LOAD_TYPE_NEWS_DETAIL_BY_URL = 17;
    int LOAD_TYPE_SEARCH = 18;
    int LOAD_TYPE_MAIN = 19;
    int LOAD_TYPE_HOME = 20;

    /**
     * Adapter codes run from 1 to 14, each distinct.
     */
    int ADAPTER_SHIMMER_DEFAULT = 1;
    int ADAPTER_SHIMMER_BIG = 2;
    int ADAPTER_SHIMMER_CARD = 3;
    int ADAPTER_IMPORTANT_NEWS = 4;
    int ADAPTER_LAST_NEWS = 5;
    int ADAPTER_ALL_NEWS = 6;
    int ADAPTER_HORIZONTAL_NEWS = 7;
    int ADAPTER_BRIEFLY_NEWS = 8;
    int ADAPTER_DIGEST_NEWS = 9;
    int ADAPTER_SEARCH_NEWS = 10;
    int ADAPTER_RELATED_NEWS = 11;
    int ADAPTER_PHOTO_NEWS = 12;
    int ADAPTER_VIDEO_NEWS = 13;
    int ADAPTER_DEFAULT_ADAPTER = 14;

    /**
     * Layout codes are unique among themselves but overlap with adapter codes; for example 7 is
     * both LAYOUT_SHIMMER_DEFAULT and ADAPTER_HORIZONTAL_NEWS, so a code means something only
     * together with its group.
     */
    int LAYOUT_BIG_NEWS = 13;
    int LAYOUT_SHIMMER_DEFAULT = 7;
    int LAYOUT_SHIMMER_CARD = 9;
    int LAYOUT_SHIMMER_BIG = 8;
    int LAYOUT_IMPORTANT = 11;
    int LAYOUT_IMPORTANT_BIG = 12;
    int LAYOUT_NEWS = 10;
    int LAYOUT_BRIEFLY_NEWS = 16;
    int LAYOUT_HORIZONTAL_NEWS = 15;
    int LAYOUT_DIGEST_NEWS = 17;
    int LAYOUT_SEARCH_NEWS = 18;
    int LAYOUT_PHOTO_NEWS = 19;
    int LAYOUT_PHOTO_NEWS_BIG = 20;
    int LAYOUT_VIDEO_NEWS = 21;
    int LAYOUT_VIDEO_NEWS_BIG = 22;
    int LAYOUT_DEFAULT = 23;
    int LAYOUT_RELATED_NEWS = 14;
    int LAYOUT_PROGRESSBAR = 24;

    /**
     * LIMIT_MIN and LIMIT_MAX bound the range 5 to 39, and the fixed limits for last, important,
     * search and popular news (6, 6, 20, 20) all fall inside it.
     */
    int LIMIT_LAST_NEWS = 6;
    int LIMIT_IMPORTANT_NEWS = 6;
    int LIMIT_SEARCH_NEWS = 20;
    int LIMIT_POPULAR_NEWS = 20;
    int LIMIT_MIN = 5;
    int LIMIT_MAX = 39;

    String LABEL_IMPORTANT = "important";
    String LABEL_EDITOR_CHOICE = "editor_choice";
    String LABEL_REGULAR = "regular";

    String ORDER_TODAY = "views_today";
    String ORDER_L3_DAY = "views_l3d";
    String ORDER_L7_DAY = "views_l7d";
    String ORDER_L30_DAY = "views_l30d";
    String ORDER_ALL_TIME = "views";
}
