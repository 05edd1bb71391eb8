package aeon.compiler.generators;

import aeon.compiler.context.Context;

import com.squareup.javapoet.ClassName;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract class to be extended by nested class generator.
 *
 */
public abstract class AbstractNestedClassGenerator extends AbstractClassGenerator
  implements NestedClassGenerator {
  protected AbstractNestedClassGenerator(@NotNull final Context context) {
    super(context);
  }

  /**
   * Get full qualified class name. The class is nested in the persister class, named by
   * {@link #getSimpleClassName()}.
   *
   * @return The class name.
   */
  @Override
  public ClassName className() {
    // PersisterGenerator adds the class with addType, so it is nested in the persister.
    return getContext().getPersisterClassName().nestedClass(getSimpleClassName());
  }

  /**
   * Only a simple name is expected; it is nested in the persister in className.
   */
  protected abstract String getSimpleClassName();
}
