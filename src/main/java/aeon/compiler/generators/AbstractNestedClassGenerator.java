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
   * Get full qualified class name. The class name is constructed as a peer
   * of the persister class, named by {@link #getPeerClassName()}.
   *
   * @return The class name.
   */
  @Override
  public ClassName className() {
    // peerClass keeps the persister's package, or its enclosing class, and replaces only the
    // simple name.
    return getContext().getPersisterClassName().peerClass(getPeerClassName());
  }

  /**
   * Only a simple name is expected; it replaces the persister's simple name in className.
   */
  protected abstract String getPeerClassName();
}
