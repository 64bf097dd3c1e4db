package com.belvaren.tts.provider;

/**
 * Each constant maps one path under the provider authority to a match code and a table. Codes must
 * be unique, because InfoUriMatcher keys its lookup by code.
 */
public enum InfoUriEnum {

    LOGIN_INFO(100, "login_info", "login_info", true),
    /**
     * The "*" matches one path segment, so this covers a single entry below login_info.
     */
    LOGIN_ITEM(101, "login_info/*", "login_info", false);

    public int code;
    public String path;
    public String table;
    public String contentType;

    InfoUriEnum(int code, String path, String table, boolean isNotItem) {
        this.code = code;
        this.path = path;
        this.table = table;
        // Whole-table paths report the dir MIME type, single-entry paths the item type.
        this.contentType = isNotItem ? "vnd.android.cursor.dir/vnd.login" : "vnd.android.cursor.item/vnd.login";
    }
}
