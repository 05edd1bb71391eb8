/*
 * Wraps a SQLite identifier for a table or column. fromName converts a Java name through
 * SqliteUtils, asEscapedName escapes it for SQL text, and toString gives the raw form.
 */
package aeon.compiler.context;

import aeon.compiler.utils.SqliteUtils;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

public class SqliteEntityName {

    @NotNull
    public static SqliteEntityName fromName(@NotNull String name) {
        Preconditions.checkNotNull(name);
        return new SqliteEntityName(SqliteUtils.entityName(name));
    }

    private final String mEntityName;

    SqliteEntityName(@NotNull String entityName) {
        mEntityName = Preconditions.checkNotNull(entityName);
    }

    @NotNull
    public String asEscapedName() {
        return SqliteUtils.escapeEntity(mEntityName);
    }

    @Override
    public String toString() {
        return mEntityName;
    }

}
