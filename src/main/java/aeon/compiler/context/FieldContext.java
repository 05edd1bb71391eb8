/*
 * Field list view over Java-side Field objects; it is constructed inside this package, as Context
 * does.
 */
package aeon.compiler.context;

import com.google.common.collect.ImmutableList;

import org.jetbrains.annotations.NotNull;

public class FieldContext extends AbstractFieldContext<Field> {

    FieldContext(@NotNull ImmutableList<Field> fields) {
        super(fields);
    }

}
