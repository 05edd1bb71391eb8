/*
 * Generates a private static final nested IdAccessor class implementing IdAccessor<Target,
 * IdType>, where the id type comes from Utils.getIdFieldType. It also emits a protected
 * createIdAccessor() override in the enclosing persister that returns a new instance. The nested
 * class reads the id by direct field access on the target object. It writes the id from a long:
 * byte, short and int ids are narrowed with a cast, long ids are assigned directly, and string ids
 * are skipped. classSpec and createIdAccessorMethod each rebuild the same parameterized type, so
 * the two must stay in step.
 */
package aeon.compiler.generators.idaccessor;

import aeon.compiler.context.Context;
import aeon.compiler.context.Field;
import aeon.compiler.generators.AbstractNestedClassGenerator;
import aeon.compiler.utils.Utils;
import aeon.internal.IdAccessor;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PROTECTED;
import static javax.lang.model.element.Modifier.PUBLIC;
import static javax.lang.model.element.Modifier.STATIC;

class PersisterIdAccessorGeneratorImpl extends AbstractNestedClassGenerator implements PersisterIdAccessorGenerator {

  private static final String CLASS_NAME = "IdAccessor";

  private static final String OBJ_PARAM = "obj";

  @Inject
  public PersisterIdAccessorGeneratorImpl(@Assisted Context context) {
    super(context);
  }

  @Override
  public TypeSpec classSpec() {
    // Becomes the second type argument of the IdAccessor interface; it must match the return type
    // of getId and the type rebuilt in createIdAccessorMethod.
    ClassName idFieldType = ClassName.get(Utils.getIdFieldType(getContext()));
    ParameterizedTypeName superInterface = ParameterizedTypeName.get(
        ClassName.get(IdAccessor.class),
        getContext().getTargetClassName(),
        idFieldType);
    // Private suffices because only createIdAccessor, inside the enclosing class, creates
    // instances.
    return TypeSpec.classBuilder(CLASS_NAME)
        .addSuperinterface(superInterface)
        .addModifiers(PRIVATE, STATIC, FINAL)
        .addMethod(getIdMethod())
        .addMethod(setIdMethod())
        .build();
  }

  @Override
  public MethodSpec createIdAccessorMethod() {
    ParameterizedTypeName returnType = ParameterizedTypeName.get(
        ClassName.get(IdAccessor.class),
        getContext().getTargetClassName(),
        ClassName.get(Utils.getIdFieldType(getContext())));
    // Overrides a protected method of the persister's superclass and returns a new accessor on
    // each call.
    return MethodSpec.methodBuilder("createIdAccessor")
        .addAnnotation(Override.class)
        .addModifiers(PROTECTED)
        .returns(returnType)
        .addStatement("return new $T()", className())
        .build();
  }

  @Override
  protected String getSimpleClassName() {
    return CLASS_NAME;
  }

  /**
   * Generated getId reads the field directly as obj.<field>, so the id field must not be private
   * to the target class.
   */
  private MethodSpec getIdMethod() {
    return MethodSpec.methodBuilder("getId")
        .addModifiers(PUBLIC)
        .addParameter(getContext().getTargetClassName(), OBJ_PARAM, FINAL)
        .returns(Utils.getIdFieldType(getContext()))
        .addStatement("return $L.$L", OBJ_PARAM, getContext().getFieldContext().getIdField().getName())
        .build();
  }

  /**
   * The generated parameter order is (long id, target obj); the IdAccessor interface method must
   * declare the same order for the override to compile.
   */
  private MethodSpec setIdMethod() {
    final String ID_PARAM = "id";
    CodeBlock.Builder builder = CodeBlock.builder();

    Field idField = getContext().getFieldContext().getIdField();
    Field.Type type = idField.getType();
    // String ids are not derived from the long, so the generated setId body is only a comment and
    // the object keeps its own id.
    if (type == Field.Type.STRING) { // Nothing to do
      builder.add("// Do nothing\n");
    } else if (isLong(type)) {
      builder.addStatement("$L.$L = $L", OBJ_PARAM, idField.getName(), ID_PARAM);
    } else {
      // Narrowing cast; for example an int field gets obj.<field> = (int) id, and an Integer field
      // gets the same cast followed by autoboxing. Values outside the target range wrap under
      // Java's narrowing rules.
      builder.addStatement("$L.$L = ($L) $L", OBJ_PARAM, idField.getName(), castFromLongTo(type), ID_PARAM);
    }

    return MethodSpec.methodBuilder("setId")
        .addModifiers(PUBLIC)
        .addParameter(TypeName.LONG, ID_PARAM, FINAL)
        .addParameter(getContext().getTargetClassName(), OBJ_PARAM, FINAL)
        .addCode(builder.build())
        .build();
  }

  private static boolean isLong(Field.Type type) {
    return type == Field.Type.LONG || type == Field.Type.LONG_REF;
  }

  /**
   * Maps each numeric id type, primitive or boxed, to its primitive keyword; for example SHORT_REF
   * gives "short".
   */
  private static String castFromLongTo(Field.Type type) {
    switch (type) {
      case BYTE: case BYTE_REF:
        return TypeName.BYTE.toString();
      case SHORT: case SHORT_REF:
        return TypeName.SHORT.toString();
      case INT: case INT_REF:
        return TypeName.INT.toString();
    }
    return null;
  }
}
