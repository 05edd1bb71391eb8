/*
 * Emits, with JavaPoet, a public static final nested Builder class for a persister: a private
 * SQLiteDatabase field, a private constructor, a fluent database(...) setter that null-checks its
 * argument, and a build() method passing the field to the persister's constructor.
 * staticBuilderMethod emits a static builder() method returning a fresh Builder, so generated
 * client code chains builder().database(db).build(). The persister class name comes from the
 * Context given at creation.
 */
package aeon.compiler.generators.builder;

import aeon.compiler.context.Context;
import aeon.compiler.generators.AbstractNestedClassGenerator;
import aeon.compiler.generators.ClassNames;
import aeon.compiler.generators.CodeBlocks;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;
import static javax.lang.model.element.Modifier.STATIC;

class PersisterBuilderGeneratorImpl extends AbstractNestedClassGenerator implements PersisterBuilderGenerator {

  private static final String CLASS_NAME = "Builder";

  /**
   * Name of the generated field; the setter's assignment and build()'s constructor argument both
   * refer to it by this string, so changing it here changes every use.
   */
  private static final String DATABASE_FIELD = "mDatabase";

  @Inject
  public PersisterBuilderGeneratorImpl(@Assisted Context context) {
    super(context);
  }

  @Override
  public TypeSpec classSpec() {
    return TypeSpec.classBuilder(CLASS_NAME)
        .addModifiers(PUBLIC, STATIC, FINAL)
        .addField(databaseField())
        .addMethod(constructor())
        .addMethod(databaseMethod())
        .addMethod(buildMethod())
        .build();
  }

  @Override
  public MethodSpec staticBuilderMethod() {
    return MethodSpec.methodBuilder("builder")
        .addModifiers(PUBLIC, STATIC)
        .returns(className())
        .addStatement("return new $T()", className())
        .build();
  }

  @Override
  protected String getSimpleClassName() {
    return CLASS_NAME;
  }

  private FieldSpec databaseField() {
    return FieldSpec.builder(ClassNames.SQLiteDatabase(), DATABASE_FIELD, PRIVATE).build();
  }

  /**
   * A private constructor stops code outside the enclosing persister from creating a Builder
   * except through the static builder() method.
   */
  private MethodSpec constructor() {
    return MethodSpec.constructorBuilder()
        .addModifiers(PRIVATE)
        .build();
  }

  private MethodSpec databaseMethod() {
    // The setter method and its parameter share this name, so the generated call reads
    // database(db).
    final String DATABASE_PARAM = "database";
    // Generated body order: null check first, then store into the field, then return this so calls
    // can be chained.
    return MethodSpec.methodBuilder(DATABASE_PARAM)
        .addModifiers(PUBLIC)
        .returns(className())
        .addParameter(ClassNames.SQLiteDatabase(), DATABASE_PARAM, FINAL)
        .addCode(CodeBlocks.checkNotNull(DATABASE_PARAM))
        .addStatement("$L = $L", DATABASE_FIELD, DATABASE_PARAM)
        .addStatement("return this")
        .build();
  }

  /**
   * Generated build() hands the stored database to the persister's constructor; the persister type
   * comes from the Context, so that class must declare a constructor taking a SQLiteDatabase.
   */
  private MethodSpec buildMethod() {
    return MethodSpec.methodBuilder("build")
        .addModifiers(PUBLIC)
        .returns(getContext().getPersisterClassName())
        .addStatement("return new $T($L)", getContext().getPersisterClassName(), DATABASE_FIELD)
        .build();
  }
}
