package aeon.compiler.utils;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.CaseFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Contains various utils for working with Sqlite. Some of this is formatting oriented, some is type
 * oriented.
 */
public class SqliteUtils {
  static final String QUOTE = "\"";

  /**
   * Transforms name into Sqlite entity name (ex: lowercase underscore)
   *
   * @param name Non-escaped word
   * @return Sqlite entity name
   */
  public static @NotNull String entityName(@NotNull String name) {
    checkNotNull(name);

    // Uppercase letters start new words. "FooBar" becomes "foo_bar", and a lower camel input such
    // as "fooBar" also gives "foo_bar".
    return CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, name);
  }

  /**
   * Normalizes the field name first (ex: "mFooBar" to "fooBar"), then converts it to "foo_bar"
   *
   * @param fieldName Java naming convention variable/class name
   * @return Sqlite entity name
   */
  public static @NotNull String fieldToEntityName(@NotNull String fieldName) {
    checkNotNull(fieldName);

    return entityName(Utils.normalizeFieldName(fieldName));
  }

  /**
   * Escapes a Sqlite entity name
   *
   * @param name Entity name
   * @return Escaped name
   * @throws IllegalArgumentException If name contains double quote
   */
  public static @NotNull String escapeEntity(@NotNull String name)
    throws IllegalArgumentException {
    checkNotNull(name);

    // Names containing a double quote throw. Any other name is wrapped unchanged, so foo_bar
    // becomes "foo_bar".
    if (name.contains(QUOTE)) {
      throw new IllegalArgumentException("Entity name " + name + " contains double quote");
    }

    return QUOTE + name + QUOTE;
  }
}
