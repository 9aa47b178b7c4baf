/*
 * Defines the SQLite post table and static helpers that move PostModel data in and out of it
 * through the DatabaseHelper singleton. prepareValue turns a model into ContentValues.
 * insertOrUpdatePosts writes a list of them inside one transaction, updating rows by _id or
 * inserting new ones, then notifies the PostContentProvider URI so observers reload. Other helpers
 * flip the favorite flag and mark posts read. They also read the newest or oldest publish time,
 * fetch a single post, and prune the table to favorites plus the newest 200 others.
 */
package uz.xabar.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;
import java.util.Observable;

import uz.xabar.app.content_providers.PostContentProvider;
import uz.xabar.app.retrofit.response.model.PostModel;

public class TablePost extends Observable{

    // Database table
    public static final String TABLE_NAME = "post";

    /**
     * Column names are shared by the create statement, the projections and the ContentValues keys.
     * _id holds the post id as text and is the primary key, not an autoincrement row id.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SHORT_ID = "short_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_INFO = "info";
    public static final String COLUMN_SIMILAR = "similar";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_VIEWS = "views";
    public static final String COLUMN_VIEWS_L3D = "views_l3d";
    public static final String COLUMN_VIEWS_L7D = "views_l7d";
    public static final String COLUMN_VIEWS_L30D = "views_l30d";
    public static final String COLUMN_VIEWS_TODAY = "views_today";
    public static final String COLUMN_COMMENT_COUNT = "comment_count";
    public static final String COLUMN_LABEL = "label";
    public static final String COLUMN_IMAGE_CAPTION = "image_caption";
    public static final String COLUMN_IMAGE_SOURCE = "image_source";
    public static final String COLUMN_CATEGORY_ID = "categories";
    public static final String COLUMN_TAGS = "tags";
    public static final String COLUMN_GALLERY = "gallery";
    public static final String COLUMN_VIEW_URL = "view_url";
    public static final String COLUMN_AUDIO_URL = "audio_url";
    public static final String COLUMN_VIDEO_URL = "video_url";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_YOUTUBE_URL = "youtube_url";
    public static final String COLUMN_PUBLISHED_ON = "published_on";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_HAS_AUDIO = "has_audio";
    public static final String COLUMN_HAS_VIDEO = "has_video";
    public static final String COLUMN_HAS_GALLERY = "has_gallery";
    public static final String COLUMN_HAS_RUSSIAN = "has_russian";
    public static final String COLUMN_FAVORITE = "favorite";
    public static final String COLUMN_READ_STATUS = "read_status";


    public static final String REGULAR = "regular";
    public static final String EDITOR_CHOICE = "editor_choice";
    public static final String IMPORTANT = "important";

    protected DatabaseHelper database;

    // Database create statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "("
            + COLUMN_ID + " TEXT primary key unique , "
            + COLUMN_SHORT_ID + " TEXT not null, "
            + COLUMN_TITLE + " TEXT not null, "
            + COLUMN_INFO + " TEXT DEFAULT null, "
            + COLUMN_CONTENT + " TEXT not null, "
            + COLUMN_SIMILAR + " TEXT DEFAULT null, "
            + COLUMN_VIEWS + " INTEGER DEFAULT 0, "
            + COLUMN_VIEWS_L3D + " INTEGER DEFAULT 0, "
            + COLUMN_VIEWS_L30D + " INTEGER DEFAULT 0, "
            + COLUMN_VIEWS_L7D + " INTEGER DEFAULT 0, "
            + COLUMN_VIEWS_TODAY + " INTEGER DEFAULT 0, "
            + COLUMN_COMMENT_COUNT + " INTEGER DEFAULT 0, "
            + COLUMN_LABEL + " TEXT null, "
            + COLUMN_IMAGE_CAPTION + " TEXT null, "
            + COLUMN_IMAGE_SOURCE + " TEXT null, "
            + COLUMN_CATEGORY_ID + " TEXT null, "
            + COLUMN_TAGS + " TEXT null, "
            + COLUMN_GALLERY + " TEXT null, "
            + COLUMN_IMAGE_URL + " TEXT null, "
            + COLUMN_VIEW_URL + " TEXT null, "
            + COLUMN_AUDIO_URL + " TEXT null, "
            + COLUMN_VIDEO_URL + " TEXT null, "
            + COLUMN_YOUTUBE_URL + " TEXT null, "
            + COLUMN_PUBLISHED_ON + " INTEGER null, "
            + COLUMN_UPDATED_AT + " INTEGER null, "
            + COLUMN_HAS_AUDIO + " INTEGER DEFAULT 0, "
            + COLUMN_HAS_VIDEO + " INTEGER DEFAULT 0, "
            + COLUMN_HAS_GALLERY + " INTEGER DEFAULT 0, "
            + COLUMN_HAS_RUSSIAN + " INTEGER DEFAULT 0, "
            + COLUMN_FAVORITE + " INTEGER DEFAULT 0, "
            + COLUMN_READ_STATUS + " INTEGER DEFAULT 0"
            + ");";

    /**
     * Full projection with all 31 columns, including content and favorite. A new array is built on
     * each call, so callers may change it.
     */
    public static String[] getColumns(){
        return new String[]{COLUMN_ID, COLUMN_SHORT_ID, COLUMN_TITLE, COLUMN_INFO, COLUMN_CONTENT, COLUMN_SIMILAR, COLUMN_VIEWS,
                COLUMN_VIEWS_L3D, COLUMN_VIEWS_L7D, COLUMN_VIEWS_L30D, COLUMN_VIEWS_TODAY, COLUMN_COMMENT_COUNT, COLUMN_LABEL,
                COLUMN_IMAGE_CAPTION, COLUMN_IMAGE_SOURCE, COLUMN_CATEGORY_ID, COLUMN_TAGS, COLUMN_GALLERY, COLUMN_IMAGE_URL,
                COLUMN_VIEW_URL, COLUMN_AUDIO_URL, COLUMN_VIDEO_URL, COLUMN_YOUTUBE_URL,
                COLUMN_PUBLISHED_ON,COLUMN_UPDATED_AT,
                COLUMN_HAS_AUDIO, COLUMN_HAS_VIDEO, COLUMN_HAS_GALLERY, COLUMN_HAS_RUSSIAN,
                COLUMN_FAVORITE, COLUMN_READ_STATUS};
    }

