/*
 * Supplies JavaPoet names for the Android cursor, SQLite database and SQLite statement types and
 * for the library's entity cursor. Each call builds a new name from package and simple-name
 * strings, so none of these classes is loaded here.
 */
package aeon.compiler.generators;

import com.squareup.javapoet.ClassName;

public final class ClassNames {
  private static final String DATABASE_PACKAGE = "android.database";
  private static final String SQLITE_PACKAGE = "android.database.sqlite";

  private ClassNames() {
  }

  public static ClassName Cursor() {
    return ClassName.get(DATABASE_PACKAGE, "Cursor");
  }

  public static ClassName EntityCursor() {
    return ClassName.get("aeon.query", "EntityCursor");
  }

  public static ClassName SQLiteDatabase() {
    return ClassName.get(SQLITE_PACKAGE, "SQLiteDatabase");
  }

  public static ClassName SQLiteStatement() {
    return ClassName.get(SQLITE_PACKAGE, "SQLiteStatement");
  }
}
