package aeon.compiler.generators;

/**
 * Marker interface for generating persister class.
 *
 */
public interface PersisterGeneratorFactory extends BaseClassGeneratorFactory<PersisterGenerator> {
}
