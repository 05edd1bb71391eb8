package aeon.internal;

import aeon.internal.marshall.Marshaller;

import android.database.sqlite.SQLiteDatabase;

import org.jetbrains.annotations.NotNull;

/**
 * Base of every generated persister: stores, updates and deletes entities of type T in one table.
 * The generated subclass supplies the statements, the marshaller and the ID accessor.
 */
public abstract class AbstractPersister<T, ID> {

    private final SQLiteDatabase mDatabase;
    private final String mEscapedTableName;
    private Marshaller<T> mMarshaller;
    private IdAccessor<T, ID> mIdAccessor;

    protected AbstractPersister(@NotNull SQLiteDatabase database, @NotNull String escapedTableName) {
        mDatabase = Utils.checkNotNull(database);
        mEscapedTableName = Utils.checkNotNull(escapedTableName);
    }

    /**
     * Inserts obj. An ID still at its default (0 or null) takes the row id SQLite gives it.
     */
    public void insert(@NotNull T obj) {
        getMarshaller().insert(mDatabase, Utils.checkNotNull(obj));
    }

    /**
     * Writes obj's values into the row that has its ID.
     */
    public void update(@NotNull T obj) {
        getMarshaller().update(mDatabase, Utils.checkNotNull(obj));
    }

    /**
     * Deletes the row that has obj's ID.
     */
    public void delete(@NotNull T obj) {
        Utils.checkNotNull(obj);
        mDatabase.delete(mEscapedTableName, getDeleteWhereClause(),
                getDeleteWhereArgs(getIdAccessor().getId(obj)));
    }

    public abstract T findById(ID id);

    public abstract void refresh(T obj);

    protected abstract String getDeleteWhereClause();

    protected abstract String[] getDeleteWhereArgs(ID id);

    protected abstract Marshaller<T> createMarshaller();

    protected abstract IdAccessor<T, ID> createIdAccessor();

    @NotNull
    protected SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    @NotNull
    protected Marshaller<T> getMarshaller() {
        if (mMarshaller == null) {
            mMarshaller = createMarshaller();
        }
        return mMarshaller;
    }

    @NotNull
    protected IdAccessor<T, ID> getIdAccessor() {
        if (mIdAccessor == null) {
            mIdAccessor = createIdAccessor();
        }
        return mIdAccessor;
    }

}
