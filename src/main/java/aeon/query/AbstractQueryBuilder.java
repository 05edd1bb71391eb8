package aeon.query;

import aeon.internal.AbstractPersister;
import aeon.internal.Utils;
import aeon.internal.marshall.Marshaller;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base of every generated QueryBuilder. Builds
 * {@code SELECT <columns> FROM <table> [WHERE ...] [ORDER BY ...] [LIMIT ? [OFFSET ?]]}, with every
 * value as a parameter. Conditions in a row join with AND unless or() comes between them.
 * The generated subclass calls its persister's getMarshaller() and getDatabase() in its
 * constructor, so this class must declare no members of those names. QB is that generated subclass,
 * which the condition and OrderBy builders return.
 */
public abstract class AbstractQueryBuilder<T, ID, QB extends AbstractQueryBuilder<T, ID, QB>> {

    private final Marshaller<T> mMarshaller;
    private final SQLiteDatabase mDatabase;
    private final String mEscapedTable;
    private final String[] mEscapedColumns;

    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();
    private final List<String> mOrderBy = new ArrayList<>();
    /** Whether the next condition or group needs an operator before it. */
    private boolean mAfterTerm;
    private String mNextOperator = " AND ";
    private String mLimit;
    private String mOffset;

    /**
     * @param escapedColumns every column, in the field order that the marshaller reads
     */
    protected AbstractQueryBuilder(
            @NotNull AbstractPersister<T, ID> persister,
            @NotNull Marshaller<T> marshaller,
            @NotNull SQLiteDatabase database,
            @NotNull String escapedTable,
            @NotNull String[] escapedColumns) {
        Utils.checkNotNull(persister);
        mMarshaller = Utils.checkNotNull(marshaller);
        mDatabase = Utils.checkNotNull(database);
        mEscapedTable = Utils.checkNotNull(escapedTable);
        mEscapedColumns = Utils.checkNotNull(escapedColumns);
    }

    protected void addAnd() {
        mNextOperator = " AND ";
    }

    protected void addOr() {
        mNextOperator = " OR ";
    }

    protected void addBeginGroup() {
        appendOperator();
        mWhere.append('(');
        mAfterTerm = false;
    }

    protected void addEndGroup() {
        mWhere.append(')');
        mAfterTerm = true;
    }

    protected void setLimit(int limit) {
        mLimit = String.valueOf(limit);
        mOffset = null;
    }

    protected void setLimit(int limit, int offset) {
        mLimit = String.valueOf(limit);
        mOffset = String.valueOf(offset);
    }

    /**
     * Runs the query. The caller closes the cursor.
     */
    @NotNull
    public EntityCursor<T> find() {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(TextUtils.join(", ", mEscapedColumns))
                .append(" FROM ").append(mEscapedTable);
        List<String> args = new ArrayList<>(mArgs);
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (!mOrderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(TextUtils.join(", ", mOrderBy));
        }
        if (mLimit != null) {
            sql.append(" LIMIT ?");
            args.add(mLimit);
            if (mOffset != null) {
                sql.append(" OFFSET ?");
                args.add(mOffset);
            }
        }
        return new EntityCursor<>(
                mDatabase.rawQuery(sql.toString(), args.toArray(new String[args.size()])),
                mMarshaller);
    }

    /**
     * @return the entity of the first row, or null when no row matches
     */
    public T findFirst() {
        EntityCursor<T> cursor = find();
        try {
            return cursor.moveToFirst() ? cursor.getEntity() : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds a condition, joined to the one before by the pending operator.
     */
    void addCondition(@NotNull String condition, String... args) {
        appendOperator();
        mWhere.append(condition);
        for (String arg : args) {
            mArgs.add(arg);
        }
        mAfterTerm = true;
    }

    void addOrderBy(@NotNull String term) {
        mOrderBy.add(term);
    }

    private void appendOperator() {
        if (mAfterTerm) {
            mWhere.append(mNextOperator);
        }
        mNextOperator = " AND ";
    }

}
