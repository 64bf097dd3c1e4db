/*
 * Exposes the login_info table through a ContentProvider, resolving each URI to a table and
 * content type through InfoUriMatcher and InfoUriEnum. LOGIN_INFO URIs work on the whole table
 * with the caller's selection. LOGIN_ITEM URIs limit the statement to the row whose _ID is the
 * URI's last path segment. insert, delete and update notify observers of the given URI after
 * writing, and all of them use the shared InfoDbHelper instance.
 */
package com.belvaren.tts.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import java.util.Arrays;

public class InfoProvider extends ContentProvider {
    /**
     * Both fields are set in onCreate and used by every operation.
     */
    private InfoDbHelper mDbHelper;
    private InfoUriMatcher mInfoMatcher;

    @Override
    public boolean onCreate() {
        mInfoMatcher = new InfoUriMatcher();
        mDbHelper=InfoDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the contentType held by the matched enum entry.
        InfoUriEnum uris = mInfoMatcher.matchUri(uri);
        return uris.contentType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db=mDbHelper.getReadableDatabase();
        InfoUriEnum uris=mInfoMatcher.matchUri(uri);
        Cursor cursor = null;
        switch (uris) {
            case LOGIN_INFO:
                cursor= db.query(uris.table, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case LOGIN_ITEM:
                // parseId reads the last path segment as a long, e.g. .../login_info/7 gives 7, so
                // the where clause becomes _id=7, with the caller's selection added after "and" in
                // parentheses.
                long userID = ContentUris.parseId(uri);
                String where = BaseColumns._ID + "=" + userID;
                where += !TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "";
                cursor = db.query(uris.table, projection, where, selectionArgs, null, null,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db=mDbHelper.getWritableDatabase();
        InfoUriEnum matchingEnum = mInfoMatcher.matchUri(uri);
        long id = 0;
        Uri returnUri = null;
        if (matchingEnum.table != null) {
            id = db.insert(matchingEnum.table, null, values);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        switch (matchingEnum) {
            case LOGIN_INFO:
                // For the table URI the new row id is appended, e.g. row 7 gives .../login_info/7;
                // a failed db.insert returns -1, and that value appears in the URI.
                returnUri = ContentUris.withAppendedId(uri, id);
                break;
            case LOGIN_ITEM:
                // For an item URI the last segment is replaced by the new row id, e.g.
                // .../login_info/3 with new row 8 gives .../login_info/8.
                returnUri = Uri.parse(uri.toString().substring(0,
                        uri.toString().lastIndexOf("/") + 1)
                        + id);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db=mDbHelper.getWritableDatabase();
        InfoUriEnum matchingEnum = mInfoMatcher.matchUri(uri);
        // Stays -1 when the matched entry has no table.
        int count = -1;
        if (matchingEnum.table != null) {
            switch (matchingEnum) {
                case LOGIN_INFO:
                    count = db.delete(matchingEnum.table, selection, selectionArgs);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                case LOGIN_ITEM:
                    long courseId = ContentUris.parseId(uri);
                    String where = BaseColumns._ID + "=" + courseId;
                    where += !TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "";
                    count = db.delete(matchingEnum.table, where, selectionArgs);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db=mDbHelper.getWritableDatabase();
        InfoUriEnum matchingEnum = mInfoMatcher.matchUri(uri);
        int count = -1;
        if (matchingEnum.table != null) {
            // Item URIs are limited to their _ID, combined with the caller's selection.
            if (matchingEnum == InfoUriEnum.LOGIN_ITEM) {
                // E.g. selection "a=?" with args ["x"] on .../login_info/5 becomes "(a=?) and
                // _id=?" with args ["x","5"]; the id is bound as the last argument so that it
                // lines up with the last placeholder.
                selection = (!TextUtils.isEmpty(selection) ? "(" + selection + ") and " : "") + BaseColumns._ID + "=?";
                selectionArgs = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                selectionArgs[selectionArgs.length - 1] = String.valueOf(ContentUris.parseId(uri));
            }
            count = db.update(matchingEnum.table, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
    
}
