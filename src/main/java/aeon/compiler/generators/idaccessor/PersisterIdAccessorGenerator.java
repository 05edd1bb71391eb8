/*
 * Contract for generating the nested id accessor class plus the persister method that instantiates
 * it.
 */
package aeon.compiler.generators.idaccessor;

import aeon.compiler.generators.NestedClassGenerator;

import com.squareup.javapoet.MethodSpec;

public interface PersisterIdAccessorGenerator extends NestedClassGenerator {
  MethodSpec createIdAccessorMethod();
}
