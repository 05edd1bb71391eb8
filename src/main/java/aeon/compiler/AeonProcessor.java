/*
 * Annotation processor that turns each class marked @aeon.Entity into a generated persister source
 * file. init builds or reuses a Guice injector and injects the factory, extractor and writer
 * fields. process hands each annotated element to processElement, which extracts the annotated
 * fields, builds a Context and asks the factory for a generator. It then wraps the generator's
 * class spec in a JavaPoet file in the persister's package and writes it through the Filer.
 * Problems are reported as compiler ERROR diagnostics on the element rather than thrown.
 */
package aeon.compiler;

import aeon.Entity;
import aeon.compiler.context.Context;
import aeon.compiler.context.Field;
import aeon.compiler.generators.PersisterGenerator;
import aeon.compiler.generators.PersisterGeneratorFactory;
import aeon.compiler.utils.Utils;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

import org.jetbrains.annotations.NotNull;

@SupportedAnnotationTypes(AeonProcessor.ANNOTATION)
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class AeonProcessor extends AbstractProcessor {

    public static final String ANNOTATION = "aeon.Entity";

    /**
     * Set by injectMembers in init and null until then, so process depends on init having run
     * first.
     */
    @Inject private PersisterGeneratorFactory mPersisterGeneratorFactory;
    @Inject private FieldExtractor mFieldExtractor;
    @Inject private ResultWriter mResultWriter;
    private Injector mInjector;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        // An injector supplied through setInjector before init is kept; otherwise the default
        // AeonModule graph is built.
        if (mInjector == null) {
            mInjector = Guice.createInjector(new AeonModule());
        }
        mInjector.injectMembers(this);
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env) {
        Set<? extends Element> elements = env.getElementsAnnotatedWith(Entity.class);
        for (Element element : elements) {
            processElement(element);
        }
        // Returning true claims the aeon.Entity annotation, so other processors are not asked to
        // handle it.
        return true;
    }

    /**
     * Has an effect only if called before init, because injection happens there.
     */
    public void setInjector(@NotNull Injector injector) {
        mInjector = Preconditions.checkNotNull(injector);
    }

    private void processElement(Element element) {
        // isClass holds for classes and enums, so interfaces and other kinds are reported here and
        // processing moves on to the next element.
        if (!element.getKind().isClass()) {
            error(element, "Only classes annotated with @aeon.Entity are supported");
            return;
        }
        // Any exception from extraction, generation or writing, including the extractor's
        // IllegalArgumentException validation failures, becomes an error on this element, and the
        // loop in process continues with the next one.
        try {
            ImmutableList<Field> fields = mFieldExtractor.extract(element);
            Context context = Utils.makeContext(element, fields);
            PersisterGenerator persisterGenerator =
                    mPersisterGeneratorFactory.create(context);
            JavaFile contents = JavaFile.builder(
                    context.getPersisterClassName().packageName(),
                    persisterGenerator.classSpec())
                    .build();
            // Passing the element as the originating element ties the generated file to the
            // annotated source.
            JavaFileObject destSourceFile = processingEnv.getFiler()
                    .createSourceFile(
                            fullyQualifiedClassName(context.getPersisterClassName()),
                            element);
            mResultWriter.write(destSourceFile, contents);
        } catch (Exception e) {
            error(element, "Couldn't generate Persister: " + e.getMessage());
        }
    }

    private void error(Element element, String message) {
        processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, message, element);
    }

    /**
     * Returns the dotted canonical name that the Filer expects; for a nested class, dots separate
     * the outer and inner names.
     */
    private static String fullyQualifiedClassName(ClassName className) {
        return className.canonicalName();
    }

}
