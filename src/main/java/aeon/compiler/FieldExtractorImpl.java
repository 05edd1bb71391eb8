/*
 * Reads the @aeon.Field-annotated variables of an entity element and validates them before code
 * generation. extract walks the enclosed elements in declaration order and rejects inaccessible
 * ones through assertReachable. For each remaining field it builds a Field from the name, the
 * mapped type and the optional @Id and @Nullable annotations, then passes the whole list to
 * assertIntegrity. Every rule that is violated ends in an IllegalArgumentException carrying a
 * message for the user.
 */
package aeon.compiler;

import aeon.Id;
import aeon.Nullable;
import aeon.compiler.context.Field;
import aeon.compiler.generators.TypeMap;
import aeon.compiler.utils.Utils;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;

import org.jetbrains.annotations.NotNull;

class FieldExtractorImpl implements FieldExtractor {

    /**
     * Compared against normalized field names; the error message below says such names collide
     * with default QueryBuilder methods.
     */
    private static final String[] RESERVED_FIELD_NAMES = {
            "and",
            "or",
            "beginGroup",
            "endGroup",
            "orderBy",
            "ascending",
            "descending",
    };

    @Override
    @NotNull
    public ImmutableList<Field> extract(@NotNull Element element) {
        Preconditions.checkNotNull(element);
        ImmutableList.Builder<Field> fields = ImmutableList.builder();

        for (Element field : element.getEnclosedElements()) {
            // Methods, constructors, nested types and enum constants are skipped, so only
            // variables declared in the class are considered.
            if (field.getKind() != ElementKind.FIELD) continue;
            aeon.Field fieldAnnotation = field.getAnnotation(aeon.Field.class);
            // Fields without @aeon.Field are ignored silently, so an entity may carry state that
            // is not persisted.
            if (fieldAnnotation != null) {
                assertReachable(field);
                Field.Builder builder = Field.builder();
                String name = field.getSimpleName().toString();
                Field.Type type = TypeMap.typeOf(field);
                // Annotation instances are stored as they are; null means the annotation is
                // absent, and that is how isId and isNullable are later answered.
                Id idAnnotation = field.getAnnotation(Id.class);
                Nullable nullableAnnotation = field.getAnnotation(Nullable.class);
                fields.add(builder
                        .name(name)
                        .type(type)
                        .id(idAnnotation)
                        .nullable(nullableAnnotation)
                        .build());
            }
        }

        return assertIntegrity(fields.build());
    }

    @NotNull
    private static Element assertReachable(@NotNull Element field) {
        Preconditions.checkNotNull(field);
        for (Modifier modifier : field.getModifiers()) {
            switch (modifier) {
                case PRIVATE: illegalArgument("Field may not be private");
                case STATIC: illegalArgument("Field may not be static");
                case FINAL: illegalArgument("Field may not be final");
            }
        }
        return field;
    }

    @NotNull
    private static ImmutableList<Field> assertIntegrity(
            @NotNull ImmutableList<Field> fields) {
        Preconditions.checkNotNull(fields);

        if (fields.size() == 0) {
            illegalArgument("No fields annotated with @aeon.Field");
        }

        int idFieldCount = 0;
        List<String> reservedNames = Arrays.asList(RESERVED_FIELD_NAMES);

        for (Field field : fields) {
            // Only the normalized name is compared, so the match follows whatever
            // Utils.normalizeFieldName produces.
            if (reservedNames.contains(Utils.normalizeFieldName(field.getName()))) {
                illegalArgument(String.format("Field name \"%s\" collides with default QueryBuilder " +
                        "methods. Consider renaming the field.", field.getName()));
            }

            if (field.isNullable()) {
                // Example: a boolean field marked @Nullable fails, while a Boolean field
                // (BOOLEAN_REF) passes, because a primitive cannot hold null.
                if (!field.getType().isReferenceType()) {
                    illegalArgument("Only reference types can be declared @Nullable");
                }
            }

            if (field.isId()) {
                if (!canBeIdField(field.getType())) {
                    illegalArgument("Only integer types or String can be the ID");
                }
                if (field.isNullable()) {
                    illegalArgument("ID field cannot be declared nullable");
                }
                // getId is non-null here because isId was checked. Example: a String ID with
                // autoIncrement fails, while a long or Integer ID passes.
                if (field.getId().autoIncrement() && !canBeAutoIncrement(field.getType())) {
                    illegalArgument("Only integer types can be AUTOINCREMENT");
                }
                idFieldCount++;
            }
        }

        // Counting instead of stopping at the first ID lets both a missing ID and duplicate IDs be
        // reported. getIdField in the field contexts returns the first ID it finds, so this check
        // makes that the only one.
        if (idFieldCount == 0) {
            illegalArgument("Missing ID field");
        } else if (idFieldCount > 1) {
            illegalArgument("Multiple ID fields not supported");
        }

        return fields;
    }

    /**
     * Always throws; callers rely on that to stop at the first failed check.
     */
    private static void illegalArgument(String msg) throws IllegalArgumentException {
        throw new IllegalArgumentException(msg);
    }

    /**
     * Accepts byte, short, int and long in primitive or boxed form, plus String; boolean, char,
     * floating-point types and Date are refused.
     */
    private static boolean canBeIdField(Field.Type type) {
        switch (type) {
            case BYTE: case BYTE_REF:
            case SHORT: case SHORT_REF:
            case INT: case INT_REF:
            case LONG: case LONG_REF:
            case STRING:
                return true;
        }
        return false;
    }

    /**
     * The same integer set as canBeIdField, but String is excluded.
     */
    private static boolean canBeAutoIncrement(Field.Type type) {
        switch (type) {
            case BYTE: case BYTE_REF:
            case SHORT: case SHORT_REF:
            case INT: case INT_REF:
            case LONG: case LONG_REF:
                return true;
        }
        return false;
    }

}
