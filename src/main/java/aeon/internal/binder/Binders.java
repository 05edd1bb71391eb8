/*
 * Holds one shared binder for each supported field type, plus a binder that always binds NULL. The
 * query condition builders use the same binders: bind stores a value, and stringValueOf gives a
 * query argument that compares equal to the stored value. BaseBinder decides null handling once,
 * so each typed binder only converts values that are not null.
 */
package aeon.internal.binder;

import aeon.internal.Utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * One binder per field type, named as the processor's TypeMap.binderNameOf gives. Booleans (1/0),
 * integer types and dates (milliseconds) are stored as INTEGER, char and String as TEXT, float and
 * double as REAL.
 */
public final class Binders {

    /**
     * Handles null; subclasses move non-null values.
     */
    private abstract static class BaseBinder<T> implements Binder<T> {

        @Override
        public void bind(T value, SQLiteStatement stmt, int index, boolean nullable) {
            // Only a null on a nullable column binds NULL. A null on a column that is not nullable
            // reaches checkNotNull and throws NullPointerException, as the Binder contract states.
            if (value == null && nullable) {
                stmt.bindNull(index);
            } else {
                bindValue(Utils.checkNotNull(value), stmt, index);
            }
        }

        @Override
        public T unbind(Cursor cursor, int index, boolean nullable) {
            // isNull is checked only for nullable columns. A column that is not nullable goes
            // straight to the typed read.
            if (nullable && cursor.isNull(index)) {
                return null;
            }
            return unbindValue(cursor, index);
        }

        @Override
        public String stringValueOf(T value) {
            // The default text is the value's own string form, for example 42 becomes "42".
            // Binders whose stored form differs from toString override this.
            return value == null ? null : String.valueOf(value);
        }

        abstract void bindValue(T value, SQLiteStatement stmt, int index);

        abstract T unbindValue(Cursor cursor, int index);
    }

    private static final Binder<Boolean> BOOLEAN_BINDER = new BaseBinder<Boolean>() {
        @Override
        void bindValue(Boolean value, SQLiteStatement stmt, int index) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(index, value ? 1 : 0);
        }

        @Override
        Boolean unbindValue(Cursor cursor, int index) {
            // Any nonzero integer reads back as true, so a stored 2 also gives true.
            return cursor.getLong(index) != 0;
        }

