/*
 * Holds the shared names for the login-info content provider: its authority, database file, table
 * name, content URI, and the directory and item MIME types.
 */
package com.belvaren.tts.provider;

public interface CommonInterface {
    public static final String PROVIDER_AUTHORITIES="com.belvaren.tts.provider.infoprovider";
    public static final String DB_NAME = "tts_info.db";
    public static final String TABLE_NAME = "login_info";
    public static final String LOGIN_URI = "content://" + PROVIDER_AUTHORITIES+"/login_info";
    public static final String CONTENT_APP_BASE_LOGIN = "login";
    public static final String CONTENT_TYPE_BASE = "vnd.android.cursor.dir/vnd.login";
    public static final String CONTENT_ITEM_TYPE_BASE = "vnd.android.cursor.item/vnd.login";
}
