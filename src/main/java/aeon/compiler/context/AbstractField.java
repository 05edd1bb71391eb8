/*
 * Immutable field description shared by the Java and SQLite views, generic in the name type N and
 * the type descriptor T. Name and type are required. The @Id and @Nullable annotation instances
 * are optional, and their presence alone decides isId and isNullable.
 */
package aeon.compiler.context;

import aeon.Id;
import aeon.Nullable;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

abstract class AbstractField<N, T> {

    private final N mName;
    private final T mType;
    private final Id mId;
    private final Nullable mNullable;

    AbstractField(
            @NotNull N name,
            @NotNull T type,
            Id id,
            Nullable nullable) {
        mName = Preconditions.checkNotNull(name);
        mType = Preconditions.checkNotNull(type);
        mId = id;
        mNullable = nullable;
    }

    @NotNull
    public N getName() {
        return mName;
    }

    @NotNull
    public T getType() {
        return mType;
    }

    public boolean isNullable() {
        return mNullable != null;
    }

    public Nullable getNullable() {
        return mNullable;
    }

    public boolean isId() {
        return mId != null;
    }

    public Id getId() {
        return mId;
    }

}
