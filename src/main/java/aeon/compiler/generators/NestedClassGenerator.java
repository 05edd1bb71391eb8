package aeon.compiler.generators;

import com.squareup.javapoet.ClassName;

/**
 * Defines interface methods for nested class generators.
 */
public interface NestedClassGenerator extends ClassGenerator {
  /**
   * Fully qualified name that other generated code uses to refer to this class.
   */
  ClassName className();
}
