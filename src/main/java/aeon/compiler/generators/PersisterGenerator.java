/*
 * Generates the persister class for one entity, a public final subclass of AbstractPersister
 * parameterized by the entity type and its id type. classSpec creates the five sub-generators from
 * the injected factories, all with this generator's Context. It nests their classes in the
 * persister and adds the methods they produce next to the overrides built here. The private
 * helpers emit findById, refresh and the delete where-clause pieces, each keyed on the entity's id
 * field.
 */
package aeon.compiler.generators;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PROTECTED;
import static javax.lang.model.element.Modifier.PUBLIC;

import aeon.compiler.context.Context;
import aeon.compiler.context.Field;
import aeon.compiler.generators.builder.PersisterBuilderGenerator;
import aeon.compiler.generators.builder.PersisterBuilderGeneratorFactory;
import aeon.compiler.generators.ddl.PersisterDDLGenerator;
import aeon.compiler.generators.ddl.PersisterDDLGeneratorFactory;
import aeon.compiler.generators.idaccessor.PersisterIdAccessorGenerator;
import aeon.compiler.generators.idaccessor.PersisterIdAccessorGeneratorFactory;
import aeon.compiler.generators.marshaller.PersisterMarshallerGenerator;
import aeon.compiler.generators.marshaller.PersisterMarshallerGeneratorFactory;
import aeon.compiler.generators.querybuilder.PersisterQueryBuilderGenerator;
import aeon.compiler.generators.querybuilder.PersisterQueryBuilderGeneratorFactory;
import aeon.compiler.utils.Utils;
import aeon.internal.AbstractPersister;
import aeon.internal.binder.Binders;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeSpec;

import java.util.Date;

public class PersisterGenerator extends AbstractClassGenerator {
  public static final String CLASS_NAME_SUFFIX = "_Persister";
  /**
   * findById and getDeleteWhereArgs use this one constant both to declare the parameter and to
   * reference it in the emitted body, so the two always agree.
   */
  private static final String ID_PARAM = "id";

  // Injected factories

  private final PersisterBuilderGeneratorFactory mBuilderGeneratorFactory;
  private final PersisterDDLGeneratorFactory mDDLGeneratorFactory;
  private final PersisterMarshallerGeneratorFactory mMarshallerGeneratorFactory;
  private final PersisterQueryBuilderGeneratorFactory mQueryBuilderGeneratorFactory;
  private final PersisterIdAccessorGeneratorFactory mIdAccessorGeneratorFactory;

  /**
   * Guice supplies the factories, and each call passes only the Context through the assisted
   * factory.
   */
  @Inject
  public PersisterGenerator(
      final PersisterBuilderGeneratorFactory builderGeneratorFactory,
      final PersisterDDLGeneratorFactory ddlGeneratorFactory,
      final PersisterMarshallerGeneratorFactory marshallerGeneratorFactory,
      final PersisterQueryBuilderGeneratorFactory queryBuilderGeneratorFactory,
      final PersisterIdAccessorGeneratorFactory idAccessorGeneratorFactory,
      @Assisted final Context context) {
    super(context);
    mBuilderGeneratorFactory = builderGeneratorFactory;
    mDDLGeneratorFactory = ddlGeneratorFactory;
    mMarshallerGeneratorFactory = marshallerGeneratorFactory;
    mQueryBuilderGeneratorFactory = queryBuilderGeneratorFactory;
    mIdAccessorGeneratorFactory = idAccessorGeneratorFactory;
  }

  @Override
  public TypeSpec classSpec() {
    // Fresh sub-generators are built on every classSpec call. They share one Context, so the
    // nested class names and the methods that reference them resolve to the same persister.
    final PersisterBuilderGenerator builderGenerator = mBuilderGeneratorFactory.create(getContext());
    final PersisterDDLGenerator ddlGenerator = mDDLGeneratorFactory.create(getContext());
    final PersisterMarshallerGenerator marshallerGenerator = mMarshallerGeneratorFactory.create(getContext());
    final PersisterQueryBuilderGenerator queryBuilderGenerator = mQueryBuilderGeneratorFactory.create(getContext());
    final PersisterIdAccessorGenerator idAccessorGenerator = mIdAccessorGeneratorFactory.create(getContext());
    final ParameterizedTypeName baseClassType = ParameterizedTypeName.get(ClassName.get(AbstractPersister.class), getContext().getTargetClassName(), ClassName.get(Utils.getIdFieldType(getContext())));

    // The simple name comes from the context's persister class name, the same name
    // AbstractNestedClassGenerator nests sub-generator classes under. The Javadoc stamps the
    // current time, so output differs between runs.
    return TypeSpec.classBuilder(getContext().getPersisterClassName().simpleName())
      .addJavadoc("DO NOT MODIFY!\nAutomatically generated class.\n\n$L\n", new Date().toString())
      .superclass(baseClassType)
      .addModifiers(PUBLIC, FINAL)

      // Nested classes
      .addType(builderGenerator.classSpec())
      .addType(queryBuilderGenerator.classSpec())
      .addType(ddlGenerator.classSpec())
      .addType(marshallerGenerator.classSpec())
      .addType(idAccessorGenerator.classSpec())

      // Overrides
      .addMethod(findByIdMethod())
      .addMethod(refreshMethod())
      .addMethod(getDeleteWhereClauseMethod())
      .addMethod(getDeleteWhereArgsMethod())

      // Constructors and static builder method
      .addMethod(constructor(builderGenerator.className()))
      .addMethod(builderGenerator.staticBuilderMethod())

      // Query method
      .addMethod(queryBuilderGenerator.queryMethod())

      // Marshaller
      .addMethod(marshallerGenerator.createMarshallerMethod())

      // ID Accessor
      .addMethod(idAccessorGenerator.createIdAccessorMethod())

      .build();
  }

