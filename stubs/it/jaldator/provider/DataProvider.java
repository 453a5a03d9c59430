package it.jaldator.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the parent app's content provider (authority it.jaldator.provider.data): the tables
 * configurations(code, value) and kids(id_kid, name) in an in-memory SQLite database, told apart
 * by the last path segment of a content Uri with its authority. The host or a test puts the rows
 * in with insert.
 */
public class DataProvider extends ContentProvider {
    public static final String AUTHORITY = "it.jaldator.provider.data";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE configurations (code TEXT, value TEXT)");
        db.execSQL("CREATE TABLE kids (id_kid TEXT, name TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!AUTHORITY.equals(uri.getAuthority()) || !"configurations".equals(table) && !"kids".equals(table))
            throw new IllegalArgumentException("Unknown table: " + uri);
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
