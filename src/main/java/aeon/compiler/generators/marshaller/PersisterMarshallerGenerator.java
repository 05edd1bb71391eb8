/*
 * Generates a nested marshaller class and a method spec that returns a new instance of it.
 */
package aeon.compiler.generators.marshaller;

import aeon.compiler.generators.NestedClassGenerator;

import com.squareup.javapoet.MethodSpec;

public interface PersisterMarshallerGenerator extends NestedClassGenerator {
    MethodSpec createMarshallerMethod();
}
