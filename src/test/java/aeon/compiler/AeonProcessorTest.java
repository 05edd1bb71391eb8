/*
 * Tests the annotation processor in two ways. One test inspects Track_Persister, which was built
 * at test-compile, for its modifiers, generic types, nested classes and table DDL. The other test
 * compiles in-memory entity sources with javac and AeonProcessor. It expects one error per broken
 * entity, reported against that entity's own source, and still expects the valid entity's
 * persister to be written.
 */
package aeon.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aeon.internal.AbstractPersister;
import aeon.sample.Track;
import aeon.sample.Track_Persister;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AeonProcessorTest {

    /**
     * The rule creates a fresh directory for each test and deletes it afterwards. It receives both
     * compiled classes and generated sources.
     */
    @Rule public TemporaryFolder mOutput = new TemporaryFolder();

    /** Track_Persister was generated from src/test/java by the processor at test-compile. */
    @Test
    public void generatesPersisterBesideTheEntity() throws Exception {
        Class<?> persister = Track_Persister.class;
        assertEquals(Track.class.getPackage(), persister.getPackage());
        assertTrue(Modifier.isPublic(persister.getModifiers()));
        assertTrue(Modifier.isFinal(persister.getModifiers()));
        // Track's ID field is a long, which appears here boxed as the Long type argument.
        assertEquals(new TypeToken<AbstractPersister<Track, Long>>() {}.getType(),
                persister.getGenericSuperclass());
        for (String nested : new String[] {"Builder", "QueryBuilder", "DDL", "Marshaller",
                "IdAccessor"}) {
            // Class.forName throws ClassNotFoundException for any nested class that was not
            // generated, which fails the test.
            Class.forName(persister.getName() + "$" + nested);
        }
        Type[] queryBuilderArgs = ((ParameterizedType) Track_Persister.QueryBuilder.class
                .getGenericSuperclass()).getActualTypeArguments();
        // The third type argument, QB, must be QueryBuilder itself, so that chained calls return
        // the generated subclass.
        assertEquals(Track_Persister.QueryBuilder.class, queryBuilderArgs[2]);
        Class<?> orderBy = Class.forName(persister.getName() + "$QueryBuilder$OrderBy");
        // OrderBy must be an inner class so that it can reach the QueryBuilder instance that
        // encloses it.
        assertFalse("OrderBy is an inner class", Modifier.isStatic(orderBy.getModifiers()));

        // Columns follow Track's field order, and only the artist column has no NOT NULL.
        assertEquals("CREATE TABLE \"track\"("
                        + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "\"title\" TEXT NOT NULL, "
                        + "\"artist\" TEXT, "
                        + "\"seconds\" INTEGER NOT NULL, "
                        + "\"released\" INTEGER NOT NULL, "
                        + "\"rating\" REAL NOT NULL);",
                Track_Persister.DDL.createTableStatement());
    }

    @Test
    public void rejectsEachBrokenEntityAndStillGeneratesTheValidOne() {
        // ImmutableMap keeps insertion order, so keySet and values iterate in step. The loop below
        // relies on that to pair message i with source i.
        Map<String, String> brokenEntities = ImmutableMap.<String, String>builder()
                .put("@Field @Id private long id;", "Field may not be private")
                .put("@Field @Id static long id;", "Field may not be static")
                .put("@Field @Id final long id = 1;", "Field may not be final")
                .put("@Id long id;", "No fields annotated with @aeon.Field")
                .put("@Field @Id long id; @Field int mOrderBy;",
                        "Field name \"mOrderBy\" collides with default QueryBuilder methods")
                .put("@Field @Id long id; @Field @Nullable int count;",
                        "Only reference types can be declared @Nullable")
                .put("@Field @Id double id;", "Only integer types or String can be the ID")
                .put("@Field @Id @Nullable Long id;", "ID field cannot be declared nullable")
                .put("@Field @Id(autoIncrement = true) String id;",
                        "Only integer types can be AUTOINCREMENT")
                .put("@Field long id;", "Missing ID field")
                .put("@Field @Id long id; @Field @Id long other;",
                        "Multiple ID fields not supported")
                .put("@Field @Id long id; @Field int[] values;",
                        "Unsupported type int[] for field values")
                .put("interface", "Only classes annotated with @aeon.Entity are supported")
                .build();
        List<JavaFileObject> sources = new ArrayList<>();
        for (String body : brokenEntities.keySet()) {
            // The "interface" key produces an interface named Shape with an empty body. Every
            // other body becomes a class whose name uses the current list size, so the names
            // Broken0, Broken1 and so on never repeat.
            sources.add(body.equals("interface")
                    ? entity("Shape", "interface", "")
                    : entity("Broken" + sources.size(), "class", body));
        }
        // The valid entity is added last, so it does not shift the indexes that pair broken
        // sources with messages.
        sources.add(entity("Valid", "class", "@Field @Id long id; @Field String name;"));

        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        String output = mOutput.getRoot().getPath();
        // "-d" and "-s" send class files and generated sources into the same temporary folder.
        JavaCompiler.CompilationTask task = javac.getTask(null, null, diagnostics,
                ImmutableList.of("-d", output, "-s", output), null, sources);
        // Only AeonProcessor runs, instead of processors found on the classpath.
        task.setProcessors(ImmutableList.of(new AeonProcessor()));
        // The broken entities must make the compilation fail.
        assertFalse(task.call());

        int i = 0;
        for (String message : brokenEntities.values()) {
            assertHasError(diagnostics, sources.get(i++), message);
        }
        // The processor still writes the valid entity's persister under the test package despite
        // the errors in other files.
        assertTrue(new File(output, "test/Valid_Persister.java").isFile());
    }

    private static void assertHasError(
            DiagnosticCollector<JavaFileObject> diagnostics, JavaFileObject source, String message) {
        // A diagnostic matches only if it is an ERROR, its source is the same object (compared by
        // identity), and its message contains the expected text. getMessage(null) uses the default
        // locale.
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
            if (diagnostic.getKind() == Diagnostic.Kind.ERROR && diagnostic.getSource() == source
                    && diagnostic.getMessage(null).contains(message)) {
                return;
            }
        }
        // The failure message lists every diagnostic, so a wrong or misplaced error can be seen.
        throw new AssertionError("No error \"" + message + "\" in " + source.getName() + ": "
                + diagnostics.getDiagnostics());
    }

    /**
     * Builds an in-memory source file in package test that imports all of aeon. The URI path
     * mirrors the package and the class name.
     */
    private static JavaFileObject entity(String name, String kind, String body) {
        final String code = "package test;\n"
                + "import aeon.*;\n"
                + "@Entity public " + kind + " " + name + " { " + body + " }\n";
        return new SimpleJavaFileObject(
                URI.create("string:///test/" + name + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return code;
            }
        };
    }

}
