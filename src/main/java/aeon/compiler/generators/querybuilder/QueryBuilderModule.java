/*
 * Registers an assisted-inject factory so Guice creates PersisterQueryBuilderGeneratorImpl
 * instances for a Context passed to the factory.
 */
package aeon.compiler.generators.querybuilder;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class QueryBuilderModule extends AbstractModule {

  @Override protected void configure() {
    install(new FactoryModuleBuilder()
      .implement(PersisterQueryBuilderGenerator.class, PersisterQueryBuilderGeneratorImpl.class)
      .build(PersisterQueryBuilderGeneratorFactory.class));
  }
}
