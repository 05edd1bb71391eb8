/*
 * Guice wiring for the generators. It binds the persister generator factory through assisted
 * injection and installs the module of each sub-generator.
 */
package aeon.compiler.generators;

import aeon.compiler.generators.builder.BuilderModule;
import aeon.compiler.generators.ddl.DDLModule;
import aeon.compiler.generators.idaccessor.IdAccessorModule;
import aeon.compiler.generators.marshaller.MarshallerModule;
import aeon.compiler.generators.querybuilder.QueryBuilderModule;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class GeneratorsModule extends AbstractModule {

  @Override
  protected void configure() {
    // The factory's create(Context) builds a PersisterGenerator. The Context is passed as the
    // assisted argument, and Guice injects the five sub-generator factories.
    install(new FactoryModuleBuilder()
      .implement(ClassGenerator.class, PersisterGenerator.class)
      .build(PersisterGeneratorFactory.class));

    // Sub-generators
    install(new BuilderModule());
    install(new DDLModule());
    install(new IdAccessorModule());
    install(new MarshallerModule());
    install(new QueryBuilderModule());
  }
}
