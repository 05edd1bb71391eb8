package aeon.compiler.utils;

import static com.google.common.base.Preconditions.checkNotNull;

import aeon.compiler.context.Context;
import aeon.compiler.context.Field;
import aeon.compiler.generators.PersisterGenerator;
import aeon.compiler.generators.TypeMap;

import com.google.common.collect.ImmutableList;
import com.squareup.javapoet.ClassName;

import javax.lang.model.element.Element;
import javax.lang.model.element.PackageElement;

import org.jetbrains.annotations.NotNull;

public final class Utils {
  private Utils() {
  }

  public static @NotNull String getPackageName(@NotNull Element e) {
    checkNotNull(e);

    // The cast requires the element's direct enclosing element to be a package. For a nested class
    // it throws ClassCastException.
    return ((PackageElement) e.getEnclosingElement()).getQualifiedName().toString();
  }

  public static @NotNull String getTargetClassName(@NotNull Element e) {
    checkNotNull(e);
    return e.getSimpleName().toString();
  }

  public static @NotNull String getPersisterClassName(@NotNull Element e) {
    checkNotNull(e);

    // Foo gives Foo_Persister. makeContext places it in the same package as the target.
    return getTargetClassName(e) + PersisterGenerator.CLASS_NAME_SUFFIX;
  }

  /**
   * Creates an instance of context. This is useful when you do not want to build the context
   * explicitly using ClassName and such. Naming conventions should be followed
   */
  public static @NotNull Context makeContext(@NotNull Element e, @NotNull ImmutableList<Field> fields) {
    checkNotNull(e);
    checkNotNull(fields);

    String packageName = getPackageName(e);
    ClassName targetClassName = ClassName.get(packageName, getTargetClassName(e));
    ClassName persisterClassName = ClassName.get(packageName, getPersisterClassName(e));

    return new Context(targetClassName, persisterClassName, fields);
  }

  /**
   * Converts name of the form "mFoo" into "foo". If name is not "m" followed by an uppercase
   * letter, it will return what it is given.
   */
  public static @NotNull String normalizeFieldName(@NotNull String fieldName) {
    checkNotNull(fieldName);

    // Names of length 0 or 1, including "m" alone, come back unchanged.
    if (fieldName.length() > 1) {
      char firstChar = fieldName.charAt(0);
      char secondChar = fieldName.charAt(1);

      // "mFooBar" gives "fooBar", and "mURL" gives "uRL". "member" and "MFoo" stay as they are
      // because the second letter must be uppercase and the first a lowercase m.
      if (firstChar == 'm' && Character.isUpperCase(secondChar)) {
        fieldName = Character.toLowerCase(secondChar) + fieldName.substring(2);
      }
    }

    return fieldName;
  }

  /**
   * Returns ID field's Java type
   */
  public static @NotNull Class<?> getIdFieldType(@NotNull Context context) {
    checkNotNull(context);

    return TypeMap.javaRefTypeOf(context.getFieldContext().getIdField().getType());
  }
}
