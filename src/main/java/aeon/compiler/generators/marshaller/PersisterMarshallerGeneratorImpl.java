/*
 * Uses JavaPoet to emit the source of a private static final nested Marshaller class that extends
 * AbstractMarshaller for the target class and its id type, plus a createMarshaller override that
 * instantiates it. classSpec gathers the generated constructor, two unmarshall overloads, the
 * insert/update binding methods, bindId and the two SQL string getters, all derived from the same
 * Context. Cursor columns, insert bind indexes and the INSERT column list follow the field order
 * of the contexts, so generic and SQLite field lists must list fields in the same order. Update
 * binding puts non-id fields first and the id last to match the generated SET ... WHERE id = ?
 * text.
 */
package aeon.compiler.generators.marshaller;

import aeon.compiler.context.Context;
import aeon.compiler.context.Field;
import aeon.compiler.context.SqliteField;
import aeon.compiler.generators.AbstractNestedClassGenerator;
import aeon.compiler.generators.ClassNames;
import aeon.compiler.generators.CodeBlocks;
import aeon.compiler.generators.Names;
import aeon.compiler.generators.TypeMap;
import aeon.compiler.generators.idaccessor.PersisterIdAccessorGeneratorFactory;
import aeon.compiler.utils.Utils;
import aeon.internal.binder.Binders;
import aeon.internal.marshall.AbstractMarshaller;
import aeon.internal.marshall.Marshaller;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeSpec;

import java.util.Collections;

import static java.lang.String.format;
import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PROTECTED;
import static javax.lang.model.element.Modifier.PUBLIC;
import static javax.lang.model.element.Modifier.STATIC;

