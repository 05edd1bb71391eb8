/*
 * Abstraction for writing a generated JavaPoet file into a source object created by the Filer;
 * failures propagate as any Exception.
 */
package aeon.compiler;

import com.squareup.javapoet.JavaFile;

import javax.tools.JavaFileObject;

import org.jetbrains.annotations.NotNull;

public interface ResultWriter {

    void write(@NotNull JavaFileObject destSourceFile, @NotNull JavaFile contents)
            throws Exception;

}
