package aeon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the @Field that is the table's primary key. Exactly one field of an entity has it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Id {

    enum Order {
        /** Adds no keyword, which leaves SQLite's default. */
        DEFAULT,
        ASCENDING,
        DESCENDING,
    }

    Order order() default Order.DEFAULT;

    /** Only integer types can be AUTOINCREMENT. */
    boolean autoIncrement() default false;

}