class PersisterMarshallerGeneratorImpl extends AbstractNestedClassGenerator
        implements PersisterMarshallerGenerator {
    /**
     * Returned by getSimpleClassName and used in classSpec, so the declared nested class name and
     * the name other generators resolve stay identical.
     */
    private static final String CLASS_NAME = "Marshaller";
    /**
     * These names appear both in addParameter calls and inside generated statement text, so the
     * shared constants keep declarations and references matching.
     */
    private static final String OBJ_PARAM = "obj";
    private static final String STMT_PARAM = "stmt";
    private static final String CURSOR_PARAM = "cursor";
    /**
     * Used only to obtain the class name of the id accessor generated for the same context, which
     * the generated constructor instantiates.
     */
    private final PersisterIdAccessorGeneratorFactory mIdAccessorGeneratorFactory;

    @Inject
    public PersisterMarshallerGeneratorImpl(
            PersisterIdAccessorGeneratorFactory idAccessorGeneratorFactory,
            @Assisted Context context) {
        super(context);
        mIdAccessorGeneratorFactory = idAccessorGeneratorFactory;
    }

    @Override public TypeSpec classSpec() {
        // Parameterises AbstractMarshaller with the target class and the id field's type, so the
        // generated overrides can use the concrete types.
        ParameterizedTypeName superclass = ParameterizedTypeName.get(
                ClassName.get(AbstractMarshaller.class),
                getContext().getTargetClassName(),
                ClassName.get(Utils.getIdFieldType(getContext())));
        return TypeSpec.classBuilder(CLASS_NAME)
                .superclass(superclass)
                .addModifiers(PRIVATE, STATIC, FINAL)
                .addMethod(constructorMethod())
                .addMethod(unmarshallMethod())
                .addMethod(unmarshallWithInstanceMethod())
                .addMethod(bindInsertStatementMethod())
                .addMethod(bindUpdateStatementMethod())
                .addMethod(bindIdMethod())
                .addMethod(getInsertStatementMethod())
                .addMethod(getUpdateStatementMethod())
                .build();
    }

    /**
     * The generated Marshaller class and its constructor are private, so the emitted new
     * Marshaller() only compiles from within the same top-level class that holds the nested class.
     */
    @Override public MethodSpec createMarshallerMethod() {
        ParameterizedTypeName returnType = ParameterizedTypeName.get(
                ClassName.get(Marshaller.class),
                getContext().getTargetClassName());

        return MethodSpec.methodBuilder("createMarshaller")
                .addAnnotation(Override.class)
                .addModifiers(PROTECTED)
                .returns(returnType)
                .addStatement("return new $T()", className())
                .build();
    }

    @Override protected String getSimpleClassName() {
        return CLASS_NAME;
    }

    /**
     * Generated constructor passes a fresh instance of the generated id accessor class to the
     * AbstractMarshaller constructor; bindId later reaches it through getIdAccessor().
     */
    private MethodSpec constructorMethod() {
        return MethodSpec.constructorBuilder()
                .addModifiers(PRIVATE)
                .addStatement("super(new $T())", 
                        mIdAccessorGeneratorFactory.create(getContext()).className())
                .build();
    }

    /**
     * Generated one-argument overload delegates to the two-argument one with a new target
     * instance, so the target class needs an accessible no-argument constructor.
     */
    private MethodSpec unmarshallMethod() {
        ClassName targetClass = getContext().getTargetClassName();

        return MethodSpec.methodBuilder("unmarshall")
                .addAnnotation(Override.class)
                .addModifiers(PUBLIC)
                .addParameter(ClassNames.Cursor(), CURSOR_PARAM, FINAL)
                .returns(targetClass)
                .addStatement("return unmarshall(new $T(), $L)", targetClass, CURSOR_PARAM)
                .build();
    }

    private MethodSpec unmarshallWithInstanceMethod() {
        ClassName targetClass = getContext().getTargetClassName();
        // Generated code validates both arguments before any column is read.
        CodeBlock.Builder builder = CodeBlock.builder()
                .add(CodeBlocks.checkNotNull(OBJ_PARAM))
                .add(CodeBlocks.checkNotNull(CURSOR_PARAM));

        // Cursor column indexes are zero-based and follow field order: with fields id, name, age
        // the generated code reads columns 0, 1 and 2, so the query producing the cursor must
        // select columns in that order.
        int columnIndex = 0;
        for (Field field : getContext().getFieldContext().getFields()) {
            String bindersMethod = TypeMap.binderNameOf(field.getType());

            // Emits a direct field assignment such as obj.name = Binders.<binder>().unbind(cursor,
            // 1, true), so each field must be accessible from the generated nested class.
            builder.addStatement("$L.$L = $T.$L().unbind($L, $L, $L)",
                    OBJ_PARAM, field.getName(),
                    Binders.class, bindersMethod, CURSOR_PARAM, columnIndex, field.isNullable());

            columnIndex++;
        }

        builder.addStatement("return $L", OBJ_PARAM);

        return MethodSpec.methodBuilder("unmarshall")
                .addAnnotation(Override.class)
                .addModifiers(PUBLIC)
                .addParameter(targetClass, OBJ_PARAM, FINAL)
                .addParameter(ClassNames.Cursor(), CURSOR_PARAM, FINAL)
                .returns(targetClass)
                .addCode(builder.build())
                .build();
    }

    /**
     * SQLite bind indexes start at 1; every field, id included, is bound in field order, and
     * permitIdWithDefault makes an id still at its default value bind NULL instead of its value.
     */
    private MethodSpec bindInsertStatementMethod() {
        CodeBlock.Builder builder = buildBindings(CodeBlock.builder(),
                getContext().getFieldContext().getFields(), 1, true)
                .addStatement("return $L", STMT_PARAM);

        return MethodSpec.methodBuilder("bindInsertStatement")
                .addAnnotation(Override.class)
                .addModifiers(PROTECTED)
                .returns(ClassNames.SQLiteStatement())
                .addParameter(ClassNames.SQLiteStatement(), STMT_PARAM, FINAL)
                .addParameter(getContext().getTargetClassName(), OBJ_PARAM, FINAL)
                .addCode(builder.build())
                .build();
    }

    private MethodSpec bindUpdateStatementMethod() {
        FluentIterable<Field> fieldsWithoutId = getContext().getFieldContext().getFieldsWithoutId();

        CodeBlock.Builder builder = CodeBlock.builder();
        // With no non-id fields the generated method always throws, matching getUpdateStatement,
        // which emits an empty SQL string for the same case.
        if (fieldsWithoutId.size() == 0) {
            // Only one field (the id field). Throw exception.
            builder.addStatement("throw new $T($S)", 
                    UnsupportedOperationException.class,
                    format("Class %s cannot be updated. Only has one field (the ID field).",
                            getContext().getTargetClassName().simpleName()));
        } else {
            Field idField = getContext().getFieldContext().getIdField();
            // Only reference-typed ids get a generated null check, since a primitive field cannot
            // hold null.
            if (idField.getType().isReferenceType()) {
                // Make sure ID field is valid (non-null)
                builder.beginControlFlow("if ($L.$L == null)", OBJ_PARAM, idField.getName())
                        .addStatement("throw new $T($S)", 
                                NullPointerException.class, "ID field cannot be null")
                        .endControlFlow();
            }

            // Bind all non-ID fields first
            buildBindings(builder, fieldsWithoutId, 1, false);

            // Now bind ID field at the end
            buildBindings(builder, 
                    Lists.newArrayList(idField), fieldsWithoutId.size() + 1, false);

            builder.addStatement("return $L", STMT_PARAM);
        }

        return MethodSpec.methodBuilder("bindUpdateStatement")
                .addAnnotation(Override.class)
                .addModifiers(PROTECTED)
                .returns(ClassNames.SQLiteStatement())
                .addParameter(ClassNames.SQLiteStatement(), STMT_PARAM, FINAL)
                .addParameter(getContext().getTargetClassName(), OBJ_PARAM, FINAL)
                .addCode(builder.build())
                .build();
    }

    /**
     * Generated bindId writes the given row id into the object through the id accessor, but only
     * when the object's id is still at its default value, e.g. if (obj.id == 0) {
     * getIdAccessor().setId(id, obj); }.
     */
    private MethodSpec bindIdMethod() {
        final String ID_PARAM = "id";
        Field idField = getContext().getFieldContext().getIdField();
        Field.Type type = idField.getType();

        CodeBlock.Builder builder = CodeBlock.builder();
        // For String ids the generated method body contains only a comment, so the object's id is
        // left untouched.
        if (type == Field.Type.STRING) {
            // For string fields, issue no binding
            builder.add("// Do nothing\n");
        } else {
            // The helper opens the if block and the statement is added inside it, so
            // endControlFlow here closes that block.
            idFieldDefaultValueControlFlow(builder, idField, OBJ_PARAM)
                    .addStatement("getIdAccessor().setId($L, $L)", ID_PARAM, OBJ_PARAM)
                    .endControlFlow();
        }

        return MethodSpec.methodBuilder("bindId")
                .addAnnotation(Override.class)
                .addModifiers(PROTECTED)
                .addParameter(long.class, ID_PARAM, FINAL)
                .addParameter(getContext().getTargetClassName(), OBJ_PARAM, FINAL)
                .addCode(builder.build())
                .build();
    }

    private MethodSpec getInsertStatementMethod() {
        FluentIterable<SqliteField> fields = 
                getSqliteContext().getFieldContext().getFields();

        String columns = Joiner.on(", ").join(Names.escapedNames(fields));
        // One placeholder per field, so the n question marks line up with bindInsertStatement's
        // indexes 1 through n.
        String parameters = Joiner.on(", ").join(Collections.nCopies(fields.size(), "?"));

        String stmt = String.format("INSERT INTO %s (%s) VALUES (%s)",
                getSqliteContext().getTableName().asEscapedName(),
                columns,
                parameters);

        return MethodSpec.methodBuilder("getInsertStatement")
                .addAnnotation(Override.class)
                .addModifiers(PROTECTED)
                .returns(String.class)
                .addStatement("return $S", stmt)
                .build();
    }

    private MethodSpec getUpdateStatementMethod() {
        FluentIterable<SqliteField> fieldsWithoutId = 
                getSqliteContext().getFieldContext().getFieldsWithoutId();

        String stmt;
        if (fieldsWithoutId.size() == 0) {
            // The empty string pairs with the throwing body bindUpdateStatement emits when only
            // the id field exists.
            stmt = "";
        } else {
            FluentIterable<String> assignments = fieldsWithoutId.transform(
                    new Function<SqliteField,String>() {
                        @Override public String apply(final SqliteField input) {
                            return input.getName().asEscapedName() + " = ?";
                        }
                    });
            // Assignments follow getFieldsWithoutId order and the id placeholder comes last, which
            // is the order bindUpdateStatement binds in.
            stmt = format("UPDATE %s SET %s WHERE %s = ?",
                    getSqliteContext().getTableName().asEscapedName(),
                    Joiner.on(", ").join(assignments),
                    getSqliteContext().getFieldContext().getIdField().getName().asEscapedName());
        }


        return MethodSpec.methodBuilder("getUpdateStatement")
                .addAnnotation(Override.class)
                .addModifiers(PROTECTED)
                .returns(String.class)
                .addStatement("return $S", stmt)
                .build();
    }

    /**
     * Emits one bind per field at consecutive indexes from startIndex and returns the same builder
     * so callers can chain. When permitIdWithDefault is true and the field is the id, the bind is
     * wrapped as if (default) { bind NULL } else { bind value }.
     */
    private static CodeBlock.Builder buildBindings(
            CodeBlock.Builder builder, 
            Iterable<Field> fields, 
            int startIndex,
            boolean permitIdWithDefault) {
        int index = startIndex;
        for (Field field : fields) {
            String bindersMethod = TypeMap.binderNameOf(field.getType());

            if (field.isId() && permitIdWithDefault) {
                idFieldDefaultValueControlFlow(builder, field, OBJ_PARAM)
                        .addStatement("$T.nullBinder().bind(null, $L, $L, true)", 
                                Binders.class, STMT_PARAM, index)
                        .nextControlFlow("else");
            }

            builder.addStatement("$T.$L().bind($L.$L, $L, $L, $L)", 
                    Binders.class, bindersMethod,
                    OBJ_PARAM, field.getName(),
                    STMT_PARAM, index, field.isNullable());

            if (field.isId() && permitIdWithDefault) {
                builder.endControlFlow();
            }

            // The index advances for every field whichever branch the generated code takes, so the
            // id keeps its own placeholder slot even when NULL is bound.
            index++;
        }

        return builder;
    }

    /**
     * Generates the control flow to detect if the id field of the object is in
     * a default state according to Aeon (0 for primitive numeric ids, null for string ids,
     * and null or 0 for boxed numeric ids).
     * <p>
     * After calling this method, the caller must follow up with a call to
     * {@link CodeBlock.Builder#endControlFlow() endControlFlow()}.
     *
     * @param builder the builder
     * @param idField the id field in question
     * @param objVarName the name of the object used in the control flow
     * @return the builder.
     */
    private static CodeBlock.Builder idFieldDefaultValueControlFlow(
            CodeBlock.Builder builder, 
            Field idField,
            String objVarName) {
        Field.Type type = idField.getType();
        String name = idField.getName();

        // A long id yields if (obj.id == 0) and a String id if (obj.id == null); a Long id yields
        // if (obj.id == null || obj.id == 0), where the short-circuit keeps the unboxing
        // comparison from running on null.
        if (type == Field.Type.STRING || !type.isReferenceType()) {
            // String or primitive numeric type: compare against a single default value
            String defaultValue = (type == Field.Type.STRING) ? "null" : "0";
            builder.beginControlFlow("if ($L.$L == $L)", objVarName, name, defaultValue);
        } else {
            // Boxed numeric type: consider both null and 0
            builder.beginControlFlow("if ($L.$L == null || $L.$L == 0)",
                    objVarName, name, objVarName, name);
        }

        return builder;
    }
}