    /**
     * List projection. It leaves out content, similar, comment_count, gallery, has_russian and
     * favorite, keeping the other 25 columns.
     */
    public static String[] getColumnsForList(){
        return new String[]{COLUMN_ID, COLUMN_SHORT_ID, COLUMN_TITLE, COLUMN_INFO, COLUMN_VIEWS,
                COLUMN_VIEWS_L3D, COLUMN_VIEWS_L7D, COLUMN_VIEWS_L30D, COLUMN_VIEWS_TODAY, COLUMN_LABEL,
                COLUMN_IMAGE_CAPTION, COLUMN_IMAGE_SOURCE, COLUMN_CATEGORY_ID, COLUMN_TAGS,
                COLUMN_IMAGE_URL, COLUMN_VIEW_URL, COLUMN_AUDIO_URL, COLUMN_VIDEO_URL, COLUMN_YOUTUBE_URL,
                COLUMN_PUBLISHED_ON, COLUMN_UPDATED_AT, COLUMN_HAS_AUDIO, COLUMN_HAS_VIDEO, COLUMN_HAS_GALLERY,
                COLUMN_READ_STATUS};
    }

    /**
     * The statement has no IF NOT EXISTS clause, so execSQL throws if the post table already
     * exists. Run it only on a database without one.
     */
    public static void onCreate(SQLiteDatabase database) {
        Log.w(TablePost.class.getName(), "Creating database");
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Steps one version at a time so each step starts from the schema left by the previous
        // one. From 2 to 4 it calls upgradeToVersion(3), then upgradeToVersion(4); when old equals
        // new, nothing runs.
        for (int version = oldVersion + 1; version <= newVersion; version++)
        {
            Log.w(TablePost.class.getName(),
                    String.format("Upgrading database from version %d to %d", version - 1, version));
            upgradeToVersion(version, database);
        }
    }

