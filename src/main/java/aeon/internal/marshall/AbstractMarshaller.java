package aeon.internal.marshall;

import aeon.internal.IdAccessor;
import aeon.internal.Utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.jetbrains.annotations.NotNull;

/**
 * Base of every generated marshaller: runs the insert and update statements that the subclass
 * writes and binds.
 */
public abstract class AbstractMarshaller<T, ID> implements Marshaller<T> {

    private final IdAccessor<T, ID> mIdAccessor;

    protected AbstractMarshaller(@NotNull IdAccessor<T, ID> idAccessor) {
        mIdAccessor = Utils.checkNotNull(idAccessor);
    }

    @Override
    public void insert(@NotNull SQLiteDatabase database, @NotNull T obj) {
        SQLiteStatement stmt = database.compileStatement(getInsertStatement());
        try {
            bindId(bindInsertStatement(stmt, obj).executeInsert(), obj);
        } finally {
            stmt.close();
        }
    }

    @Override
    public void update(@NotNull SQLiteDatabase database, @NotNull T obj) {
        SQLiteStatement stmt = database.compileStatement(getUpdateStatement());
        try {
            bindUpdateStatement(stmt, obj).executeUpdateDelete();
        } finally {
            stmt.close();
        }
    }

    @NotNull
    protected IdAccessor<T, ID> getIdAccessor() {
        return mIdAccessor;
    }

    protected abstract SQLiteStatement bindInsertStatement(SQLiteStatement stmt, T obj);

    protected abstract SQLiteStatement bindUpdateStatement(SQLiteStatement stmt, T obj);

    /**
     * Receives the row id of an insert; sets it on obj while obj's ID is at its default.
     */
    protected abstract void bindId(long id, T obj);

    protected abstract String getInsertStatement();

    protected abstract String getUpdateStatement();

}
