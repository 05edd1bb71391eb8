/*
 * SQLite column model: a SqliteEntityName plus a storage type of INTEGER, REAL or TEXT. It is
 * built from a Java Field by converting the field's name and mapping its type through TypeMap.
 */
package aeon.compiler.context;

import aeon.Id;
import aeon.Nullable;
import aeon.compiler.generators.TypeMap;
import aeon.compiler.utils.SqliteUtils;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

public class SqliteField extends AbstractField<SqliteEntityName, SqliteField.Type> {

    /**
     * Each constant carries the keyword used in column definitions, and toString returns it so the
     * constant can be concatenated into SQL directly.
     */
    public enum Type {
        INTEGER("INTEGER"),
        REAL("REAL"),
        TEXT("TEXT"),
        ;

        private final String mDataType;

        Type(String dataType) {
            mDataType = dataType;
        }

        public String getDataType() {
            return mDataType;
        }

        @Override
        public String toString() {
            return mDataType;
        }
    }

    @NotNull
    public static SqliteField of(@NotNull Field field) {
        Preconditions.checkNotNull(field);
        SqliteEntityName fieldName =
                new SqliteEntityName(SqliteUtils.fieldToEntityName(field.getName()));
        Type fieldType = TypeMap.sqliteTypeOf(field.getType());
        return new SqliteField(
                fieldName,
                fieldType,
                field.getId(),
                field.getNullable());
    }

    public SqliteField(@NotNull SqliteEntityName name,
                       @NotNull Type type,
                       Id id,
                       Nullable nullable) {
        super(name, type, id, nullable);
    }

}
