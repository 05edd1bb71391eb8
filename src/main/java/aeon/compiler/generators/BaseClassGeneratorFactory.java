package aeon.compiler.generators;

import aeon.compiler.context.Context;

/**
 * Base class factory for generators to be injected. The parameter {@code T}
 * is an interface derived from {@link ClassGenerator}.
 *
 */
public interface BaseClassGeneratorFactory<T extends ClassGenerator> {
  /**
   * Create an instance of {@code T} from the given context.
   *
   * @param context
   *  A {@link Context} instance
   *
   * @return An instance of {@code T}.
   */
  T create(Context context);
}
