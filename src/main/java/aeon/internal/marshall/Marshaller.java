package aeon.internal.marshall;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Moves an entity between its fields and a table row.
 */
public interface Marshaller<T> {

    /**
     * Reads the cursor's current row into a new entity; columns come in field order.
     */
    T unmarshall(Cursor cursor);

    /**
     * Reads the cursor's current row into obj and returns it.
     */
    T unmarshall(T obj, Cursor cursor);

    /**
     * Inserts obj as a new row; an ID at its default takes the new row id.
     */
    void insert(SQLiteDatabase database, T obj);

    /**
     * Writes obj's values into the row that has its ID.
     */
    void update(SQLiteDatabase database, T obj);

}
