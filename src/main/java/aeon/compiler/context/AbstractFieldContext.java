/*
 * Holds an entity's ordered, immutable field list and offers views over it: all fields, the ID
 * field and the remaining fields, each as a FluentIterable for further filtering.
 */
package aeon.compiler.context;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

import org.jetbrains.annotations.NotNull;

abstract class AbstractFieldContext<T extends AbstractField<?, ?>> {

    final ImmutableList<T> mFields;

    AbstractFieldContext(@NotNull ImmutableList<T> fields) {
        mFields = Preconditions.checkNotNull(fields);
    }

    @NotNull
    public FluentIterable<T> getFields() {
        return FluentIterable.from(mFields);
    }

    @NotNull
    public T getIdField() {
        for (T field : mFields) {
            if (field.isId()) return field;
        }
        // Reached only if no field is marked as ID; lists that pass FieldExtractorImpl's checks
        // contain exactly one.
        throw new IllegalStateException("ID not found");
    }

    public FluentIterable<T> getFieldsWithoutId() {
        return getFields().filter(new Predicate<T>() {
            @Override
            public boolean apply(T field) {
                return !field.isId();
            }
        });
    }

}
