/*
 * Stand-in replacement for LitePal's query builder (org.litepal), written for this project:
 * LitePal.where(...).order(...).find(Class) and LitePal.order(...).find(Class, eager).
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private String[] conditions;
    private String orderBy;

    FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** The order string goes into ORDER BY as given, e.g. "createTime desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, orderBy);
    }

    /** Associations are not kept apart here, so eager and lazy loading are the same. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return find(modelClass);
    }
}
