/*
 * Assisted-inject factory type through which Guice creates builder generators; BuilderModule binds
 * its implementation.
 */
package aeon.compiler.generators.builder;

import aeon.compiler.generators.BaseClassGeneratorFactory;

public interface PersisterBuilderGeneratorFactory extends BaseClassGeneratorFactory<PersisterBuilderGenerator> {}
