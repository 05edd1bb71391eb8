package aeon.query;

import aeon.internal.Utils;
import aeon.internal.binder.Binder;

import org.jetbrains.annotations.NotNull;

/**
 * Adds conditions on one column of type V to a query; the typed subclasses pick the binder.
 */
public abstract class ConditionBuilder<T, ID, QB extends AbstractQueryBuilder<T, ID, QB>, V> {

    private final QB mQueryBuilder;
    private final String mEscapedColumn;
    private final boolean mNullable;
    private final Binder<V> mBinder;

    ConditionBuilder(@NotNull QB queryBuilder, @NotNull String escapedColumn, boolean nullable,
                     @NotNull Binder<V> binder) {
        mQueryBuilder = Utils.checkNotNull(queryBuilder);
        mEscapedColumn = Utils.checkNotNull(escapedColumn);
        mNullable = nullable;
        mBinder = binder;
    }

    /**
     * Matches rows whose column equals value; on a nullable column, null matches NULL.
     *
     * @throws NullPointerException if value is null and the column is not nullable
     */
    public QB equalTo(V value) {
        if (value == null && mNullable) {
            mQueryBuilder.addCondition(mEscapedColumn + " IS NULL");
        } else {
            mQueryBuilder.addCondition(mEscapedColumn + " = ?",
                    mBinder.stringValueOf(Utils.checkNotNull(value)));
        }
        return mQueryBuilder;
    }

}
