package aeon.compiler.generators.querybuilder;

import aeon.compiler.generators.NestedClassGenerator;

import com.squareup.javapoet.MethodSpec;

/** Generates QueryBuilder for a given Persister. */
public interface PersisterQueryBuilderGenerator extends NestedClassGenerator {
  /** Generates a `QueryBuilder query()` method */
  MethodSpec queryMethod();
}
