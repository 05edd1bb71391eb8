/*
 * Marker contract for the generator of the nested DDL class; it adds nothing to
 * NestedClassGenerator.
 */
package aeon.compiler.generators.ddl;

import aeon.compiler.generators.NestedClassGenerator;

public interface PersisterDDLGenerator extends NestedClassGenerator {
}
