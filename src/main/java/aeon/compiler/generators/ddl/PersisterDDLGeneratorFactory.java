/*
 * Assisted-inject factory type through which Guice creates DDL generators; DDLModule binds its
 * implementation.
 */
package aeon.compiler.generators.ddl;

import aeon.compiler.generators.BaseClassGeneratorFactory;

public interface PersisterDDLGeneratorFactory extends BaseClassGeneratorFactory<PersisterDDLGenerator> {
}
