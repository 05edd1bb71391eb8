package aeon.compiler.generators.querybuilder;

import aeon.compiler.generators.BaseClassGeneratorFactory;

/** Assisted factory for {@link PersisterQueryBuilderGenerator} */
public interface PersisterQueryBuilderGeneratorFactory extends
  BaseClassGeneratorFactory<PersisterQueryBuilderGenerator> {
}
