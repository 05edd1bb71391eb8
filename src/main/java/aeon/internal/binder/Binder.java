package aeon.internal.binder;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Moves values of one Java type into statement parameters and out of cursor columns.
 */
public interface Binder<T> {

    /**
     * Binds value at the 1-based index; null binds NULL where nullable is true.
     *
     * @throws NullPointerException if value is null and nullable is false
     */
    void bind(T value, SQLiteStatement stmt, int index, boolean nullable);

    /**
     * Reads the 0-based column; a NULL column gives null where nullable is true.
     */
    T unbind(Cursor cursor, int index, boolean nullable);

    /**
     * The text that SQLite compares equal to what bind stored; null for null.
     */
    String stringValueOf(T value);

}