  /**
   * The constructor is private, and its Javadoc points to the nested builder. It passes the
   * database and the escaped table name, emitted as a quoted literal through $S, to the superclass
   * constructor.
   */
  private MethodSpec constructor(final ClassName builderClassName) {
    // Param
    final String DATABASE_PARAM = "database";

    return MethodSpec.constructorBuilder()
      .addModifiers(PRIVATE)
      .addParameter(ClassNames.SQLiteDatabase(), DATABASE_PARAM, FINAL)

      // Javadocs
      .addJavadoc("@see #builder()\n")
      .addJavadoc("@see $T#build()\n", builderClassName)
      .addStatement("super($L, $S)", DATABASE_PARAM, getSqliteContext().getTableName().asEscapedName())
      .build();
  }

  /**
   * The generated body null-checks id and then calls query(). It selects the id field through its
   * normalized name, matches it with equalTo(id) and returns findFirst().
   */
  private MethodSpec findByIdMethod() {
    final CodeBlock.Builder builder = CodeBlock.builder();

    builder
      .add(CodeBlocks.checkNotNull(ID_PARAM))
      .addStatement("return query().$L().equalTo($L).findFirst()",
        Utils.normalizeFieldName(getContext().getFieldContext().getIdField().getName()),
        ID_PARAM);

    return MethodSpec.methodBuilder("findById")
      .addAnnotation(Override.class)
      .addModifiers(PUBLIC)
      .returns(getContext().getTargetClassName())
      .addParameter(Utils.getIdFieldType(getContext()), ID_PARAM, FINAL)
      .addCode(builder.build())
      .build();
  }

  /**
   * The generated refresh reads the object's id through getIdAccessor() and queries for rows with
   * that id. If the cursor has any rows, it moves to the first one and unmarshalls it back into
   * the same object. With no match, the object is left as it was.
   */
  private MethodSpec refreshMethod() {
    final String OBJ_PARAM = "obj";
    final String ID_VAR = "id";
    final String CURSOR_VAR = "cursor";

    final ParameterizedTypeName cursorType = ParameterizedTypeName.get(ClassNames.EntityCursor(), getContext().getTargetClassName());
    final CodeBlock.Builder builder = CodeBlock.builder();

    // The cursor is closed in a finally block, so it is released even when getCount or
    // unmarshalling throws.
    builder
      .add(CodeBlocks.checkNotNull(OBJ_PARAM))
      .addStatement("final $T $L = getIdAccessor().getId($L)", Utils.getIdFieldType(getContext()), ID_VAR, OBJ_PARAM)
      .addStatement("final $T $L = query().$L().equalTo($L).find()",
        cursorType, CURSOR_VAR, Utils.normalizeFieldName(getContext().getFieldContext().getIdField().getName()), ID_VAR)
      .beginControlFlow("try")
        .beginControlFlow("if ($L.getCount() > 0)", CURSOR_VAR)
          .addStatement("$L.moveToFirst()", CURSOR_VAR)
          .addStatement("getMarshaller().unmarshall($L, $L)", OBJ_PARAM, CURSOR_VAR)
        .endControlFlow()
      .nextControlFlow("finally")
        .addStatement("$L.close()", CURSOR_VAR)
      .endControlFlow();

    return MethodSpec.methodBuilder("refresh")
      .addAnnotation(Override.class)
      .addModifiers(PUBLIC)
      .addParameter(getContext().getTargetClassName(), OBJ_PARAM, FINAL)
      .addCode(builder.build())
      .build();
  }

  /**
   * The clause is fixed at generation time and emitted as a constant string. For an escaped id
   * column X, it gives "X = ?", which has exactly one placeholder.
   */
  private MethodSpec getDeleteWhereClauseMethod() {
    final String whereClause = getSqliteContext().getFieldContext().getIdField().getName().asEscapedName() + " = ?";

    return MethodSpec.methodBuilder("getDeleteWhereClause")
      .addAnnotation(Override.class)
      .addModifiers(PROTECTED)
      .returns(String.class)
      .addStatement("return $S", whereClause)
      .build();
  }

  /**
   * The generated body turns the id into a string with the Binders method that matches the id
   * field's type. For example, a LONG id becomes Binders.longBinder().stringValueOf(id). That
   * string is the single argument for the where clause's one placeholder.
   */
  private MethodSpec getDeleteWhereArgsMethod() {
    final String ARG_VAR = "arg";
    final Field idField = getContext().getFieldContext().getIdField();
    final CodeBlock.Builder builder = CodeBlock.builder();

    builder
      .addStatement("final $T $L = $T.$L().stringValueOf($L)", String.class, ARG_VAR, Binders.class, TypeMap.binderNameOf(idField.getType()), ID_PARAM)
      .addStatement("return new $T[]{$L}", String.class, ARG_VAR);
    return MethodSpec.methodBuilder("getDeleteWhereArgs")
      .addAnnotation(Override.class)
      .addModifiers(PROTECTED)
      .addParameter(Utils.getIdFieldType(getContext()), ID_PARAM, FINAL)
      .returns(String[].class)
      .addCode(builder.build())
      .build();
  }
}
