/*
 * Contract for reading the persistable fields of an entity class element into an immutable list of
 * Field descriptions.
 */
package aeon.compiler;

import aeon.compiler.context.Field;

import com.google.common.collect.ImmutableList;

import javax.lang.model.element.Element;

import org.jetbrains.annotations.NotNull;

public interface FieldExtractor {

    @NotNull
    ImmutableList<Field> extract(@NotNull Element element);

}
