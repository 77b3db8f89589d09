/*
 * Exposes the four local tables through a ContentProvider, with one Uri path segment per table
 * name. Each call maps the Uri to a table through URI_MATCHER and runs the plain SQLite operation
 * with the caller's selection and values. Writes then notify observers of that same Uri. Queries
 * register that Uri on the returned cursor so those notifications reach it. The database helper is
 * created in onCreate and shared by every call.
 */
package com.garvimex.fybao.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.garvimex.fybao.db.contract.EstateSubAreaContract;
import com.garvimex.fybao.db.contract.PictureContract;
import com.garvimex.fybao.db.contract.ReleaseLocalHistoryContract;
import com.garvimex.fybao.db.contract.SearchLocalHistoryContract;

/**
 * 本地数据库的 ContentProvider：content://AUTHORITY/表名，条件和参数由调用者给出；
 * 数据变化时通知该 Uri，CursorLoader 随之重新加载
 */
public class FangYuanBaoProvider extends ContentProvider {

    public static final String AUTHORITY = "com.garvimex.fybao.provider";

    /**
     * Each array index is also the UriMatcher code, so getTable maps a match straight back to a
     * name.
     */
    private static final String[] TABLES = {SearchLocalHistoryContract.TABLE_NAME, ReleaseLocalHistoryContract.TABLE_NAME,
            EstateSubAreaContract.TABLE_NAME, PictureContract.TABLE_NAME};

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private FangYuanBaoDBHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new FangYuanBaoDBHelper(getContext());
        return true;
    }

    private String getTable(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // An unmatched Uri throws here instead of reaching SQLite; a path with an appended id,
        // like table/5, matches nothing.
        return TABLES[match];
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every table is reported as a directory type, since no single-row Uri is matched.
        return "vnd.android.cursor.dir/vnd.fybao." + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(getTable(uri), null, values);
        notifyChange(uri);
        // Returns the table Uri with the new row id appended; if SQLite's insert fails, it returns
        // -1, and that becomes the id.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }
}
