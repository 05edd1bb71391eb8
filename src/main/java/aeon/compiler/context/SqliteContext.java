/*
 * SQLite view of an entity. of converts a Context into a table name derived from the target
 * class's simple name and one SqliteField for each Java field, in the same order.
 */
package aeon.compiler.context;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import org.jetbrains.annotations.NotNull;

public class SqliteContext extends AbstractContext<SqliteFieldContext> {

    @NotNull
    public static SqliteContext of(@NotNull Context context) {
        Preconditions.checkNotNull(context);

        SqliteEntityName tableName = SqliteEntityName
                .fromName(context.getTargetClassName().simpleName());

        ImmutableList.Builder<SqliteField> builder = ImmutableList.builder();
        // The conversion is one to one and keeps the order, so the ID field and nullability carry
        // over unchanged into the SQLite view.
        for (Field field : context.getFieldContext().getFields()) {
            builder.add(SqliteField.of(field));
        }

        return new SqliteContext(tableName, builder.build());
    }

    private final SqliteEntityName mTableName;

    private SqliteContext(@NotNull SqliteEntityName tableName,
                          @NotNull ImmutableList<SqliteField> fields) {
        super(new SqliteFieldContext(fields));
        mTableName = Preconditions.checkNotNull(tableName);
    }

    @NotNull
    public SqliteEntityName getTableName() {
        return mTableName;
    }

}
