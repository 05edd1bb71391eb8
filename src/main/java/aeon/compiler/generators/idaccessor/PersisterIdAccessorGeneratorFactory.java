/*
 * Assisted-inject factory type through which Guice creates id accessor generators;
 * IdAccessorModule binds it.
 */
package aeon.compiler.generators.idaccessor;

import aeon.compiler.generators.BaseClassGeneratorFactory;

public interface PersisterIdAccessorGeneratorFactory extends BaseClassGeneratorFactory<PersisterIdAccessorGenerator> {
}
