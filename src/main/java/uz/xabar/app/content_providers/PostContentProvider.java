package uz.xabar.app.content_providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import uz.xabar.app.database.DatabaseHelper;
import uz.xabar.app.database.TablePost;

/**
 * Read access to the post table for the loaders. Writes go straight to SQLite through TablePost,
 * which notifies CONTENT_URI afterwards.
 */
public class PostContentProvider extends ContentProvider {

    private static final String AUTHORITY = "uz.xabar.app.provider";
    private static final String BASE_PATH = "posts";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);

    private DatabaseHelper database;

    @Override
    public boolean onCreate() {
        database = DatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * The sort order goes into the SQL as given, since callers append LIMIT and OFFSET to it. An
     * empty selection or sort order adds no clause.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = database.getReadableDatabase().query(TablePost.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Loaders watching this cursor reload when TablePost notifies CONTENT_URI.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
