package aeon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lets a reference-typed @Field hold null; its column drops NOT NULL. Not a TYPE_USE annotation,
 * so the field's type reads as the plain type name.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Nullable {
}
