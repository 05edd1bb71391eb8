/*
 * Generates, with JavaPoet, the source of a public final nested class QueryBuilder for one
 * persister, plus a query() method that the persister exposes to create it. classSpec first adds
 * the nested OrderBy class, the constructor, chaining methods (and, or, groups, orderBy, two limit
 * overloads), then one condition method per context field. Each generated chaining method calls an
 * inherited method and returns this. Field names are normalized into method names, while escaped
 * SQLite column names are written into the generated code as string literals.
 */
package aeon.compiler.generators.querybuilder;

import aeon.compiler.context.Context;
import aeon.compiler.context.Field;
import aeon.compiler.context.SqliteField;
import aeon.compiler.generators.AbstractNestedClassGenerator;
import aeon.compiler.utils.Utils;
import aeon.query.AbstractQueryBuilder;
import aeon.query.BooleanConditionBuilder;
import aeon.query.ByteConditionBuilder;
import aeon.query.CharacterConditionBuilder;
import aeon.query.DateConditionBuilder;
import aeon.query.DoubleConditionBuilder;
import aeon.query.FloatConditionBuilder;
import aeon.query.IntegerConditionBuilder;
import aeon.query.LongConditionBuilder;
import aeon.query.OrderByBuilder;
import aeon.query.ShortConditionBuilder;
import aeon.query.StringConditionBuilder;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import com.google.common.escape.Escaper;
import com.google.common.escape.Escapers;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import javax.lang.model.element.Modifier;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;

class PersisterQueryBuilderGeneratorImpl extends AbstractNestedClassGenerator implements PersisterQueryBuilderGenerator {
  /**
   * Used both as the generated class name and as the qualifier in the OrderBy methods'
   * QueryBuilder.this, so the two must stay equal.
   */
  private static final String CLASS_NAME = "QueryBuilder";

  private static final String ORDER_BY_CLASS_NAME = "OrderBy";

  /**
   * Shared by both limit overloads, so their parameter names and Javadoc match.
   */
  private static final String LIMIT_PARAM = "limit";

  /**
   * The Context comes from the assisted factory's call argument, not from the injector.
   */
  @Inject
  public PersisterQueryBuilderGeneratorImpl(@Assisted Context context) {
    super(context);
  }

  @Override
  public TypeSpec classSpec() {
    // The generated class itself is the last type argument, the same one used for the OrderBy and
    // condition builder types.
    ParameterizedTypeName superclass = ParameterizedTypeName
      .get(ClassName.get(AbstractQueryBuilder.class),
        getContext().getTargetClassName(),
        ClassName.get(Utils.getIdFieldType(getContext())),
        className());

    TypeSpec.Builder builder = TypeSpec.classBuilder(CLASS_NAME)
      .superclass(superclass)
      .addModifiers(PUBLIC, FINAL)
      .addType(orderByClass())
      .addMethod(constructor())
      .addMethod(andMethod())
      .addMethod(orMethod())
      .addMethod(beginGroupMethod())
      .addMethod(endGroupMethod())
      .addMethod(orderByMethod())
      .addMethod(limitMethod())
      .addMethod(limitOffsetMethod());

    // Field condition methods come after the fixed methods, one per field in the context's order.
    addBuilderMethods(builder);

    return builder.build();
  }

  @Override
  public MethodSpec queryMethod() {
    // The generated constructor is private, but this method is emitted into the persister that
    // encloses QueryBuilder, and Java lets an enclosing class call a nested class's private
    // constructor.
    return MethodSpec.methodBuilder("query")
      .addModifiers(Modifier.PUBLIC)
      .returns(className())
      .addStatement("return new $T()", className())
      .build();
  }

  @Override protected String getSimpleClassName() {
    return CLASS_NAME;
  }

