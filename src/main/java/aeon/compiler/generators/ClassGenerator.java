package aeon.compiler.generators;

import com.squareup.javapoet.TypeSpec;

/**
 * Defines an interface for class generation. All generators will inherit
 * from this interface.
 *
 */
public interface ClassGenerator {
  /**
   * Returns the JavaPoet description of the class this generator emits.
   */
  TypeSpec classSpec();
}
