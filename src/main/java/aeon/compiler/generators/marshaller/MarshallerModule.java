/*
 * Guice module that binds PersisterMarshallerGeneratorFactory as an assisted-inject factory, so
 * each create call yields a PersisterMarshallerGeneratorImpl for the given context.
 */
package aeon.compiler.generators.marshaller;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class MarshallerModule extends AbstractModule {
    @Override protected void configure() {
        install(new FactoryModuleBuilder().implement(
                PersisterMarshallerGenerator.class,
                PersisterMarshallerGeneratorImpl.class)
                .build(PersisterMarshallerGeneratorFactory.class));
    }
}
