/*
 * Contract for generating the nested builder class plus the static method that creates it.
 */
package aeon.compiler.generators.builder;

import aeon.compiler.generators.NestedClassGenerator;

import com.squareup.javapoet.MethodSpec;

public interface PersisterBuilderGenerator extends NestedClassGenerator {
  MethodSpec staticBuilderMethod();
}
