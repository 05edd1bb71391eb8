/*
 * Field list view over SQLite columns, giving SQLite generation the same ID and non-ID lookups as
 * the Java side.
 */
package aeon.compiler.context;

import com.google.common.collect.ImmutableList;

import org.jetbrains.annotations.NotNull;

public class SqliteFieldContext extends AbstractFieldContext<SqliteField> {

    SqliteFieldContext(@NotNull ImmutableList<SqliteField> fields) {
        super(fields);
    }

}
