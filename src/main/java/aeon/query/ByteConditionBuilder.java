/*
 * Query condition builder for a byte column. equalTo values pass through the byte binder and
 * become their decimal text as the query argument.
 */
package aeon.query;

import aeon.internal.binder.Binders;

import org.jetbrains.annotations.NotNull;

public class ByteConditionBuilder<T, ID, QB extends AbstractQueryBuilder<T, ID, QB>>
        extends ConditionBuilder<T, ID, QB, Byte> {

    public ByteConditionBuilder(
            @NotNull QB queryBuilder, @NotNull String escapedColumn, boolean nullable) {
        super(queryBuilder, escapedColumn, nullable, Binders.byteBinder());
    }

}
