package aeon.query;

import aeon.internal.marshall.Marshaller;

import android.database.Cursor;
import android.database.CursorWrapper;

import org.jetbrains.annotations.NotNull;

/**
 * A cursor over a query's rows that also reads the current row as an entity.
 */
public class EntityCursor<T> extends CursorWrapper {

    private final Marshaller<T> mMarshaller;

    EntityCursor(@NotNull Cursor cursor, @NotNull Marshaller<T> marshaller) {
        super(cursor);
        mMarshaller = marshaller;
    }

    /**
     * @return a new entity holding the current row
     */
    public T getEntity() {
        return mMarshaller.unmarshall(this);
    }

}