  /**
   * OrderBy gets a private constructor, so outside code reaches it only through the generated
   * orderBy(). For each field it gets a method, e.g. a field mFooBar yields fooBar(), returning an
   * OrderByBuilder.
   */
  private TypeSpec orderByClass() {
    MethodSpec constructor = MethodSpec.constructorBuilder()
      .addModifiers(PRIVATE)
      .build();

    TypeSpec.Builder classBuilder = TypeSpec.classBuilder(ORDER_BY_CLASS_NAME)
      .addModifiers(PUBLIC, FINAL)
      .addMethod(constructor);

    ParameterizedTypeName returnType = ParameterizedTypeName
      .get(ClassName.get(OrderByBuilder.class),
        getContext().getTargetClassName(),
        ClassName.get(Utils.getIdFieldType(getContext())),
        className());

    for (Field it : getContext().getFieldContext().getFields()) {
      SqliteField sqliteField = SqliteField.of(it);
      String methodName = Utils.normalizeFieldName(it.getName());

      MethodSpec method = MethodSpec.methodBuilder(methodName)
        .addModifiers(PUBLIC)
        .returns(returnType)
        .addStatement("return new $T($L.this, $S)", returnType, CLASS_NAME,
          sqliteField.getName().asEscapedName())
        .build();

      classBuilder.addMethod(method);
    }

    return classBuilder.build();
  }

  private MethodSpec constructor() {
    // $L inserts the array initializer text unchanged, so getFieldsAsStrings must already produce
    // valid Java string literals; the table name goes through $S instead.
    return MethodSpec.constructorBuilder()
      .addModifiers(Modifier.PRIVATE)
      .addStatement("super($T.this, getMarshaller(), getDatabase(), $S, $L)",
        getContext().getPersisterClassName(),
        getSqliteContext().getTableName().asEscapedName(),
        "new String[] {" + getFieldsAsStrings() + "}")
      .build();
  }

  private MethodSpec andMethod() {
    return unitMethod(
      "and",
      "addAnd",
      "Combines following condition with AND.<br/>\n" +
        "AND concatenation is implicit and must not be explicitly called unless for clarity.\n\n" +
        "@return Same QueryBuilder instance\n"
    );
  }

  private MethodSpec orMethod() {
    return unitMethod(
      "or",
      "addOr",
      "Combines following condition with OR.\n\n" +
        "@return Same QueryBuilder instance\n"
    );
  }

  private MethodSpec beginGroupMethod() {
    return unitMethod(
      "beginGroup",
      "addBeginGroup",
      "Begins a group (open parentheses).\n\n" +
        "@return Same QueryBuilder instance\n"
    );
  }

  private MethodSpec endGroupMethod() {
    return unitMethod(
      "endGroup",
      "addEndGroup",
      "Ends a group (close parentheses).\n\n" +
        "@return Same QueryBuilder instance\n"
    );
  }

  /**
   * Emits limit(int), which calls setLimit with one argument and returns this.
   */
  private MethodSpec limitMethod() {
    return MethodSpec.methodBuilder("limit")
      .addModifiers(Modifier.PUBLIC)
      .addJavadoc(
        "Sets LIMIT for this query.\n\n"
          + "@param $L Value for LIMIT\n"
          + "@return Same QueryBuilder instance",
          LIMIT_PARAM
      )
      .returns(className())
      .addParameter(int.class, LIMIT_PARAM, FINAL)
      .addStatement("setLimit($L)", LIMIT_PARAM)
      .addStatement("return this")
      .build();
  }

  /**
   * Overload of limit with a second int that passes both values to setLimit.
   */
  private MethodSpec limitOffsetMethod() {
    final String OFFSET_PARAM = "offset";

    return MethodSpec.methodBuilder("limit")
      .addModifiers(Modifier.PUBLIC)
      .addJavadoc(
        "Sets LIMIT and OFFSET for this query.\n\n"
          + "@param $L Value for LIMIT\n"
          + "@param $L Value for OFFSET\n"
          + "@return Same QueryBuilder instance",
        LIMIT_PARAM, OFFSET_PARAM
      )
      .returns(className())
      .addParameter(int.class, LIMIT_PARAM, FINAL)
      .addParameter(int.class, OFFSET_PARAM, FINAL)
      .addStatement("setLimit($L, $L)", LIMIT_PARAM, OFFSET_PARAM)
      .addStatement("return this")
      .build();
  }

