package aeon.compiler.generators;

import aeon.compiler.context.SqliteField;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;

import org.jetbrains.annotations.NotNull;

/**
 * Common methods to generate names for generated fields.
 *
 */
public final class Names {
  private Names() {
  }

  /**
   * Utility method to return a list of escaped names of fields, i.e. escaped column names.
   *
   * @param fields
   *  The {@link SqliteField} instances of a persisted entity
   *
   * @return An {@link Iterable} instance of {@link String} data type containing
   * a list of all escaped column names.
   */
  public static Iterable<String> escapedNames(@NotNull final FluentIterable<SqliteField> fields) {
    Preconditions.checkNotNull(fields);

    // Guava's transform returns a lazy view. Each iteration escapes the names again, in field
    // order, and a null field fails only when it is reached.
    return fields.transform(new Function<SqliteField, String>() {
      @Override
      public String apply(final SqliteField input) {
        return input.getName().asEscapedName();
      }
    });
  }
}
