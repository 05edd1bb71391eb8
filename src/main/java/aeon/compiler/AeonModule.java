/*
 * Guice module for the processor: it installs the generator bindings and binds the field extractor
 * and result writer to their implementations.
 */
package aeon.compiler;

import aeon.compiler.generators.GeneratorsModule;

import com.google.inject.AbstractModule;

public class AeonModule extends AbstractModule {

    @Override
    protected void configure() {
        install(new GeneratorsModule());
        bind(FieldExtractor.class).to(FieldExtractorImpl.class);
        bind(ResultWriter.class).to(ResultWriterImpl.class);
    }

}
