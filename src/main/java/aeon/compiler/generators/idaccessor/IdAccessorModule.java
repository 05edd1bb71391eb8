/*
 * Guice module binding the assisted-inject factory so that each
 * PersisterIdAccessorGeneratorFactory call returns a PersisterIdAccessorGeneratorImpl for the
 * given Context.
 */
package aeon.compiler.generators.idaccessor;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class IdAccessorModule extends AbstractModule {
  @Override
  protected void configure() {
    install(new FactoryModuleBuilder()
        .implement(PersisterIdAccessorGenerator.class, PersisterIdAccessorGeneratorImpl.class)
        .build(PersisterIdAccessorGeneratorFactory.class));
  }
}
