// Stand-in for xUtils 2 (com.lidroid.xutils): a query on one entity class.
package com.lidroid.xutils.db.sqlite;

/**
 * Keeps only the class, condition and limit; xUtils' Selector also turns itself into SQL in
 * toString, which this stub doesn't.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        whereBuilder = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (whereBuilder == null) {
            return where(column, op, value);
        }
        whereBuilder.and(column, op, value);
        return this;
    }

    /**
     * At most this many rows; 0 means no limit.
     */
    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public int getLimit() {
        return limit;
    }
}
