// Stand-in for LiteOrm (not served): which entities a query reads, with an optional where clause.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private String where;
    private String[] whereArgs;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /** A SQL condition with "?" placeholders, e.g. where("today=?", "2017-05-01"). */
    public QueryBuilder<T> where(String where, Object... args) {
        this.where = where;
        whereArgs = null;
        if (args != null) {
            whereArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) whereArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}
