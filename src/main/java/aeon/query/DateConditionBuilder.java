/*
 * Query condition builder for a Date column. The date binder turns equalTo values into their
 * millisecond count, which is how dates are stored.
 */
package aeon.query;

import aeon.internal.binder.Binders;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class DateConditionBuilder<T, ID, QB extends AbstractQueryBuilder<T, ID, QB>>
        extends ConditionBuilder<T, ID, QB, Date> {

    public DateConditionBuilder(
            @NotNull QB queryBuilder, @NotNull String escapedColumn, boolean nullable) {
        super(queryBuilder, escapedColumn, nullable, Binders.dateBinder());
    }

}