        @Override
        public String stringValueOf(Boolean value) {
            // Boolean's own text would be "true" or "false", which would never equal the stored 1
            // or 0, so this returns the digits instead.
            return value == null ? null : value ? "1" : "0";
        }
    };

    private static final Binder<Byte> BYTE_BINDER = new BaseBinder<Byte>() {
        @Override
        void bindValue(Byte value, SQLiteStatement stmt, int index) {
            stmt.bindLong(index, value);
        }

        @Override
        Byte unbindValue(Cursor cursor, int index) {
            // The cast keeps only the low 8 bits, so a stored 300 reads back as 44.
            return (byte) cursor.getLong(index);
        }
    };

    private static final Binder<Short> SHORT_BINDER = new BaseBinder<Short>() {
        @Override
        void bindValue(Short value, SQLiteStatement stmt, int index) {
            stmt.bindLong(index, value);
        }

        @Override
        Short unbindValue(Cursor cursor, int index) {
            return cursor.getShort(index);
        }
    };

    private static final Binder<Integer> INTEGER_BINDER = new BaseBinder<Integer>() {
        @Override
        void bindValue(Integer value, SQLiteStatement stmt, int index) {
            stmt.bindLong(index, value);
        }

        @Override
        Integer unbindValue(Cursor cursor, int index) {
            return cursor.getInt(index);
        }
    };

    private static final Binder<Long> LONG_BINDER = new BaseBinder<Long>() {
        @Override
        void bindValue(Long value, SQLiteStatement stmt, int index) {
            stmt.bindLong(index, value);
        }

        @Override
        Long unbindValue(Cursor cursor, int index) {
            return cursor.getLong(index);
        }
    };

    private static final Binder<Character> CHARACTER_BINDER = new BaseBinder<Character>() {
        @Override
        void bindValue(Character value, SQLiteStatement stmt, int index) {
            // The char is stored as one-character TEXT.
            stmt.bindString(index, String.valueOf(value));
        }

        @Override
        Character unbindValue(Cursor cursor, int index) {
            // Only the first character of the stored text is read back.
            return cursor.getString(index).charAt(0);
        }
    };

    /**
     * Stored as the double the float widens to, which stringValueOf prints, so 0.1f matches.
     */
    private static final Binder<Float> FLOAT_BINDER = new BaseBinder<Float>() {
        @Override
        void bindValue(Float value, SQLiteStatement stmt, int index) {
            // The float widens exactly to a double, so 0.1f is stored as 0.10000000149011612.
            stmt.bindDouble(index, value);
        }

        @Override
        Float unbindValue(Cursor cursor, int index) {
            // Narrowing the stored double gives back the original float, because the widening lost
            // nothing.
            return (float) cursor.getDouble(index);
        }

        @Override
        public String stringValueOf(Float value) {
            return value == null ? null : String.valueOf(value.doubleValue());
        }
    };

    private static final Binder<Double> DOUBLE_BINDER = new BaseBinder<Double>() {
        @Override
        void bindValue(Double value, SQLiteStatement stmt, int index) {
            stmt.bindDouble(index, value);
        }

        @Override
        Double unbindValue(Cursor cursor, int index) {
            return cursor.getDouble(index);
        }
    };

    private static final Binder<String> STRING_BINDER = new BaseBinder<String>() {
        @Override
        void bindValue(String value, SQLiteStatement stmt, int index) {
            stmt.bindString(index, value);
        }

        @Override
        String unbindValue(Cursor cursor, int index) {
            return cursor.getString(index);
        }
    };

    private static final Binder<Date> DATE_BINDER = new BaseBinder<Date>() {
        @Override
        void bindValue(Date value, SQLiteStatement stmt, int index) {
            // A date is stored as its milliseconds since the epoch.
            stmt.bindLong(index, value.getTime());
        }

        @Override
        Date unbindValue(Cursor cursor, int index) {
            return new Date(cursor.getLong(index));
        }

        @Override
        public String stringValueOf(Date value) {
            // Date's toString gives a formatted date, so the millisecond count is used to match
            // the stored INTEGER.
            return value == null ? null : String.valueOf(value.getTime());
        }
    };

    /**
     * Binds NULL whatever it is given; generated inserts use it for an ID at its default.
     */
    private static final Binder<Object> NULL_BINDER = new Binder<Object>() {
        @Override
        public void bind(Object value, SQLiteStatement stmt, int index, boolean nullable) {
            // The value and nullable are ignored, so NULL is bound even for a column that is not
            // nullable.
            stmt.bindNull(index);
        }

        @Override
        public Object unbind(Cursor cursor, int index, boolean nullable) {
            // Always returns null without reading the cursor.
            return null;
        }

        @Override
        public String stringValueOf(Object value) {
            return null;
        }
    };

    private Binders() {
    }

    /**
     * Every accessor returns the same shared instance on each call.
     */
    public static Binder<Boolean> booleanBinder() {
        return BOOLEAN_BINDER;
    }

    public static Binder<Byte> byteBinder() {
        return BYTE_BINDER;
    }

    public static Binder<Short> shortBinder() {
        return SHORT_BINDER;
    }

    public static Binder<Integer> integerBinder() {
        return INTEGER_BINDER;
    }

    public static Binder<Long> longBinder() {
        return LONG_BINDER;
    }

    public static Binder<Character> characterBinder() {
        return CHARACTER_BINDER;
    }

    public static Binder<Float> floatBinder() {
        return FLOAT_BINDER;
    }

    public static Binder<Double> doubleBinder() {
        return DOUBLE_BINDER;
    }

    public static Binder<String> stringBinder() {
        return STRING_BINDER;
    }

    public static Binder<Date> dateBinder() {
        return DATE_BINDER;
    }

    public static Binder<Object> nullBinder() {
        return NULL_BINDER;
    }

}