    public static void upgradeToVersion(int version, SQLiteDatabase database) {
    }

    /**
     * favorite and read_status are not set here, nor content when the post came without it (a list
     * item), so updating a stored post keeps them.
     */
    public static ContentValues prepareValue(PostModel model){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, model.id);
        cv.put(COLUMN_SHORT_ID, model.shortId);
        cv.put(COLUMN_TITLE, model.title);
        cv.put(COLUMN_INFO, model.info);
        if (model.content != null) cv.put(COLUMN_CONTENT, model.content);

        cv.put(COLUMN_VIEWS, model.views);
        cv.put(COLUMN_VIEWS_L3D, model.viewsL3d);
        cv.put(COLUMN_VIEWS_L7D, model.viewsL7d);
        cv.put(COLUMN_VIEWS_L30D, model.viewsL30d);
        cv.put(COLUMN_VIEWS_TODAY, model.viewsToday);

        cv.put(COLUMN_COMMENT_COUNT, model.commentCount);
        cv.put(COLUMN_LABEL, model.label);
        cv.put(COLUMN_IMAGE_CAPTION, model.imageCaption);
        cv.put(COLUMN_IMAGE_SOURCE, model.imageSource);
        cv.put(COLUMN_CATEGORY_ID, model.categories);
        // Tags, gallery and similar posts go into TEXT columns as the strings returned by the
        // model's JSON getters.
        cv.put(COLUMN_TAGS, model.getTagsJson());
        cv.put(COLUMN_GALLERY, model.getGalleryJson());
        cv.put(COLUMN_SIMILAR, model.getSimilarJson());

        cv.put(COLUMN_VIEW_URL, model.viewUrl);
        cv.put(COLUMN_AUDIO_URL, model.audioUrl);
        cv.put(COLUMN_VIDEO_URL, model.videoUrl);
        cv.put(COLUMN_YOUTUBE_URL, model.youtubeUrl);

        cv.put(COLUMN_PUBLISHED_ON, model.publishedOn);
        cv.put(COLUMN_UPDATED_AT, model.updatedAt);

        cv.put(COLUMN_IMAGE_URL, model.imageUrl);

        cv.put(COLUMN_HAS_AUDIO, model.hasAudio);
        cv.put(COLUMN_HAS_VIDEO, model.hasVideo);
        cv.put(COLUMN_HAS_GALLERY, model.hasGallery);
        cv.put(COLUMN_HAS_RUSSIAN, model.hasRussian);

