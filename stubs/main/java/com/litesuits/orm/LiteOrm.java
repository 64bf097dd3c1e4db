// Stand-in for LiteOrm (not served): keeps entities in SQLite, one table per class made from its fields
// (String, int, long, float, double, boolean and their boxes); @Table/@Column name them, @PrimaryKey keys them.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** When on, every statement is logged. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /** Returns the new row id (-1 on failure); an auto-increment key is written back into the entity. */
    public long insert(Object entity) {
        Class<?> cls = entity.getClass();
        long id = db(cls).insert(table(cls), null, values(entity));
        log("insert " + table(cls) + " -> " + id);
        Field pk = primaryKey(cls);
        if (id != -1 && pk != null && pk.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT) {
            set(pk, entity, pk.getType() == long.class || pk.getType() == Long.class ? (Object) id : (Object) (int) id);
        }
        return id;
    }

    /** Rewrites the row with the entity's primary key; returns the number of rows changed. */
    public int update(Object entity) {
        Class<?> cls = entity.getClass();
        Field pk = primaryKey(cls);
        if (pk == null) throw new IllegalArgumentException("no @PrimaryKey in " + cls.getName());
        int n = db(cls).update(table(cls), values(entity), column(pk) + "=?", new String[]{String.valueOf(get(pk, entity))});
        log("update " + table(cls) + " -> " + n);
        return n;
    }

    public <T> ArrayList<T> query(Class<T> cls) {
        return query(new QueryBuilder<T>(cls));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Class<T> cls = qb.getQueryClass();
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = db(cls).query(table(cls), null, qb.getWhere(), qb.getWhereArgs(), null, null, null);
        try {
            while (c.moveToNext()) {
                T entity = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(column(f));
                    if (i >= 0 && !c.isNull(i)) set(f, entity, read(c, i, f.getType()));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        log("query " + table(cls) + " where " + qb.getWhere() + " -> " + list.size());
        return list;
    }

    private void log(String msg) {
        if (debugged) Log.d(TAG, msg);
    }

    // Opens the database, creating the class's table on first use.
    private SQLiteDatabase db(Class<?> cls) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls)).append(" (");
            for (Field f : fields(cls)) {
                sql.append(column(f)).append(' ').append(sqlType(f.getType()));
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null) sql.append(pk.value() == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                sql.append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            log(sql.toString());
            db.execSQL(sql.toString());
        }
        return db;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private static String table(Class<?> cls) {
        Table t = cls.getAnnotation(Table.class);
        return t != null ? t.value() : cls.getSimpleName();
    }

    private static String column(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null ? c.value() : f.getName();
    }

    private static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    private static boolean is(Class<?> t, Class<?> primitive, Class<?> box) {
        return t == primitive || t == box;
    }

    private static String sqlType(Class<?> t) {
        if (is(t, float.class, Float.class) || is(t, double.class, Double.class)) return "REAL";
        if (is(t, int.class, Integer.class) || is(t, long.class, Long.class) || is(t, boolean.class, Boolean.class)) return "INTEGER";
        return "TEXT";
    }

    // The entity's columns; an auto-increment key is left to SQLite.
    private static ContentValues values(Object entity) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            if (pk != null && pk.value() == AssignType.AUTO_INCREMENT) continue;
            Object v = get(f, entity);
            String col = column(f);
            if (v == null) cv.putNull(col);
            else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) cv.put(col, ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(col, ((Number) v).longValue());
            else cv.put(col, v.toString());
        }
        return cv;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (is(t, int.class, Integer.class)) return c.getInt(i);
        if (is(t, long.class, Long.class)) return c.getLong(i);
        if (is(t, float.class, Float.class)) return c.getFloat(i);
        if (is(t, double.class, Double.class)) return c.getDouble(i);
        if (is(t, boolean.class, Boolean.class)) return c.getInt(i) != 0;
        return t == String.class ? c.getString(i) : null;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            if (value != null) f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