  private MethodSpec orderByMethod() {
    // Each call of the generated orderBy() creates a new OrderBy bound to this builder.
    ClassName returnType = className().nestedClass(ORDER_BY_CLASS_NAME);

    return MethodSpec.methodBuilder("orderBy")
      .addModifiers(Modifier.PUBLIC)
      .returns(returnType)
      .addStatement("return new $T()", returnType)
      .build();
  }

  /**
   * Produces a no-argument method that calls the inherited method unitMethod and returns this,
   * e.g. and() emits addAnd(); return this;.
   */
  private MethodSpec unitMethod(String methodName, String unitMethod, String javaDoc) {
    return MethodSpec.methodBuilder(methodName)
      .addModifiers(Modifier.PUBLIC)
      .returns(className())
      .addStatement("$L()", unitMethod)
      .addStatement("return this")
      .addJavadoc(javaDoc)
      .build();
  }

  private void addBuilderMethods(TypeSpec.Builder typeSpecBuilder) {
    for (Field field : getContext().getFieldContext().getFields()) {
      // A field type without a condition builder throws here and stops generation of the whole
      // class.
      Class<?> conditionBuilderClass = getConditionBuilderForType(field.getType());

      // The condition builder class's type arguments match the superclass's, so its methods can
      // return this QueryBuilder type.
      ParameterizedTypeName returnType = ParameterizedTypeName
        .get(ClassName.get(conditionBuilderClass),
          getContext().getTargetClassName(),
          ClassName.get(Utils.getIdFieldType(getContext())),
          className());

      MethodSpec method = MethodSpec
        .methodBuilder(Utils.normalizeFieldName(field.getName()))
        .addModifiers(Modifier.PUBLIC)
        .addJavadoc("Defines a condition for the field $S.\n\n" +
            "@return Condition for $S\n",
          field.getName(), field.getName())
        .returns(returnType)
        .addStatement("return new $T<>(this, $S, $L)",
          conditionBuilderClass, SqliteField.of(field).getName().asEscapedName(),
          field.isNullable())
        .build();

      typeSpecBuilder.addMethod(method);
    }
  }

  /**
   * Primitive and boxed variants share one builder; DATE and STRING have a single case; every
   * other type falls to the IllegalArgumentException.
   */
  private Class<?> getConditionBuilderForType(Field.Type type) {
    switch (type) {
      case BOOLEAN:    // fall-through
      case BOOLEAN_REF:
        return BooleanConditionBuilder.class;
      case BYTE:       // fall-through
      case BYTE_REF:
        return ByteConditionBuilder.class;
      case CHAR:       // fall-through
      case CHAR_REF:
        return CharacterConditionBuilder.class;
      case DATE:
        return DateConditionBuilder.class;
      case DOUBLE:     // fall-through
      case DOUBLE_REF:
        return DoubleConditionBuilder.class;
      case FLOAT:      // fall-through
      case FLOAT_REF:
        return FloatConditionBuilder.class;
      case INT:        // fall-through
      case INT_REF:
        return IntegerConditionBuilder.class;
      case LONG:       // fall-through
      case LONG_REF:
        return LongConditionBuilder.class;
      case SHORT:      // fall-through
      case SHORT_REF:
        return ShortConditionBuilder.class;
      case STRING:
        return StringConditionBuilder.class;
      default:
        throw new IllegalArgumentException("Unknown type");
    }
  }

  /**
   * The escaped names contain double quotes, so each one is escaped before being wrapped in
   * quotes. E.g. an escaped name written as "id", quotes included, becomes the source text
   * "\"id\"".
   */
  private String getFieldsAsStrings() {
    final Escaper escaper = Escapers.builder()
      .addEscape('"', "\\\"")
      .build();

    FluentIterable<String> asStrings = getSqliteContext().getFieldContext().getFields()
      .transform(new Function<SqliteField, String>() {
        @Override
        public String apply(SqliteField input) {
          return "\"" + escaper.escape(input.getName().asEscapedName()) + "\"";
        }
      });

    // Joined with ", " inside new String[] {...}; with no fields the result is empty, giving new
    // String[] {}.
    return Joiner.on(", ").join(asStrings);
  }
}
