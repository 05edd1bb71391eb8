/*
 * Query condition builder for a long column. equalTo hands each value to the long binder, whose
 * decimal text becomes the query argument.
 */
package aeon.query;

import aeon.internal.binder.Binders;

import org.jetbrains.annotations.NotNull;

public class LongConditionBuilder<T, ID, QB extends AbstractQueryBuilder<T, ID, QB>>
        extends ConditionBuilder<T, ID, QB, Long> {

    public LongConditionBuilder(
            @NotNull QB queryBuilder, @NotNull String escapedColumn, boolean nullable) {
        super(queryBuilder, escapedColumn, nullable, Binders.longBinder());
    }

}
