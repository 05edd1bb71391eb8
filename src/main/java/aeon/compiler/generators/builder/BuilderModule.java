/*
 * Guice module binding the assisted-inject factory so that each PersisterBuilderGeneratorFactory
 * call returns a PersisterBuilderGeneratorImpl built for the given Context.
 */
package aeon.compiler.generators.builder;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class BuilderModule extends AbstractModule {
  @Override
  protected void configure() {
    install(new FactoryModuleBuilder()
        .implement(PersisterBuilderGenerator.class, PersisterBuilderGeneratorImpl.class)
        .build(PersisterBuilderGeneratorFactory.class));
  }
}
