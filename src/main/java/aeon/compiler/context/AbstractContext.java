/*
 * Base for per-entity contexts that holds one non-null field context, typed by FC so subclasses
 * expose either plain or SQLite field views.
 */
package aeon.compiler.context;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

abstract class AbstractContext<FC extends AbstractFieldContext<?>> {

    private final FC mFieldContext;

    AbstractContext(@NotNull FC fieldContext) {
        mFieldContext = Preconditions.checkNotNull(fieldContext);
    }

    @NotNull
    public FC getFieldContext() {
        return mFieldContext;
    }

}
