/*
 * Query condition builder for a char column. The character binder makes equalTo compare the column
 * with the character's one-letter text.
 */
package aeon.query;

import aeon.internal.binder.Binders;

import org.jetbrains.annotations.NotNull;

public class CharacterConditionBuilder<T, ID, QB extends AbstractQueryBuilder<T, ID, QB>>
        extends ConditionBuilder<T, ID, QB, Character> {

    public CharacterConditionBuilder(
            @NotNull QB queryBuilder, @NotNull String escapedColumn, boolean nullable) {
        super(queryBuilder, escapedColumn, nullable, Binders.characterBinder());
    }

}
