package com.dv.orm.db.assit;

/**
 * A query on the table of one entity class: columns, condition, order and limit.
 */
public class QueryBuilder {
    private final Class<?> entityClass;
    private String[] columns;
    private String where;
    private String[] whereArgs;
    private String orderBy;
    private String limit;

    public QueryBuilder(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    /** The columns to read; none means all of them. */
    public QueryBuilder columns(String... columns) {
        this.columns = columns.length == 0 ? null : columns;
        return this;
    }

    /** A SQL condition with '?' placeholders, e.g. where("ChatMainId = ?", new String[]{id}). */
    public QueryBuilder where(String where, Object[] whereArgs) {
        this.where = where;
        this.whereArgs = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            this.whereArgs[i] = String.valueOf(whereArgs[i]);
        }
        return this;
    }

    /** Adds a descending sort on a column after the sorts already given. */
    public QueryBuilder appendOrderDescBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
        return this;
    }

    /** SQL limit, "offset,count" or "count". */
    public QueryBuilder limit(String limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getQueryClass() {
        return entityClass;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }
}
