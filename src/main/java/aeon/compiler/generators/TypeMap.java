/*
 * Maps an annotated element's Java type to the library's Field.Type, and maps a Field.Type to its
 * SQLite column type, its Binders method name and its boxed Java class. In the last three tables a
 * primitive and its wrapper share one result, so both store and bind the same way. An unsupported
 * input throws an exception instead of returning null.
 */
package aeon.compiler.generators;

import aeon.compiler.context.Field;
import aeon.compiler.context.SqliteField;

import com.google.common.base.Preconditions;

import java.util.Date;

import javax.lang.model.element.Element;
import javax.lang.model.type.TypeMirror;

import org.jetbrains.annotations.NotNull;

public final class TypeMap {
  private TypeMap() {
  }

  @NotNull
  public static Field.Type typeOf(@NotNull final Element element) {
    Preconditions.checkNotNull(element);

    final TypeMirror type = element.asType();
    Field.Type t = null;
    // The eight primitive kinds map directly. Every other kind except DECLARED leaves t null and
    // reaches the throw below.
    switch (type.getKind()) {
      case DOUBLE:
        t = Field.Type.DOUBLE;
        break;
      case BOOLEAN:
        t = Field.Type.BOOLEAN;
        break;
      case BYTE:
        t = Field.Type.BYTE;
        break;
      case SHORT:
        t = Field.Type.SHORT;
        break;
      case INT:
        t = Field.Type.INT;
        break;
      case LONG:
        t = Field.Type.LONG;
        break;
      case CHAR:
        t = Field.Type.CHAR;
        break;
      case FLOAT:
        t = Field.Type.FLOAT;
        break;

      case DECLARED:
        // Declared types are matched on their full name string, so only these exact classes pass.
        // Subclasses, other classes and parameterized types such as
        // java.util.List<java.lang.String> match no case.
        switch (type.toString()) {
          case "java.lang.Boolean":
            t = Field.Type.BOOLEAN_REF;
            break;
          case "java.lang.Byte":
            t = Field.Type.BYTE_REF;
            break;
          case "java.lang.Short":
            t = Field.Type.SHORT_REF;
            break;
          case "java.lang.Integer":
            t = Field.Type.INT_REF;
            break;
          case "java.lang.Long":
            t = Field.Type.LONG_REF;
            break;
          case "java.lang.Character":
            t = Field.Type.CHAR_REF;
            break;
          case "java.lang.Float":
            t = Field.Type.FLOAT_REF;
            break;
          case "java.lang.Double":
            t = Field.Type.DOUBLE_REF;
            break;
          case "java.lang.String":
            t = Field.Type.STRING;
            break;
          case "java.util.Date":
            t = Field.Type.DATE;
            break;
          default:
            break;
        }
    }

    // Any unmatched type ends here. For example, a java.math.BigDecimal field throws
    // UnsupportedOperationException that names the type and the field's simple name.
    if (t == null) {
      throw new UnsupportedOperationException(String.format("Unsupported type %s for field %s", type.toString(), element.getSimpleName()));
    }

    return t;
  }

  @NotNull
  public static SqliteField.Type sqliteTypeOf(@NotNull final Field.Type type) throws IllegalArgumentException {
    Preconditions.checkNotNull(type);
    SqliteField.Type t = null;

    switch (type) {
      case BOOLEAN:
      case BOOLEAN_REF:
      case BYTE:
      case BYTE_REF:
      case SHORT:
      case SHORT_REF:
      case INT:
      case INT_REF:
      case LONG:
      case LONG_REF:
      case DATE:
        // Dates share INTEGER with the integral and boolean types, while chars are grouped under
        // TEXT with strings.
        t = SqliteField.Type.INTEGER;
        break;

      case CHAR:
      case CHAR_REF:
      case STRING:
        t = SqliteField.Type.TEXT;
        break;

      case FLOAT:
      case FLOAT_REF:
      case DOUBLE:
      case DOUBLE_REF:
        t = SqliteField.Type.REAL;
        break;

      default:
        // Any Field.Type constant without a case above throws here instead of yielding null.
        throw new IllegalArgumentException("Unknown field type " + type.name());
    }

    return t;
  }

  @NotNull
  public static String binderNameOf(@NotNull final Field.Type type) throws IllegalArgumentException {
    Preconditions.checkNotNull(type);
    String s = null;

    // Each result names a static Binders method, and generated code calls it as Binders.name(), so
    // the string must match a method there. For example, both INT and INT_REF give integerBinder.
    switch (type) {
      case BOOLEAN:
      case BOOLEAN_REF:
        s = "booleanBinder";
        break;

      case BYTE:
      case BYTE_REF:
        s = "byteBinder";
        break;

      case SHORT:
      case SHORT_REF:
        s = "shortBinder";
        break;

      case INT:
      case INT_REF:
        s = "integerBinder";
        break;

      case LONG:
      case LONG_REF:
        s = "longBinder";
        break;

      case DATE:
        s = "dateBinder";
        break;

      case CHAR:
      case CHAR_REF:
        s = "characterBinder";
        break;

      case STRING:
        s = "stringBinder";
        break;

      case FLOAT:
      case FLOAT_REF:
        s = "floatBinder";
        break;

      case DOUBLE:
      case DOUBLE_REF:
        s = "doubleBinder";
        break;

      default:
        throw new IllegalArgumentException("Unhandled field type " + type.name());
    }

    return s;
  }

  @NotNull
  public static Class<?> javaRefTypeOf(@NotNull final Field.Type type) throws IllegalArgumentException {
    Preconditions.checkNotNull(type);
    Class<?> clazz = null;

    // A primitive constant and its wrapper constant give the same wrapper class. For example, INT
    // and INT_REF both give Integer.class, and DATE gives java.util.Date.
    switch (type) {
      case BOOLEAN:
      case BOOLEAN_REF:
        clazz = Boolean.class;
        break;
      case BYTE:
      case BYTE_REF:
        clazz = Byte.class;
        break;
      case SHORT:
      case SHORT_REF:
        clazz = Short.class;
        break;
      case INT:
      case INT_REF:
        clazz = Integer.class;
        break;
      case LONG:
      case LONG_REF:
        clazz = Long.class;
        break;
      case DATE:
        clazz = Date.class;
        break;
      case CHAR:
      case CHAR_REF:
        clazz = Character.class;
        break;
      case STRING:
        clazz = String.class;
        break;
      case FLOAT:
      case FLOAT_REF:
        clazz = Float.class;
        break;
      case DOUBLE:
      case DOUBLE_REF:
        clazz = Double.class;
        break;
      default:
        // Any Field.Type constant that has no case above throws IllegalArgumentException here.
        throw new IllegalArgumentException("Unhandled field type " + type.name());
    }

    return clazz;
  }
}