        return cv;
    }

    /**
     * Insert and update article list from DetailResponse
     */
    public synchronized static long insertOrUpdatePosts(List<PostModel> posts, Context context, int current_category_item) {
        // A null list writes nothing, sends no change notification and returns 0. An empty list
        // still runs an empty transaction, notifies, and returns 0.
        if (posts == null) return 0;
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // One transaction for the whole list keeps the batch all-or-nothing and avoids a separate
        // commit per row.
        db.beginTransaction();
        long lastUpdate = 0;
        try {

            for (PostModel post : posts) {
                ContentValues cv = prepareValue(post);
                // Updates by _id first, and zero affected rows means the post is new, so it is
                // inserted with the same values. A stored post thus keeps its favorite and
                // read_status, while a new one gets their defaults of 0.
                if (db.update(TABLE_NAME, cv, COLUMN_ID + " = ?", new String[]{post.id}) == 0)
                    db.insert(TABLE_NAME, null, cv);
                // Largest publish time in the batch: for publishedOn values 100, 250 and 180 the
                // result is 250. It is computed even when the transaction later rolls back.
                lastUpdate = Math.max(lastUpdate, post.publishedOn);
                Log.d("TEST","DetailResponse INS ->>" + post.toString());
            }
            // Marked successful only when every row went in; an SQL error rolls the list back.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
        } finally {
            db.endTransaction();
        }
        // Runs after endTransaction whether the batch committed or not, so content observers
        // requery in both cases.
        context.getContentResolver().notifyChange(PostContentProvider.CONTENT_URI, null);

        return lastUpdate;
    }

    /**
     * Toggles with 1 - favorite, so 0 becomes 1 and 1 becomes 0, then reads the value back.
     * Returns true when the post is now a favorite, and false when it is not or no row has this
     * id.
     */
    public static boolean changeFavoriteData(Context context, String ID){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String[] idStr = new String[]{ID+""};
        db.execSQL("UPDATE "+TABLE_NAME+" SET favorite = 1 - favorite WHERE "+COLUMN_ID+" = ?",idStr);
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_FAVORITE}, COLUMN_ID + " = ?", idStr, null, null, null);
        boolean flag = false;
        while (cursor.moveToNext()) {
            flag = cursor.getInt(cursor.getColumnIndex(COLUMN_FAVORITE)) == 1;
        }
        cursor.close();
        return flag;
    }

    /**
     * Sets read_status to 1. Nothing here sets it back to 0, and prepareValue leaves it untouched
     * on later updates.
     */
    public static void readStatusUpdate(Context context, String ID){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String[] idStr = new String[]{ID+""};
        db.execSQL("UPDATE "+TABLE_NAME+" SET read_status = 1 WHERE "+COLUMN_ID+" = ?",idStr);
    }

    /**
     * Counts rows with queryNumEntries and returns true only for zero rows.
     */
    public static boolean isEmpty(Context context){
        long count = DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(context).getWritableDatabase(), TABLE_NAME);
        return count==0;
    }

    /**
     * Newest published_on across the whole table. IFNULL turns the NULL that MAX gives on an empty
     * table into 0.
     */
    public static long getLastUpdate(Context context, int categoryId){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX("+COLUMN_PUBLISHED_ON+"), 0) FROM "+TABLE_NAME, null);
    }

    /**
     * Oldest published_on across the whole table, or 0 when empty. MIN skips rows whose
     * published_on is NULL.
     */
    public static long getFirstUpdate(Context context, int categoryId){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL(MIN("+COLUMN_PUBLISHED_ON+"), 0) FROM "+TABLE_NAME, null);
    }

    /**
     * Orders by published_on descending and takes one row with all columns, so the model is built
     * from the newest post.
     */
    public static PostModel getPostByLastUpdate(Context context){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_PUBLISHED_ON+" DESC LIMIT 1",
                null);
        PostModel postModel = PostModel.getObjectFromCursor(cursor, 0);
        cursor.close();
        return postModel;
    }

    public static PostModel getPostByIdOrUrl(Context context, String id, String url){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // Matches the exact id, or a view_url containing a slash followed by url; for url abc the
        // LIKE pattern is %/abc%. The inlined length check turns the URL branch off when url is
        // empty, so then only the id matches. url must not be null, because its length is read.
        Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE  _id = ?  OR ("+COLUMN_VIEW_URL +" LIKE ? AND "+url.length()+" > 0) LIMIT 1",
                new String[]{id, "%/"+url+"%"});
        PostModel postModel = PostModel.getObjectFromCursor(cursor, 0);
        cursor.close();
        return postModel;
    }

    /**
     * Keeps every favorite plus the 200 newest other posts and deletes the rest. Sorting by
     * favorite first puts all favorites at the top, and the limit grows by their count. With 15
     * favorites among 500 rows, the subquery keeps 215 ids and 285 rows are deleted. Being static
     * synchronized, it shares the class lock with insertOrUpdatePosts, so the two never overlap.
     */
    public synchronized static void removeOldPosts(Context context){
        DatabaseHelper.getInstance(context).getWritableDatabase().execSQL("DELETE FROM "+TABLE_NAME+" " +
                        "WHERE _id "+
                        "NOT IN (" +
                            "SELECT _id FROM "+TABLE_NAME+
                            " ORDER BY "+COLUMN_FAVORITE+" DESC, "+COLUMN_PUBLISHED_ON+" DESC" +
                            " LIMIT 200 + (SELECT count(*) FROM "+TABLE_NAME+" WHERE "+COLUMN_FAVORITE+" = 1)" +
                        ")",
                new String[]{});
    }
}
