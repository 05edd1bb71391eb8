/*
 * Generates a public static final nested DDL class whose single static method returns a CREATE
 * TABLE statement. The statement is computed during generation and embedded as a string literal,
 * so the generated code does no SQL building at run time. It is assembled from the Sqlite context:
 * the escaped table name, then one column definition per field in the order getFields yields them.
 * Each definition carries the field's SQLite data type, and optionally primary key, sort order,
 * autoincrement and NOT NULL clauses.
 */
package aeon.compiler.generators.ddl;

import aeon.Id;
import aeon.compiler.context.Context;
import aeon.compiler.context.SqliteField;
import aeon.compiler.generators.AbstractNestedClassGenerator;
import aeon.compiler.utils.IterableBuilder;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import org.jetbrains.annotations.NotNull;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;
import static javax.lang.model.element.Modifier.STATIC;

class PersisterDDLGeneratorImpl extends AbstractNestedClassGenerator implements PersisterDDLGenerator {

  private static final String CLASS_NAME = "DDL";

  @Inject
  public PersisterDDLGeneratorImpl(@Assisted Context context) {
    super(context);
  }

  @Override
  public TypeSpec classSpec() {
    return TypeSpec.classBuilder(CLASS_NAME)
        .addModifiers(PUBLIC, STATIC, FINAL)
        .addMethod(constructor())
        .addMethod(createTableStatementMethod())
        .build();
  }

  @Override
  protected String getSimpleClassName() {
    return CLASS_NAME;
  }

  /**
   * A private constructor keeps the DDL holder from being instantiated; it only offers the static
   * method.
   */
  private MethodSpec constructor() {
    return MethodSpec.constructorBuilder()
        .addModifiers(PRIVATE)
        .build();
  }

  /**
   * $S makes JavaPoet emit the text as an escaped Java string literal, so quotes inside escaped
   * names stay valid in the generated source.
   */
  private MethodSpec createTableStatementMethod() {
    return MethodSpec.methodBuilder("createTableStatement")
        .addModifiers(PUBLIC, STATIC)
        .returns(String.class)
        .addStatement("return $S", buildCreateTableStatement())
        .build();
  }

  /**
   * Example with two fields, an ascending auto-increment non-nullable id and a non-nullable name:
   * CREATE TABLE <table>(<id> <type> PRIMARY KEY ASC AUTOINCREMENT NOT NULL, <name> <type> NOT
   * NULL);
   */
  private String buildCreateTableStatement() {
    StringBuilder builder = new StringBuilder();

    // CREATE TABLE (<- start this statement)
    builder.append("CREATE TABLE ")
        .append(getSqliteContext().getTableName().asEscapedName())
        .append("(");

    // field1_name field1_type (<- for each table field append this statement)
    IterableBuilder.iterate(builder, getSqliteContext().getFieldContext().getFields(),
        (@NotNull SqliteField field, @NotNull StringBuilder sb, @NotNull IterableBuilder.Position pos) -> {
      // Each column definition starts with the escaped column name and the field type's SQLite
      // data type, separated by a single space.
      sb.append(field.getName().asEscapedName())
          .append(" ")
          .append(field.getType().getDataType());

      // PRIMARY KEY ASC AUTOINCREMENT (<- for id field)
      if (field.isId()) {
        sb.append(" PRIMARY KEY");

        // An order other than ASCENDING or DESCENDING appends no sort keyword at all.
        Id id = field.getId();
        if (id.order() == Id.Order.ASCENDING) {
          sb.append(" ASC");
        } else if (id.order() == Id.Order.DESCENDING) {
          sb.append(" DESC");
        }

        // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY column, so an id with this
        // flag needs a data type of INTEGER.
        if (id.autoIncrement()) {
          sb.append(" AUTOINCREMENT");
        }
      }

      // NOT NULL (<- for not nullable fields)
      if (!field.isNullable()) {
        // NOT NULL is checked apart from the id branch, so an id column can carry both PRIMARY KEY
        // and NOT NULL.
        sb.append(" NOT NULL");
      }

      // The separator goes only between columns; the last field gets none, so the list ends
      // directly before the closing ");".
      if (!pos.isLast()) {
        sb.append(", ");
      }
    });

    // ); (<- finish this statement)
    builder.append(");");

    return builder.toString();
  }
}
