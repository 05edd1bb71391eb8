/*
 * Assisted-inject factory type that builds PersisterMarshallerGenerator instances;
 * MarshallerModule maps it to PersisterMarshallerGeneratorImpl.
 */
package aeon.compiler.generators.marshaller;

import aeon.compiler.generators.BaseClassGeneratorFactory;

public interface PersisterMarshallerGeneratorFactory 
        extends BaseClassGeneratorFactory<PersisterMarshallerGenerator> {
}
