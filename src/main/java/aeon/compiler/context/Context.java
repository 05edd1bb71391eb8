/*
 * Generation context for one entity: the annotated class's name, the name of the persister class
 * to generate, and a FieldContext wrapping the validated fields.
 */
package aeon.compiler.context;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.squareup.javapoet.ClassName;

import org.jetbrains.annotations.NotNull;

public class Context extends AbstractContext<FieldContext> {

    private final ClassName mTargetClassName;
    private final ClassName mPersisterClassName;

    public Context(
            @NotNull ClassName targetClassName,
            @NotNull ClassName persisterClassName,
            @NotNull ImmutableList<Field> fields) {
        // The field list is wrapped here, so callers outside the package never build a
        // FieldContext, whose constructor is package-private.
        super(new FieldContext(fields));
        mTargetClassName = Preconditions.checkNotNull(targetClassName);
        mPersisterClassName = Preconditions.checkNotNull(persisterClassName);
    }

    @NotNull
    public ClassName getTargetClassName() {
        return mTargetClassName;
    }

    @NotNull
    public ClassName getPersisterClassName() {
        return mPersisterClassName;
    }

}
