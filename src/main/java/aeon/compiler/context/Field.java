/*
 * Java-side field model with a String name and a Field.Type. A fluent Builder collects the name,
 * the type and the optional @Id and @Nullable annotations.
 */
package aeon.compiler.context;

import aeon.Id;
import aeon.Nullable;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

public class Field extends AbstractField<String, Field.Type> {

    public static class Builder {
        private String mName;
        private Field.Type mType;
        private Id mId;
        private Nullable mNullable;

        private Builder() {}

        @NotNull
        public Builder name(@NotNull String name) {
            mName = Preconditions.checkNotNull(name);
            return this;
        }

        @NotNull
        public Builder type(@NotNull Type type) {
            mType = Preconditions.checkNotNull(type);
            return this;
        }

        @NotNull
        public Builder id(Id id) {
            mId = id;
            return this;
        }

        @NotNull
        public Builder nullable(Nullable nullable) {
            mNullable = nullable;
            return this;
        }

        /**
         * Name and type are not checked here; if either setter was skipped, the AbstractField
         * constructor rejects the null with a NullPointerException.
         */
        @NotNull
        public Field build() {
            return new Field(
                    mName,
                    mType,
                    mId,
                    mNullable);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Supported Java field types; each _REF constant is the boxed counterpart of the primitive
     * listed above it, and STRING and DATE are reference types too.
     */
    public enum Type {
        BOOLEAN,
        BOOLEAN_REF(true),
        BYTE,
        BYTE_REF(true),
        SHORT,
        SHORT_REF(true),
        INT,
        INT_REF(true),
        LONG,
        LONG_REF(true),
        CHAR,
        CHAR_REF(true),
        FLOAT,
        FLOAT_REF(true),
        DOUBLE,
        DOUBLE_REF(true),

        STRING(true),
        DATE(true),
        ;

        private final boolean mReferenceType;

        /**
         * Constants declared without an argument are primitives.
         */
        Type() {
            this(false);
        }

        Type(boolean referenceType) {
            mReferenceType = referenceType;
        }

        public boolean isReferenceType() {
            return mReferenceType;
        }
    }

    public Field(@NotNull String name,
                 @NotNull Type type,
                 Id id,
                 Nullable nullable) {
        super(name, type, id, nullable);
    }

}
