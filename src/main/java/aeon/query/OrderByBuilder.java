/*
 * Appends an ASC or DESC term for one column to its query builder and returns that same builder,
 * so calls chain.
 */
package aeon.query;

import aeon.internal.Utils;

import org.jetbrains.annotations.NotNull;

/**
 * Orders a query by one column; terms apply in the order they are added.
 */
public class OrderByBuilder<T, ID, QB extends AbstractQueryBuilder<T, ID, QB>> {

    private final QB mQueryBuilder;
    private final String mEscapedColumn;

    public OrderByBuilder(@NotNull QB queryBuilder, @NotNull String escapedColumn) {
        mQueryBuilder = Utils.checkNotNull(queryBuilder);
        mEscapedColumn = Utils.checkNotNull(escapedColumn);
    }

    /**
     * Each call appends another term, even when the column is already in the ORDER BY list.
     */
    public QB ascending() {
        mQueryBuilder.addOrderBy(mEscapedColumn + " ASC");
        return mQueryBuilder;
    }

    public QB descending() {
        mQueryBuilder.addOrderBy(mEscapedColumn + " DESC");
        return mQueryBuilder;
    }

}
