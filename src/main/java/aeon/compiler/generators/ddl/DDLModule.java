/*
 * Guice module binding the assisted-inject factory so that each PersisterDDLGeneratorFactory call
 * returns a PersisterDDLGeneratorImpl for the given Context.
 */
package aeon.compiler.generators.ddl;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class DDLModule extends AbstractModule {

  @Override
  protected void configure() {
    install(new FactoryModuleBuilder()
        .implement(PersisterDDLGenerator.class, PersisterDDLGeneratorImpl.class)
        .build(PersisterDDLGeneratorFactory.class));
  }
}
