package com.belvaren.tts.step.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * The step database: one LiteOrm opened by the first createDb.
 */
public class DbUtils {

    private static LiteOrm liteOrm;

    public static void createDb(Context context, String dbName) {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(context, dbName);
        }
    }

    public static LiteOrm getLiteOrm() {
        return liteOrm;
    }

    /** Rows whose column equals the value. */
    public static <T> List<T> getQueryByWhere(Class<T> cla, String column, String[] values) {
        return liteOrm.query(new QueryBuilder<T>(cla).where(column + "=?", (Object[]) values));
    }

    public static void insert(Object data) {
        liteOrm.insert(data);
    }

    public static void update(Object data) {
        liteOrm.update(data);
    }
}
